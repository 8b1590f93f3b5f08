package norvora.omega3.texthelper;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import norvora.omega3.request.RequestHandler;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.ClientException;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.bopi.PropertyInfo;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.client.domain.util.ClientDomains;
import norvora.util.common.JDEException;
import norvora.util.common.domain.DomainException;

/**
 * The base of every server proxy (<code>*_TH</code>). A proxy names its properties, in index
 * order, with one spec each: <code>"name"</code> (values kept as given), <code>"name:DOMAIN"</code>
 * (values formatted and parsed by the converter of that client domain), either followed by
 * <code>[]</code> for a list property. List properties whose names share the part before the last
 * <code>'$'</code> form one list: they share a list ID (1, 2, ... in order of first appearance).
 * <p>
 * A value set in formatted form is kept as that text and parsed by the domain's converter when
 * its raw value is first needed, so a parse error is reported with the label the page gave the
 * property (labels are set after the values).
 */
public abstract class TextHelper implements InternalBOPI {

  /** The request item prefix naming a property of a proxy: prefix.instance.property[...]. */
  private static final String PROPERTY_ITEM_PREFIX = "__o3urpf.";

  /** The properties, in index order. */
  private final Property[] properties;

  /** Property index by name. */
  private final Map<String, Integer> indexes = new HashMap<>();

  /** The name of this instance. */
  private String instanceName;

  /** The preferences of the user, whose locale formats the values. */
  private UserPreferences userPreferences;

  /**
   * Creates a proxy with the given properties.
   *
   * @param propertySpecs one spec per property, in index order (see the class comment).
   */
  protected TextHelper(String... propertySpecs) {
    properties = new Property[propertySpecs.length];
    Map<String, Integer> listIDs = new HashMap<>();
    for (int i = 0; i < propertySpecs.length; i++) {
      String spec = propertySpecs[i];
      boolean list = spec.endsWith("[]");
      if (list) {
        spec = spec.substring(0, spec.length() - 2);
      }
      int colon = spec.indexOf(':');
      String name = colon < 0 ? spec : spec.substring(0, colon);
      String domainName = colon < 0 ? null : spec.substring(colon + 1);
      int listID = 0;
      if (list) {
        String listName = name.substring(0, Math.max(name.lastIndexOf('$'), 0));
        if (listName.isEmpty()) {
          listName = name;
        }
        Integer id = listIDs.get(listName);
        if (id == null) {
          id = listIDs.size() + 1;
          listIDs.put(listName, id);
        }
        listID = id;
      }
      properties[i] = new Property(name, domainName, listID);
      indexes.put(name, i);
    }
  }

  /**
   * Sets a property from its formatted text; the same as {@link #setFormattedProperty(int, String)}.
   *
   * @param fieldIndex the property index.
   * @param value the formatted value.
   * @throws ClientException if the property is unknown or a list.
   */
  public void setFieldValue(int fieldIndex, String value) throws ClientException {
    setFormattedProperty(fieldIndex, value);
  }

  /**
   * Gets a property's formatted text; the same as {@link #getFormattedProperty(int)}.
   *
   * @param fieldIndex the property index.
   * @return the formatted value, or null.
   * @throws ClientException if the property is unknown, a list, or cannot be formatted.
   */
  public String getFieldValue(int fieldIndex) throws ClientException {
    return getFormattedProperty(fieldIndex);
  }

  /**
   * Validates the request's property items for this instance (items named
   * <code>__o3urpf.&lt;instance&gt;.&lt;property&gt;[.&lt;more&gt;]</code>): each must name a
   * property of this proxy, and its text must be one the property's domain accepts. Items the
   * request leaves out are optional and not checked.
   *
   * @param handler the request.
   * @throws ClientException naming the first item that fails.
   */
  public void setOptionalValidation(RequestHandler handler) throws ClientException {
    String prefix = PROPERTY_ITEM_PREFIX + instanceName + ".";
    for (String itemName : handler.getRequestItems().keySet()) {
      if (itemName.startsWith(prefix)) {
        String rest = itemName.substring(prefix.length());
        int dot = rest.indexOf('.');
        Property property = getProperty(getPropertyIndex(dot < 0 ? rest : rest.substring(0, dot)));
        parse(property, handler.getRequestItem(itemName).getValue());
      }
    }
  }

  @Override
  public String getInstanceName() {
    return instanceName;
  }

  @Override
  public void setInstanceName(String instanceName) {
    this.instanceName = instanceName;
  }

  @Override
  public void setUserPreferences(UserPreferences userPreferences) {
    this.userPreferences = userPreferences;
  }

  @Override
  public int getPropertyIndex(String propertyName) throws ClientException {
    Integer index = indexes.get(propertyName);
    if (index == null) {
      throw new ClientException(-110002, getClass().getName(), String.valueOf(propertyName));
    }
    return index;
  }

