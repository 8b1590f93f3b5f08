package norvora.util.common.message;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message localizer that reads messages from a resource bundle catalog, and
 * from a fallback catalog when the first one lacks the message. Each entry is
 * keyed by the message identifier and is a {@link MessageFormat} pattern.
 */
public class FallbackCatalogMessageLocalizer implements MessageLocalizer {

  /**
   * The catalogs, in the order they are searched.
   */
  private final String[] catalogs;

  /**
   * The class loader that loads the catalogs.
   */
  private final ClassLoader classLoader;

  /**
   * Constructs a localizer over two catalogs.
   *
   * @param catalog the base name of the first catalog.
   * @param fallbackCatalog the base name of the fallback catalog.
   * @param classLoader the class loader that loads both.
   */
  public FallbackCatalogMessageLocalizer(String catalog,
      String fallbackCatalog, ClassLoader classLoader) {
    this.catalogs = new String[] { catalog, fallbackCatalog };
    this.classLoader = classLoader;
  }

  @Override
  public String getMessage(int messageID, String[] args, Locale locale) {
    String key = String.valueOf(messageID);
    for (String catalog : catalogs) {
      try {
        ResourceBundle bundle =
          ResourceBundle.getBundle(catalog, locale, classLoader);
        if (bundle.containsKey(key)) {
          return new MessageFormat(bundle.getString(key), locale)
            .format(args == null ? new Object[0] : args);
        }
      } catch (MissingResourceException e) {
        // This catalog does not exist: try the next one.
      }
    }
    return null;
  }
}
