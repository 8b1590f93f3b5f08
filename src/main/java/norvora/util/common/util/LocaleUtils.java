package norvora.util.common.util;

import java.util.List;
import java.util.Locale;

/**
 * Locale codes and locale fallback. A locale code is the
 * {@link Locale#toString()} form, e.g. <code>en_US</code>.
 */
public final class LocaleUtils {

  /**
   * No instances.
   */
  private LocaleUtils() {
  }

  /**
   * Turns a locale code into a locale. The code is split at <code>_</code>
   * into language, country and variant, so <code>fr_CA</code> gives French
   * (Canada) whether or not the code is valid.
   *
   * @param localeCode
   *          The code, e.g. <code>en</code> or <code>en_US</code>.
   * @return The locale, or <code>null</code> for <code>null</code> or "" (no
   *         locale, e.g. a resource stored without one).
   */
  public static Locale parseLocale(final String localeCode) {
    if (StringUtils.isNullOrEmpty(localeCode)) {
      return null;
    }
    final String[] parts = localeCode.split("_", 3);
    return new Locale(parts[0], parts.length > 1 ? parts[1] : "",
      parts.length > 2 ? parts[2] : "");
  }

  /**
   * Tells whether a text is a well-formed locale code, such as
   * <code>en</code>, <code>en_US</code> or <code>en_US_WIN</code>.
   *
   * @param localeCode
   *          The code to test.
   * @return <code>true</code> if the code is well-formed.
   */
  public static boolean isValidLocale(final String localeCode) {
    if (StringUtils.isNullOrEmpty(localeCode)) {
      return false;
    }
    try {
      org.apache.commons.lang3.LocaleUtils.toLocale(localeCode);
      return true;
    } catch (final IllegalArgumentException e) {
      return false;
    }
  }

  /**
   * Returns the locales to search for a resource, from the most specific to
   * the least: <code>en_US_WIN</code> gives <code>en_US_WIN</code>,
   * <code>en_US</code>, <code>en</code>, then <code>null</code> (the resource
   * stored without a locale).
   *
   * @param locale
   *          The requested locale, or <code>null</code>.
   * @return The fallback chain; its last entry is always <code>null</code>.
   */
  public static Locale[] getFallbackLocales(final Locale locale) {
    final List<Locale> lookup =
      org.apache.commons.lang3.LocaleUtils.localeLookupList(locale);
    return lookup.toArray(new Locale[lookup.size() + 1]);
  }
}