  @Override
  public PropertyInfo getPropertyInfo(int propertyIndex) throws ClientException {
    final Property property = getProperty(propertyIndex);
    final ClientDomain domain = getDomain(property);
    return new PropertyInfo() {
      @Override
      public int getListID() {
        return property.listID;
      }

      @Override
      public ClientDomain getDomain() {
        return domain;
      }
    };
  }

  @Override
  public String getFormattedProperty(int propertyIndex) throws ClientException {
    Property property = getScalar(propertyIndex);
    return format(property, property.value);
  }

  @Override
  public String[] getFormattedProperties(int propertyIndex) throws ClientException {
    Property property = getList(propertyIndex);
    if (property.value == null) {
      return null;
    }
    Object[] elements = (Object[]) property.value;
    String[] formatted = new String[elements.length];
    for (int i = 0; i < elements.length; i++) {
      formatted[i] = format(property, elements[i]);
    }
    return formatted;
  }

  @Override
  public void setFormattedProperty(int propertyIndex, String value) throws ClientException {
    getScalar(propertyIndex).value = value == null ? null : new Text(value);
  }

  @Override
  public void setFormattedProperty(int propertyIndex, int listIndex, String value)
    throws ClientException {
    Property property = getList(propertyIndex);
    checkListIndex(property, listIndex);
    ((Object[]) property.value)[listIndex] = value == null ? null : new Text(value);
  }

  @Override
  public void setLabel(int propertyIndex, String label) throws ClientException {
    getProperty(propertyIndex).label = label;
  }

  @Override
  public String getUntranslatedProperty(int propertyIndex) throws ClientException {
    Property property = getScalar(propertyIndex);
    return formatGeneric(property, property.value);
  }

  @Override
  public String getUntranslatedProperty(int propertyIndex, int listIndex)
    throws ClientException {
    Property property = getList(propertyIndex);
    checkListIndex(property, listIndex);
    return formatGeneric(property, ((Object[]) property.value)[listIndex]);
  }

  @Override
  public Object getRawProperty(int propertyIndex) throws ClientException {
    Property property = getScalar(propertyIndex);
    return raw(property, property.value);
  }

  @Override
  public Object[] getRawProperties(int propertyIndex) throws ClientException {
    Property property = getList(propertyIndex);
    if (property.value == null) {
      return null;
    }
    Object[] elements = (Object[]) property.value;
    Object[] raw = new Object[elements.length];
    Class<?> type = null;
    for (int i = 0; i < elements.length; i++) {
      raw[i] = raw(property, elements[i]);
      if (raw[i] != null) {
        type = type == null || type == raw[i].getClass() ? raw[i].getClass() : Object.class;
      }
    }
    // The array has the elements' common class, so a String list is a String[].
    Object[] typed = (Object[]) Array.newInstance(type == null ? String.class : type, raw.length);
    System.arraycopy(raw, 0, typed, 0, raw.length);
    return typed;
  }

