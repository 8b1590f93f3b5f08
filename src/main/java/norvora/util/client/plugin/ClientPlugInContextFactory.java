package norvora.util.client.plugin;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.common.plugin.PlugInContext;

/**
 * Creates the plug-in context of a client request, for the action phase or the display phase.
 */
public interface ClientPlugInContextFactory {

  /**
   * Creates the context of an action phase, whose BOPIs are given.
   *
   * @param request the request.
   * @param bopiMap the BOPIs by instance name.
   * @param userPreferences the user's preferences.
   * @param locale the locale.
   * @param timeZone the time zone.
   * @return the context.
   */
  PlugInContext createActionContext(HttpServletRequest request, Map<String, InternalBOPI> bopiMap,
    UserPreferences userPreferences, Locale locale, TimeZone timeZone);

  /**
   * Creates the context of a display phase, whose BOPIs are scoped attributes.
   *
   * @param request the request.
   * @param pageContext the JSP page context, or null to use the request's attributes.
   * @param userPreferences the user's preferences.
   * @param pageProperties the page properties, or null.
   * @param locale the locale.
   * @param timeZone the time zone.
   * @return the context.
   */
  PlugInContext createDisplayContext(HttpServletRequest request, PageContext pageContext,
    UserPreferences userPreferences, Properties pageProperties, Locale locale,
    TimeZone timeZone);
}
