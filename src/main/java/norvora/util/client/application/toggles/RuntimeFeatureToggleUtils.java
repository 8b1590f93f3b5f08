package norvora.util.client.application.toggles;

import norvora.util.configuration.NorvoraConfiguration;
import norvora.util.configuration.NorvoraConfigurationUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * This class contains several utility methods that facilitate the retrieval
 * and processing of runtime feature toggle properties.
 */
public final class RuntimeFeatureToggleUtils {

  private RuntimeFeatureToggleUtils() {

    // Do nothing.
  }

  /**
   * Sets the runtime properties of all feature toggles in the root of the
   * <strong>session</strong> scope. The properties are read from the Norvora
   * configuration.
   *
   * @param pageContext The current page context
   */
  public static void setFeatureTogglePropertiesForSession(
    final PageContext pageContext) {

    setActionMenuFeatureToggleProperties(pageContext);
  }

  /**
   * These six attribute names must match the session paths read by ActionMenuConfigurationUtils.
   * The defaults leave inlining disabled, with maximums of 2 for page, 1 for list and 2 for tab.
   */
  private static void setActionMenuFeatureToggleProperties(
    final PageContext pageContext) {

    // inline display for page action menus.
    setFeatureTogglePropertyOnSession(pageContext,
      "norvora.actionmenus.display-inline.enabled.page", false);
    // max number of items in the page action menu to display inline
    setFeatureTogglePropertyOnSession(pageContext,
      "norvora.actionmenus.max-inline-items.page", 2);

    // inline display for list action menus.
    setFeatureTogglePropertyOnSession(pageContext,
      "norvora.actionmenus.display-inline.enabled.list", false);
    // max number of items in the list action menu to display inline
    setFeatureTogglePropertyOnSession(pageContext,
      "norvora.actionmenus.max-inline-items.list", 1);

    // inline display for tab action menus.
    setFeatureTogglePropertyOnSession(pageContext,
      "norvora.actionmenus.display-inline.enabled.tab", false);
    // max number of items in the tab action menu to display inline
    setFeatureTogglePropertyOnSession(pageContext,
      "norvora.actionmenus.max-inline-items.tab", 2);
  }

  /**
   * Stores the configured string, or the default when the property is absent or empty. Configured
   * values are Strings while defaults are Boolean or Integer, so readers must go through toString.
   */
  private static void setFeatureTogglePropertyOnSession(
    final PageContext pageContext, final String propertyName,
    final Object defaultValue) {

    // This value is kept when no configuration is available, so the default applies then too.
    Object value = defaultValue;

    final NorvoraConfiguration norvoraConfig =
        NorvoraConfigurationUtil.getConfiguration();

    if (null != norvoraConfig) {
      value = norvoraConfig.getString(propertyName);

      if (null == value || "".equals(value)) {
        value = defaultValue;
      }
    }

    final HttpServletRequest request =
        (HttpServletRequest) pageContext.getRequest();

    // HttpServletRequest.getSession() creates a session if none exists yet.
    request.getSession().setAttribute(propertyName, value);

  }
}