  @Override
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public int getSortOrder(int propertyIndex, int listIndex) throws ClientException {
    Property property = getList(propertyIndex);
    Object[] raw = getRawProperties(propertyIndex);
    if (raw == null || listIndex < 0 || listIndex >= raw.length) {
      throw new ClientException(-110004, getClass().getName(), property.name,
        String.valueOf(listIndex));
    }
    // Values order by the domain's comparator; without a domain nulls come first, then values by
    // their natural order, or by text when they are not mutually comparable.
    Comparator<Object> order;
    ClientDomain domain = getDomain(property);
    if (domain != null) {
      try {
        order = domain.getComparator();
      } catch (DomainException e) {
        throw new ClientException(-110006, new String[] { property.name, property.domainName }, e);
      }
    } else {
      order = Comparator.nullsFirst((a, b) -> a instanceof Comparable && a.getClass() == b.getClass()
        ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString()));
    }
    // The rank counts the elements that order before this one: smaller values, and equal values
    // at lower positions.
    int rank = 0;
    for (int i = 0; i < raw.length; i++) {
      int comparison = order.compare(raw[i], raw[listIndex]);
      if (comparison < 0 || comparison == 0 && i < listIndex) {
        rank++;
      }
    }
    return rank;
  }

  /**
   * Runs the server operation: reads the input properties, does the operation and sets the
   * results with {@link #setRawProperty(int, Object)}.
   *
   * @throws JDEException if the operation fails; an application error is an
   * {@link norvora.omega3.Omega3ServerException}.
   */
  @Override
  public abstract void callServer() throws JDEException;

  /**
   * Sets a property's raw value; a list property takes an array (a String list a String[]), or
   * null.
   *
   * @param propertyIndex the property index.
   * @param value the raw value.
   * @throws ClientException if the property is unknown, or a list given no array.
   */
  protected void setRawProperty(int propertyIndex, Object value) throws ClientException {
    Property property = getProperty(propertyIndex);
    if (property.listID != 0) {
      if (value != null && !(value instanceof Object[])) {
        throw new ClientException(-110004, getClass().getName(), property.name);
      }
      property.value = value == null ? null : Arrays.copyOf((Object[]) value,
        ((Object[]) value).length, Object[].class);
    } else {
      property.value = value;
    }
  }

  /**
   * Sizes every property of a list: kept elements stay, new ones are null.
   *
   * @param listID the list ID.
   * @param listSize the new size.
   * @throws ClientException if no property belongs to the list, or the size is negative.
   */
  void initList(int listID, int listSize) throws ClientException {
    boolean found = false;
    for (Property property : properties) {
      if (listSize >= 0 && listID != 0 && property.listID == listID) {
        Object[] elements = (Object[]) property.value;
        property.value = elements == null ? new Object[listSize]
          : Arrays.copyOf(elements, listSize);
        found = true;
      }
    }
    if (!found) {
      throw new ClientException(-110004, getClass().getName(), String.valueOf(listID));
    }
  }

  /** Gets a property by index. */
  private Property getProperty(int propertyIndex) throws ClientException {
    if (propertyIndex < 0 || propertyIndex >= properties.length) {
      throw new ClientException(-110003, getClass().getName(), String.valueOf(propertyIndex));
    }
    return properties[propertyIndex];
  }

  /** Gets a single-valued property by index. */
  private Property getScalar(int propertyIndex) throws ClientException {
    Property property = getProperty(propertyIndex);
    if (property.listID != 0) {
      throw new ClientException(-110004, getClass().getName(), property.name);
    }
    return property;
  }

  /** Gets a list property by index. */
  private Property getList(int propertyIndex) throws ClientException {
    Property property = getProperty(propertyIndex);
    if (property.listID == 0) {
      throw new ClientException(-110004, getClass().getName(), property.name);
    }
    return property;
  }

  /** Fails unless the list property has an element at the index. */
  private void checkListIndex(Property property, int listIndex) throws ClientException {
    if (property.value == null || listIndex < 0
      || listIndex >= ((Object[]) property.value).length) {
      throw new ClientException(-110004, getClass().getName(), property.name,
        String.valueOf(listIndex));
    }
  }

  /** Gets the domain of a property, or null when it has none. */
  private ClientDomain getDomain(Property property) throws ClientException {
    if (property.domainName == null) {
      return null;
    }
    try {
      return ClientDomains.getClientDomain(property.domainName);
    } catch (DomainException e) {
      throw new ClientException(-110006, new String[] { property.name, property.domainName }, e);
    }
  }

  /** Gets the converter of a property's domain in the user's locale, or null without a domain. */
  private DomainConverter getConverter(Property property) throws ClientException {
    ClientDomain domain = getDomain(property);
    if (domain == null) {
      return null;
    }
    Locale locale = userPreferences == null ? null : userPreferences.getLocale();
    try {
      return locale == null ? domain.getConverter() : domain.getConverter(locale);
    } catch (DomainException e) {
      throw new ClientException(-110006, new String[] { property.name, property.domainName }, e);
    }
  }

  /** Parses a property's text into its raw value. */
  private Object parse(Property property, String text) throws ClientException {
    DomainConverter converter = getConverter(property);
    if (converter == null) {
      return text;
    }
    try {
      return converter.parse(text);
    } catch (DomainException e) {
      throw new ClientException(-110007, new String[] {
        property.label == null ? property.name : property.label, text }, e);
    }
  }

  /** Gets the raw value of a stored value, parsing text set in formatted form. */
  private Object raw(Property property, Object value) throws ClientException {
    return value instanceof Text ? parse(property, ((Text) value).text) : value;
  }

  /** Formats a stored value; text set in formatted form is returned as it was set. */
  private String format(Property property, Object value) throws ClientException {
    if (value == null || value instanceof Text) {
      return value == null ? null : ((Text) value).text;
    }
    DomainConverter converter = getConverter(property);
    try {
      return converter == null ? value.toString() : converter.format(value);
    } catch (DomainException e) {
      throw new ClientException(-110006, new String[] { property.name, property.domainName }, e);
    }
  }

  /** Gives the locale-independent text of a stored value. */
  private String formatGeneric(Property property, Object value) throws ClientException {
    Object raw = raw(property, value);
    if (raw == null) {
      return null;
    }
    DomainConverter converter = getConverter(property);
    try {
      return converter == null ? raw.toString() : converter.formatGeneric(raw);
    } catch (DomainException e) {
      throw new ClientException(-110006, new String[] { property.name, property.domainName }, e);
    }
  }

  /** One property: its spec, label and value (raw, a {@link Text}, or for a list an Object[]). */
  private static final class Property {
    private final String name;
    private final String domainName;
    private final int listID;
    private String label;
    private Object value;

    private Property(String name, String domainName, int listID) {
      this.name = name;
      this.domainName = domainName;
      this.listID = listID;
    }
  }

  /** A value set in formatted form, not yet parsed. */
  private static final class Text {
    private final String text;

    private Text(String text) {
      this.text = text;
    }
  }
}
