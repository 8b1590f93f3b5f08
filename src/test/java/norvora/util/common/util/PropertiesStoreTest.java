/*
 * Checks PropertiesStore, which keeps properties and a last-modified value for each resource name
 * and locale, and answers lookups by walking the locale fallback chain until an entry has the key.
 * Later entries override earlier ones, so a more specific locale wins.
 */
package norvora.util.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/**
 * The properties store: lookups along the locale fallback chain.
 */
public class PropertiesStoreTest {

  /**
   * Parses the text as UTF-8 properties.
   */
  private static Properties props(final String text) {
    return PropertiesStore.load(
      new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)),
      "UTF-8");
  }

  /**
   * Stores "r" as the cache does for fr_CA when only fr and the base file
   * exist: fr_CA without properties of its own.
   */
  private static PropertiesStore frenchCanadaStore() {
    final PropertiesStore store = new PropertiesStore();
    // A null entry with time 300 records that fr_CA was looked up and has no file. Lookups pass
    // through it to fr, yet hasProperties and getLastModified still see it.
    store.add("r", null, Locale.CANADA_FRENCH, 300);
    store.add("r", props("greeting=Bonjour\ncolour=rouge"), Locale.FRENCH,
      200);
    store.add("r", props("greeting=Hello\nsize=big"), null, 100);
    return store;
  }

  @Test
  public void lookupWalksTheStoredFallbackChain() {
    final PropertiesStore store = frenchCanadaStore();
    assertEquals("Bonjour", store.get("r", "greeting", Locale.CANADA_FRENCH));
    // "size" exists only in the base entry, so the chain fr_CA, fr, null reaches "big".
    assertEquals("big", store.get("r", "size", Locale.CANADA_FRENCH));
    // German has no entry, so the walk falls straight to the base "Hello".
    assertEquals("Hello", store.get("r", "greeting", Locale.GERMAN));
    assertNull(store.get("r", "missing", Locale.CANADA_FRENCH));
    assertNull(store.get("other", "greeting", Locale.FRENCH));
  }

  @Test
  public void propertiesMergeTheChainMoreSpecificWinning() {
    final Map<String, String> merged =
      frenchCanadaStore().getProperties("r", Locale.CANADA_FRENCH);
    // Three keys: greeting from fr overrides the base's Hello, colour comes from fr, and size
    // comes from the base.
    assertEquals(3, merged.size());
    assertEquals("Bonjour", merged.get("greeting"));
    assertEquals("rouge", merged.get("colour"));
    assertEquals("big", merged.get("size"));

    final PropertiesStore missing = new PropertiesStore();
    // When every entry on the chain holds null properties, getProperties returns null, not an
    // empty map.
    missing.add("none", null, Locale.FRENCH, -1);
    missing.add("none", null, null, -1);
    assertNull(missing.getProperties("none", Locale.FRENCH));
  }

  @Test
  public void entriesAreKeptPerLocaleAndCleared() {
    final PropertiesStore store = frenchCanadaStore();
    assertTrue(store.hasProperties("r", Locale.CANADA_FRENCH));
    assertTrue(store.hasProperties("r", null));
    assertFalse(store.hasProperties("r", Locale.GERMAN));
    assertEquals(300, store.getLastModified("r", Locale.CANADA_FRENCH));
    // GERMAN has no entry of its own, so the base entry's 100 is reported. An unknown name gives
    // -1.
    assertEquals(100, store.getLastModified("r", Locale.GERMAN));
    assertEquals(-1, store.getLastModified("other", Locale.GERMAN));

    store.add("s", props("a=b"), null, 1);
    // clear with a name drops only that resource's entries, so "s" survives until the full clear.
    store.clear("r");
    assertFalse(store.hasProperties("r", null));
    assertEquals("b", store.get("s", "a", null));
    store.clear();
    assertFalse(store.hasProperties("s", null));
  }

  @Test
  public void loadsInTheGivenEncoding() {
    // The é is one byte in Latin-1 and two bytes in UTF-8. Each load must decode with its given
    // encoding to get the same string.
    final byte[] latin1 = "name=caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
    assertEquals("caf\u00e9", PropertiesStore
      .load(new ByteArrayInputStream(latin1), "ISO-8859-1").get("name"));
    final byte[] utf8 = "name=caf\u00e9".getBytes(StandardCharsets.UTF_8);
    assertEquals("caf\u00e9", PropertiesStore
      .load(new ByteArrayInputStream(utf8), "UTF-8").get("name"));
  }
}
