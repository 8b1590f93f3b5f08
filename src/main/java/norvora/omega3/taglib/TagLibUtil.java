package norvora.omega3.taglib;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers shared by the tags and EL functions.
 */
public final class TagLibUtil {

  /**
   * Not instantiated: all members are static.
   */
  private TagLibUtil() {
  }

  /**
   * Returns the text of a label key in a page's resource bundle. A key that
   * the bundle does not hold, or no bundle, leaves the key as the label.
   *
   * @param bundle the page's resource bundle, or null.
   * @param key the label key.
   * @return the label text.
   */
  public static String getLabelText(ResourceBundle bundle, String key) {
    if (bundle == null || key == null) {
      return key;
    }
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
