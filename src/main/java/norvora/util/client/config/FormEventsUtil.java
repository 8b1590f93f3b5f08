package norvora.util.client.config;

import norvora.util.configuration.NorvoraConfiguration;
import norvora.util.configuration.NorvoraConfigurationUtil;

/**
 * Settings of the client-side forms API, through which edit controls report
 * their changes (for example for auto-recovery of unsaved input).
 */
public final class FormEventsUtil {

  /**
   * The configuration property that enables the forms API.
   */
  private static final String FORMS_API_ENABLED_PROPERTY =
    "norvora.forms.api.enabled";

  /**
   * Not instantiated: all members are static.
   */
  private FormEventsUtil() {
  }

  /**
   * Tells whether edit controls register with the forms API: true when the
   * configuration property <code>norvora.forms.api.enabled</code> is
   * <code>true</code>.
   *
   * @return true if the forms API is enabled.
   */
  public static boolean isNorvoraFormsAPIEnabled() {
    final NorvoraConfiguration configuration =
      NorvoraConfigurationUtil.getConfiguration();
    return configuration != null && "true".equalsIgnoreCase(
      configuration.getString(FORMS_API_ENABLED_PROPERTY));
  }
}
