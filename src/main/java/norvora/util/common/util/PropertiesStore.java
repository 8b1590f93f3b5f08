package norvora.util.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds parsed properties resources by resource name and locale. A lookup for
 * a locale walks its fallback chain ({@link LocaleUtils#getFallbackLocales}),
 * so a locale stored without its own properties (<code>null</code>) takes its
 * values from the less specific locales. The store is safe for use by many
 * threads.
 */
public class PropertiesStore {

  /**
   * Entries by resource name, then by locale code ("" for no locale).
   */
  private final Map<String, Map<String, Entry>> resources =
    new ConcurrentHashMap<String, Map<String, Entry>>();

  /**
   * Creates an empty store.
   */
  public PropertiesStore() {
  }

  /**
   * Returns a property, from the most specific locale of the fallback chain
   * that holds it.
   *
   * @param resourceName
   *          The name of the properties resource.
   * @param key
   *          The property name.
   * @param locale
   *          The requested locale, or <code>null</code>.
   * @return The value, or <code>null</code> if no stored locale of the chain
   *         holds the key.
   */
  public String get(final String resourceName, final String key,
    final Locale locale) {
    for (final Locale fallback : LocaleUtils.getFallbackLocales(locale)) {
      final Entry entry = getEntry(resourceName, fallback);
      if (entry != null && entry.properties != null) {
        final String value = entry.properties.get(key);
        if (value != null) {
          return value;
        }
      }
    }
    return null;
  }

  /**
   * Returns all properties seen from a locale: those of the whole fallback
   * chain, a more specific locale's value winning.
   *
   * @param resourceName
   *          The name of the properties resource.
   * @param locale
   *          The requested locale, or <code>null</code>.
   * @return An unmodifiable map, or <code>null</code> if no locale of the chain
   *         has stored properties.
   */
  public Map<String, String> getProperties(final String resourceName,
    final Locale locale) {
    final Locale[] fallbacks = LocaleUtils.getFallbackLocales(locale);
    Map<String, String> result = null;
    for (int i = fallbacks.length - 1; i >= 0; i--) {
      final Entry entry = getEntry(resourceName, fallbacks[i]);
      if (entry != null && entry.properties != null) {
        if (result == null) {
          result = new HashMap<String, String>();
        }
        result.putAll(entry.properties);
      }
    }
    return result == null ? null : Collections.unmodifiableMap(result);
  }

  /**
   * Tells whether an entry was added for exactly this resource and locale,
   * with or without properties.
   *
   * @param resourceName
   *          The name of the properties resource.
   * @param locale
   *          The locale, or <code>null</code>.
   * @return <code>true</code> if {@link #add} was called for them.
   */
  public boolean hasProperties(final String resourceName,
    final Locale locale) {
    return getEntry(resourceName, locale) != null;
  }

  /**
   * Returns the latest modification time recorded along the fallback chain.
   *
   * @param resourceName
   *          The name of the properties resource.
   * @param locale
   *          The requested locale, or <code>null</code>.
   * @return The time in ms, or -1 if none is known.
   */
  public long getLastModified(final String resourceName,
    final Locale locale) {
    long lastModified = -1;
    for (final Locale fallback : LocaleUtils.getFallbackLocales(locale)) {
      final Entry entry = getEntry(resourceName, fallback);
      if (entry != null) {
        lastModified = Math.max(lastModified, entry.lastModified);
      }
    }
    return lastModified;
  }

  /**
   * Stores the properties of a resource for one locale, replacing any entry.
   *
   * @param resourceName
   *          The name of the properties resource.
   * @param properties
   *          The properties, or <code>null</code> if this locale has none of
   *          its own.
   * @param locale
   *          The locale, or <code>null</code>.
   * @param lastModified
   *          The modification time of the backing resource, or -1.
   */
  public void add(final String resourceName, final Properties properties,
    final Locale locale, final long lastModified) {
    Map<String, String> values = null;
    if (properties != null) {
      values = new HashMap<String, String>();
      for (final String name : properties.stringPropertyNames()) {
        values.put(name, properties.getProperty(name));
      }
    }
    resources
      .computeIfAbsent(resourceName,
        name -> new ConcurrentHashMap<String, Entry>())
      .put(getLocaleCode(locale), new Entry(values, lastModified));
  }

  /**
   * Removes every entry.
   */
  public void clear() {
    resources.clear();
  }

  /**
   * Removes the entries of one resource, for every locale.
   *
   * @param resourceName
   *          The name of the properties resource.
   */
  public void clear(final String resourceName) {
    resources.remove(resourceName);
  }

  /**
   * Parses properties from a stream in the given character encoding, and
   * closes the stream.
   *
   * @param in
   *          The stream.
   * @param encoding
   *          The character encoding, e.g. <code>UTF-8</code>.
   * @return The properties.
   * @throws UncheckedIOException
   *           if the stream cannot be read.
   * @throws IllegalArgumentException
   *           if the encoding is unknown.
   */
  public static Properties load(final InputStream in, final String encoding) {
    final Properties properties = new Properties();
    try (Reader reader =
      new InputStreamReader(in, Charset.forName(encoding))) {
      properties.load(reader);
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
    return properties;
  }

  /**
   * Returns the entry for a resource and locale.
   *
   * @param resourceName
   *          The resource name.
   * @param locale
   *          The locale, or <code>null</code>.
   * @return The entry, or <code>null</code>.
   */
  private Entry getEntry(final String resourceName, final Locale locale) {
    final Map<String, Entry> locales = resources.get(resourceName);
    return locales == null ? null : locales.get(getLocaleCode(locale));
  }

  /**
   * Returns the key of a locale.
   *
   * @param locale
   *          The locale, or <code>null</code>.
   * @return Its code, or "" for <code>null</code>.
   */
  private static String getLocaleCode(final Locale locale) {
    return locale == null ? "" : locale.toString();
  }

  /**
   * The properties of one resource in one locale.
   */
  private static final class Entry {

    /**
     * The properties, or <code>null</code> if the locale has none of its own.
     */
    private final Map<String, String> properties;

    /**
     * The modification time of the backing resource, or -1.
     */
    private final long lastModified;

    /**
     * Creates an entry.
     *
     * @param properties
     *          The properties or <code>null</code>.
     * @param lastModified
     *          The modification time or -1.
     */
    Entry(final Map<String, String> properties, final long lastModified) {
      this.properties = properties;
      this.lastModified = lastModified;
    }
  }
}
