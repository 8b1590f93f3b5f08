/*
 * Checks LocaleUtils: the fallback chain drops the variant, then the country, then the language,
 * and ends with null for the base. parseLocale splits underscore codes and gives null for empty or
 * null text. isValidLocale accepts a lower-case language with an optional upper-case country.
 */
package norvora.util.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

/**
 * Locale codes and the locale fallback chain.
 */
public class LocaleUtilsTest {

  @Test
  public void fallbackRunsFromMostSpecificToNoLocale() {
    // en_US_WIN yields four entries: itself, en_US, en, then null.
    assertArrayEquals(new Locale[] {new Locale("en", "US", "WIN"),
      Locale.US, Locale.ENGLISH, null},
      LocaleUtils.getFallbackLocales(new Locale("en", "US", "WIN")));
    assertArrayEquals(new Locale[] {Locale.FRENCH, null},
      LocaleUtils.getFallbackLocales(Locale.FRENCH));
    // A null locale still yields the one null base entry.
    assertArrayEquals(new Locale[] {null},
      LocaleUtils.getFallbackLocales(null));
  }

  @Test
  public void parsesLocaleCodes() {
    assertEquals(Locale.CANADA_FRENCH, LocaleUtils.parseLocale("fr_CA"));
    assertEquals(new Locale("en", "US", "WIN"),
      LocaleUtils.parseLocale("en_US_WIN"));
    assertNull(LocaleUtils.parseLocale(""));
    assertNull(LocaleUtils.parseLocale(null));
  }

  @Test
  public void validatesLocaleCodes() {
    assertTrue(LocaleUtils.isValidLocale("en_US"));
    assertTrue(LocaleUtils.isValidLocale("fr"));
    assertFalse(LocaleUtils.isValidLocale("english"));
    // A lower-case country is refused, and so is a whole word such as "english".
    assertFalse(LocaleUtils.isValidLocale("en_us"));
    assertFalse(LocaleUtils.isValidLocale(""));
  }
}
