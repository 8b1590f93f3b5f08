package norvora.omega3;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import norvora.util.client.ClientException;

/**
 * The web client's application settings: the bundle
 * <code>norvora.omega3.ApplicationConfiguration</code>.
 */
public class ApplicationController {

  /** The settings bundle. */
  private static final String CONFIGURATION = "norvora.omega3.ApplicationConfiguration";

  /** Not instantiated. */
  private ApplicationController() {
  }

  /**
   * Gets an application setting.
   *
   * @param name the setting name, e.g. <code>projectPackage</code>.
   * @return the setting.
   * @throws ClientException if the setting is not set.
   */
  public static String getConfigParameter(String name) throws ClientException {
    try {
      return ResourceBundle.getBundle(CONFIGURATION).getString(name);
    } catch (MissingResourceException e) {
      throw new ClientException(-110009, String.valueOf(name), e);
    }
  }
}
