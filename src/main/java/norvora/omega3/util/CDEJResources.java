package norvora.omega3.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import norvora.util.common.util.JavaScriptEscaper;
import norvora.util.common.util.LocaleUtils;

/**
 * The web client's own texts (bundle <code>norvora.omega3.i18n.CDEJResources</code>) and settings
 * (any named bundle), and its locale codes.
 */
public class CDEJResources {

  /** The bundle of the client's texts. */
  private static final String TEXTS = "norvora.omega3.i18n.CDEJResources";

  /** Not instantiated. */
  private CDEJResources() {
  }

  /**
   * Gets a setting from a bundle.
   *
   * @param bundle the bundle name, e.g. <code>norvora.omega3.ApplicationConfiguration</code>.
   * @param key the setting key.
   * @return the setting, or null if the bundle or the key is missing.
   */
  public static String getConfigProperty(String bundle, String key) {
    try {
      return ResourceBundle.getBundle(bundle).getString(key);
    } catch (MissingResourceException e) {
      return null;
    }
  }

  /**
   * Turns a locale code into a locale, as {@link LocaleUtils#parseLocale(String)} does.
   *
   * @param localeCode the code, e.g. <code>en_US</code>.
   * @return the locale, or null for null or "".
   */
  public static Locale parseLocale(String localeCode) {
    return LocaleUtils.parseLocale(localeCode);
  }

  /**
   * Gets one of the client's texts, escaped for a quoted JavaScript string literal.
   *
   * @param key the text key.
   * @return the escaped text, or null if the key is missing.
   */
  public static String getJSSafeProperty(String key) {
    return JavaScriptEscaper.escapeText(getConfigProperty(TEXTS, key), true);
  }
}
