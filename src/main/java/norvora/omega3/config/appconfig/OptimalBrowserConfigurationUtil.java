package norvora.omega3.config.appconfig;

import java.util.Properties;

/**
 * The optimal-browser settings: the browser versions the application is best used with and the
 * message that tells the user so. They ship as the classpath resource
 * <code>norvora/omega3/config/appconfig/OptimalBrowserConfig.properties</code>.
 */
public class OptimalBrowserConfigurationUtil {

  /** The settings resource. */
  private static final String SETTINGS =
    "norvora/omega3/config/appconfig/OptimalBrowserConfig.properties";

  /** The settings, read on first use. */
  private static Properties settings;

  /** Not instantiated. */
  private OptimalBrowserConfigurationUtil() {
  }

  /**
   * Gets an optimal-browser setting.
   *
   * @param key the setting key, e.g. <code>chrome.min.version</code>.
   * @param defaultIfMissing whether a missing setting gives "" rather than null.
   * @return the setting, or "" or null when it is missing.
   */
  public static String getOptimalBrowserConfigProp(String key, boolean defaultIfMissing) {
    synchronized (OptimalBrowserConfigurationUtil.class) {
      if (settings == null) {
        settings = NorvoraConfig.load(SETTINGS);
      }
    }
    return settings.getProperty(key, defaultIfMissing ? "" : null);
  }
}
