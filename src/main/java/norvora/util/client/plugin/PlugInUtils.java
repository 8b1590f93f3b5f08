package norvora.util.client.plugin;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.application.PropertiesResourceCache;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.common.plugin.PlugInFriend;

/**
 * Binds the plug-in context of the request being served to its thread, where
 * {@link PlugInFriend#getContext} gives it to the path resolvers and other shared plug-ins.
 * <p>
 * Registered in web.xml as a request listener, it also clears the binding when a request ends,
 * and remembers the request so that {@link #ensureContext()} can bind a display context for code,
 * such as JSP tags, that reads paths with no context set up.
 */
public class PlugInUtils implements ServletRequestListener {

  /**
   * The factory of the contexts.
   */
  private static final ClientPlugInContextFactory FACTORY =
    new DefaultClientPlugInContextFactory();

  /**
   * The request attribute naming the page being shown (read by DefaultPageContext).
   */
  private static final String PAGE_ID_ATTRIBUTE = "__o3pageID";

  /**
   * The request parameter naming the dynamic page the host page shows.
   */
  private static final String DYNAMIC_PAGE_ID_PARAMETER = "__o3dpid";

  /**
   * The request each thread is serving.
   */
  private static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST =
    new ThreadLocal<HttpServletRequest>();

  /**
   * Creates the request listener.
   */
  public PlugInUtils() {
  }

  /**
   * Binds the context of an action phase.
   *
   * @param request the request.
   * @param bopis the BOPIs of the action, by instance name.
   * @param locale the locale.
   * @param timeZone the time zone.
   */
  public static void setActionPhaseContext(HttpServletRequest request,
    Map<String, InternalBOPI> bopis, Locale locale, TimeZone timeZone) {
    PlugInFriend.setContext(FACTORY.createActionContext(request, bopis,
      getUserPreferences(request), locale, timeZone));
  }

  /**
   * Binds the context of a display phase. With no page context, scoped attributes are those of
   * the request, its session and application. The page properties are those of the page the
   * request names (request attribute <code>__o3pageID</code>, else request parameter
   * <code>__o3dpid</code>): its properties resource <code>&lt;page ID&gt;.properties</code>.
   *
   * @param request the request.
   * @param pageContext the JSP page context, or null.
   * @param locale the locale, or null for the default locale.
   * @param timeZone the time zone.
   */
  public static void setDisplayPhaseContext(HttpServletRequest request, PageContext pageContext,
    Locale locale, TimeZone timeZone) {
    PlugInFriend.setContext(FACTORY.createDisplayContext(request, pageContext,
      getUserPreferences(request), getPageProperties(request, locale), locale, timeZone));
  }

  /**
   * Binds a display context for the current request, with the locale and time zone of the user's
   * preferences, unless a context is already bound or no request is being served.
   */
  public static void ensureContext() {
    final HttpServletRequest request = CURRENT_REQUEST.get();
    if (request != null && PlugInFriend.getContext(null) == null) {
      final UserPreferences preferences = getUserPreferences(request);
      setDisplayPhaseContext(request, null, preferences.getLocale(),
        preferences.getTimeZone());
    }
  }

  /**
   * Remembers the request a thread starts serving, with no context bound yet.
   *
   * @param event the request event.
   */
  public void requestInitialized(ServletRequestEvent event) {
    PlugInFriend.setContext(null);
    if (event.getServletRequest() instanceof HttpServletRequest) {
      CURRENT_REQUEST.set((HttpServletRequest) event.getServletRequest());
    }
  }

  /**
   * Clears the request and the context bound to the thread.
   *
   * @param event the request event.
   */
  public void requestDestroyed(ServletRequestEvent event) {
    CURRENT_REQUEST.remove();
    PlugInFriend.setContext(null);
  }

  /**
   * Returns the properties of the page a request names.
   *
   * @param request the request.
   * @param locale the locale of the properties.
   * @return the properties, or null if the request names no page or the page has none.
   */
  private static Properties getPageProperties(HttpServletRequest request, Locale locale) {
    String pageID = (String) request.getAttribute(PAGE_ID_ATTRIBUTE);
    if (pageID == null) {
      pageID = request.getParameter(DYNAMIC_PAGE_ID_PARAMETER);
    }
    if (pageID == null) {
      return null;
    }
    try {
      final Map<String, String> pageProperties =
        PropertiesResourceCache.getInstance().getProperties(pageID + ".properties", locale);
      if (pageProperties == null) {
        return null;
      }
      final Properties properties = new Properties();
      properties.putAll(pageProperties);
      return properties;
    } catch (ClientException e) {
      return null;
    }
  }

  /**
   * Returns the preferences of the request's user.
   *
   * @param request the request.
   * @return the preferences of the request's session.
   */
  private static UserPreferences getUserPreferences(HttpServletRequest request) {
    return UserPreferencesFactory.getUserPreferences(request.getSession());
  }
}
