package norvora.util.client.tab;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.DataAccessException;
import norvora.util.configuration.NorvoraConfiguration;
import norvora.util.configuration.NorvoraConfigurationUtil;

/**
 * Provides application configuration specific utility functions.
 */
public final class ApplicationConfigUtils {

  /**
   * Guard against leaving property for the external return-to URL.
   */
  private static final String PROP_EXTERNAL_GUARD_AGAINST_LEAVING =
    "norvora.app.guard.against.leaving";

  /**
   * Guard against leaving property for the internal return-to URL.
   */
  private static final String PROP_INTERNAL_GUARD_AGAINST_LEAVING =
    "norvora.internal.app.guard.against.leaving";

  /**
   * Private constructor.
   */
  private ApplicationConfigUtils() {

  }

  /**
   * Returns the landing page identifier as defined in the XML
   * application configuration for the application.
   *
   * @return The landing page identifier, or null if none is defined.
   * @throws DataAccessException Failed to retrieve application configuration.
   */
  public static String getLandingPage() throws DataAccessException {

    // Retrieve the application identifier
    final String applicationID = getApplicationID();

    // Retrieve the application view configuration.
    final ApplicationViewConfig pojoAppConfig =
      (ApplicationViewConfig) ClientDataAccessor.getInstance()
        .getRaw(
          new String[] { ClientPaths.APPLICATION_PATH + "/" + applicationID });

    // Returns null both when no configuration is stored for the application and when it has no
    // landing page.
    if ((pojoAppConfig != null)
        && (pojoAppConfig.getLandingPage() != null)) {

      return pojoAppConfig.getLandingPage().getPageId();
    }
    // If no landing page defined for application return null.
    return null;
  }

  /**
   * Returns the localized title of an application's landing page.
   *
   * @return The landing page title, or an empty string if none is found.
   * @throws DataAccessException Failed to retrieve application configuration.
   */
  public static String getApplicationTitle() throws DataAccessException {

    // Retrieve the application identifier
    final String applicationID = getApplicationID();

    // Retrieve the application view configuration.
    final ApplicationViewConfig pojoAppConfig =
      (ApplicationViewConfig) ClientDataAccessor.getInstance()
        .getRaw(
          new String[] { ClientPaths.APPLICATION_PATH + "/" + applicationID });

    if ((pojoAppConfig != null)
        && (pojoAppConfig.getLandingPage() != null)) {

      // The lookup key is built as "<id>.properties[<title>]". For example, application "App" with
      // title "Home" gives "App.properties[Home]". With no logged-in user the id is null and the
      // string holds "null".
      final String propertyResourceName = applicationID + ".properties";
      final String localizedText =
        ClientDataAccessor.getInstance().get(
          ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(
            new String[] { propertyResourceName + "[" +
              pojoAppConfig.getLandingPage().getTitle() + "]" }));

      // A missing or empty localized value falls through to the empty string, never null.
      if (localizedText != null && localizedText.length() > 0) {
        return localizedText;
      }
    }
    // If no title is found return an empty string.
    return "";
  }

  /**
   * Returns an identifier of the application to which the user is logged into.
   * <p>
   * If no user is logged into the system then null is returned.
   *
   * @return The application identifier.
   * @throws DataAccessException Failed to retrieve user-preferences instance.
   */
  public static String getApplicationID() throws DataAccessException {

    // Retrieve the user-preferences instance from the session.
    final UserPreferences prefs = (UserPreferences) ClientDataAccessor
      .getInstance().getRaw(ClientPaths.SCOPED_ATTRIBUTE_PATH
        .extendPath(new String[] { "session", "__o3uprefs" }));

    // Null when the session holds no preferences object, meaning no user is logged in.
    if (prefs != null) {
      return prefs.getApplicationID();
    }

    return null;
  }

  /**
   * Checks if the guard against leaving is set. The guarding against leaving
   * behaviour can be configured for two different places.<br>
   * The external return-to URL.<br>
   * The internal return-to URL.<br>
   * The setting is read from the Norvora configuration.
   *
   * @param isExternal True if it is for the external component, false if
   *              internal.
   * @return <code>true</code> if the guard is set, else <code>false</code>.
   */
  public static boolean isGuardAgainstLeavingSet(final boolean isExternal) {

    // The guard stays off when no configuration is available.
    final NorvoraConfiguration norvoraConfig = NorvoraConfigurationUtil
      .getConfiguration();
    // Default set to false.
    boolean guardIsOn = false;

    if (norvoraConfig != null) {
      try {
        final String propName =
          isExternal ? PROP_EXTERNAL_GUARD_AGAINST_LEAVING
            : PROP_INTERNAL_GUARD_AGAINST_LEAVING;
        // Boolean.valueOf yields true only for "true" in any case; null or any other text gives
        // false.
        guardIsOn = Boolean.valueOf(norvoraConfig.getString(propName));
        // A failure to read the property leaves the guard off.
      } catch (final NullPointerException e) {
        guardIsOn = false;
      }
    }

    return guardIsOn;
  }

}
