package norvora.omega3.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.client.ClientException;

/**
 * The items of one request, read from its parameters, and the setting of server proxy properties
 * from them.
 * <p>
 * Each request parameter gives one item: a parameter sent several times gives a
 * {@link TabbedNGRequestItem}, a parameter of a rules simulation widget a
 * {@link RulesSimDataRequestItem}, any other a plain {@link RequestItem} with its value.
 * <p>
 * Items named <code>__o3urpf.&lt;instance&gt;.&lt;property&gt;</code> set a property of the proxy
 * instance of that name (see {@link #setTextHelperFields(TextHelper)}).
 */
public class RequestHandler {

  /** The prefix of the items that set a property of a server proxy. */
  private static final String PROPERTY_ITEM_PREFIX = "__o3urpf.";

  /** The item that a page inside a frame sends. */
  private static final String FRAME_ITEM = "o3frame";

  /** The message of a request item that cannot be used. */
  private static final int BAD_ITEM = -117505;

  /** The request. */
  private final ServletRequest request;

  /** The items by name, in the order of the request parameters. */
  private final Map<String, RequestItem> items = new LinkedHashMap<>();

  /**
   * Reads the items of a request.
   *
   * @param request the request.
   */
  RequestHandler(ServletRequest request) {
    this.request = request;
    Enumeration<String> names = request.getParameterNames();
    while (names.hasMoreElements()) {
      String name = names.nextElement();
      String[] values = request.getParameterValues(name);
      RequestItem item;
      if (name.startsWith(RulesSimDataRequestItem.NAME_PREFIX)) {
        item = new RulesSimDataRequestItem(name, values[0]);
      } else if (values.length > 1) {
        item = new TabbedNGRequestItem(name, values);
      } else {
        item = new RequestItem(name, values[0]);
      }
      items.put(name, item);
    }
  }

  /**
   * Gets an item by name.
   *
   * @param name the item name.
   * @return the item, or null if the request has none of that name.
   */
  public RequestItem getRequestItem(String name) {
    return items.get(name);
  }

  /**
   * Gets every item of the request.
   *
   * @return the items by name, in the order of the request parameters (unmodifiable).
   */
  public Map<String, RequestItem> getRequestItems() {
    return Collections.unmodifiableMap(items);
  }

  /**
   * Gets the URI of the current page: the URI the browser asked for (before any forward), without
   * the application context, with the query string.
   *
   * @return the page URI, starting with "/".
   */
  public String getEncodedURL() {
    HttpServletRequest httpRequest = (HttpServletRequest) request;
    String uri = RequestUtils.getRequestedURL(httpRequest);
    String contextPath = httpRequest.getContextPath();
    return uri.startsWith(contextPath) ? uri.substring(contextPath.length()) : uri;
  }

  /**
   * Tells whether the request comes from a page inside a frame: it has an
   * <code>o3frame</code> item.
   *
   * @return true for a framed request.
   */
  public boolean isFramedRequest() {
    return items.containsKey(FRAME_ITEM);
  }

  /**
   * Tells whether the request has an item of a type.
   *
   * @param itemType the item type.
   * @return true if any item is of that type.
   */
  public boolean contains(Class<? extends RequestItem> itemType) {
    for (RequestItem item : items.values()) {
      if (itemType.isInstance(item)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets the properties of a server proxy from the items named for its instance:
   * <ul>
   * <li><code>__o3urpf.&lt;instance&gt;.&lt;property&gt;[.&lt;domain&gt;[.&lt;locale&gt;]]</code>
   * sets the property to the item's value (formatted text);</li>
   * <li><code>__o3urpf.&lt;instance&gt;.&lt;property&gt;.&lt;domain&gt;.&lt;locale&gt;.&lt;name&gt;</code>
   * is one user preference field (the name may hold dots): the fields of one property are gathered
   * into one <code>java.util.Properties</code> XML text, entry key = name, and that text is set as
   * the property.</li>
   * </ul>
   *
   * @param textHelper the proxy.
   * @throws RequestException -117505 naming the item whose property cannot be set.
   */
  public void setTextHelperFields(TextHelper textHelper) throws RequestException {
    String prefix = PROPERTY_ITEM_PREFIX + textHelper.getInstanceName() + ".";
    Map<String, Properties> preferenceFields = new LinkedHashMap<>();
    Map<String, String> preferenceItemNames = new LinkedHashMap<>();
    for (RequestItem item : items.values()) {
      if (item.getName().startsWith(prefix)) {
        String[] parts = item.getName().substring(prefix.length()).split("\\.", 4);
        if (parts.length == 4) {
          preferenceFields.computeIfAbsent(parts[0], property -> new Properties())
            .setProperty(parts[3], item.getValue());
          preferenceItemNames.putIfAbsent(parts[0], item.getName());
        } else {
          setProperty(textHelper, parts[0], item.getValue(), item.getName());
        }
      }
    }
    for (Map.Entry<String, Properties> entry : preferenceFields.entrySet()) {
      String itemName = preferenceItemNames.get(entry.getKey());
      ByteArrayOutputStream xml = new ByteArrayOutputStream();
      try {
        entry.getValue().storeToXML(xml, null, StandardCharsets.UTF_8.name());
      } catch (IOException e) {
        throw new RequestException(BAD_ITEM, e, itemName);
      }
      setProperty(textHelper, entry.getKey(), xml.toString(StandardCharsets.UTF_8), itemName);
    }
  }

  /**
   * Sets one property of a proxy from its formatted text.
   *
   * @param textHelper the proxy.
   * @param property the property name.
   * @param value the formatted text.
   * @param itemName the item that gave the value, named in an error.
   * @throws RequestException -117505 if the proxy refuses the value.
   */
  private static void setProperty(TextHelper textHelper, String property, String value,
    String itemName) throws RequestException {

    try {
      textHelper.setFormattedProperty(textHelper.getPropertyIndex(property), value);
    } catch (ClientException e) {
      throw new RequestException(BAD_ITEM, e, itemName);
    }
  }
}
