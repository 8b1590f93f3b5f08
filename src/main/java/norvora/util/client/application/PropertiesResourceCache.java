package norvora.util.client.application;

import norvora.util.client.ClientException;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.util.LocaleUtils;
import norvora.util.common.util.PropertiesStore;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Caches properties resources that are currently in use by the application's
 * clients.
 * <p>
 * This class views resources, which are the key concept of the class
 * {@link ApplicationResourceCache}, as a {@link Map} of {@link String}s to
 * {@link String}s. It uses existing store contained by the instance of this
 * class for keeping a cached {@link Map} for certain locale and key resource
 * name.
 * </p>
 */
public class PropertiesResourceCache {

  /**
   * Encoding used when a resource does not declare a charset.
   */
  private static final String DEFAULT_ENCODING = "UTF-8";
  /**
   * Singleton instance.
   */
  private static PropertiesResourceCache singleton = new PropertiesResourceCache(
    ApplicationResourceCache.getInstance());

  /**
   * The store that caches application resource-based properties.
   */
  private final PropertiesStore store = new PropertiesStore();

  /**
   * Cache of application resources used to back this store.
   */
  private final ApplicationResourceCache resourceCache;

  /**
   * Create a new cache with the specified resource cache.
   *
   * @param resourceCache
   *          The resource cache to use for backing properties resources.
   */
  public PropertiesResourceCache(final ApplicationResourceCache resourceCache) {
    this.resourceCache = resourceCache;
  }

  /**
   * Gets the instance of this cache.
   *
   * @return the singleton instance
   */
  public static PropertiesResourceCache getInstance() {
    // Initializing this class also creates the ApplicationResourceCache singleton that backs it.
    return singleton;
  }

  /**
   * Returns a property identified by the supplied key in the properties
   * resource.
   *
   * @param resourceName
   *          The name of the properties resource.
   * @param key
   *          The name of the property.
   * @param locale
   *          The locale for which to load resources. If a given locale could
   *          not be matched exactly then the search falls back recursively
   *          until a resource for a given locale is found, or fails to be found
   *          globally. Thus the resource will depend on server configuration.
   *          If this parameter is <code>null</code> then the resource with
   *          default locale will be loaded.
   * @return The property value as <code>String</code>. The property value will
   *         depend on server resource configuration.
   * @throws ClientException
   *           If the resource or the property could not be found.
   */
  public synchronized String getProperty(final String resourceName, final String key,
    final Locale locale) throws ClientException {
    // The store is filled for every fallback locale before the lookup, and invalidate waits for
    // both. A null value from the store is reported as -121120.
    loadProperties(getResourceCache(), getStore(), resourceName, locale);
    final String value = getStore().get(resourceName, key, locale);
    if (value == null) {
      throw new ClientException(-121120, new String[] {
          String.valueOf(key), String.valueOf(resourceName),
          locale == null ? "" : locale.toString() });
    }
    return value;
  }

  /**
   * Returns the map of the properties loaded.
   *
   * @param resourceName
   *          The name of the properties resource.
   * @param locale
   *          The locale for which to load resources. If a given locale could
   *          not be matched exactly then the search falls back recursively
   *          until a resource for a given locale is found, or fails to be found
   *          globally. Thus the resource will depend on server configuration.
   *          If this parameter is <code>null</code> then the resource with
   *          default locale will be loaded.
   * @return The map of properties.
   * @throws ClientException
   *           If an error occurs while loading the properties.
   */
  public synchronized Map<String, String> getProperties(final String resourceName,
    final Locale locale) throws ClientException {
    loadProperties(getResourceCache(), getStore(), resourceName, locale);
    return getStore().getProperties(resourceName, locale);
  }

  /**
   * Checks whether this cache contains a <code>Properties</code> resource by
   * resource name and locale.
   *
   * @param resourceName
   *          The resource name.
   * @param locale
   *          The locale for which to check if the resource is present in this
   *          cache.
   * @return <code>true</code> if the resource with the given name is present in
   *         the cache, <code>false</code> otherwise.
   */
  public boolean hasProperties(final String resourceName, final Locale locale) {
    return getStore().hasProperties(resourceName, locale);
  }

  /**
   * Returns the last modified time of a properties resource.
   *
   * @param resourceName
   *          The name of the properties resource.
   * @param locale
   *          The locale for which to load resources. If a given locale could
   *          not be matched exactly then the search falls back recursively
   *          until a resource for a given locale is found, or fails to be found
   *          globally. Thus the resource will depend on server configuration.
   *          If this parameter is <code>null</code> then the resource with
   *          default locale will be loaded.
   * @return The last modified time for the any backing resource that was loaded
   *         into the properties resource.
   * @throws ClientException
   *           If an error occurs while loading the resource.
   */
  public synchronized long getLastModified(final String resourceName, final Locale locale)
    throws ClientException {
    loadProperties(getResourceCache(), getStore(), resourceName, locale);
    return getStore().getLastModified(resourceName, locale);
  }

  /**
   * Loads properties using a resource cache into a store.
   *
   * @param cache
   *          The resource cache to load properties from.
   * @param propertiesStore
   *          The properties store to load resources into.
   * @param resourceName
   *          The name of the properties resource.
   * @param locale
   *          The locale for which to load resources. If a given locale could
   *          not be matched exactly then the search falls back recursively
   *          until a resource for a given locale is found, or fails to be found
   *          globally. Thus the resource will depend on server configuration.
   *          If this parameter is <code>null</code> then the resource with
   *          default locale will be loaded.
   * @throws ClientException
   *           If an error occurs while loading the resource.
   */
  protected void loadProperties(final ApplicationResourceCache cache,
    final PropertiesStore propertiesStore, final String resourceName,
    final Locale locale) throws ClientException {
    // Every fallback locale not already in the store is added to it, with null properties when
    // nothing was parsed for that locale.
    final Locale[] locales = LocaleUtils.getFallbackLocales(locale);
    boolean moreResources = true;
    for (Locale requestedLocale : locales) {
      if (!propertiesStore.hasProperties(resourceName, requestedLocale)) {
        Properties properties = null;
        long lastModified = -1;
        // After the first ClientException, the remaining locales are stored with null properties
        // and lastModified -1, without querying the resource cache.
        if (moreResources) {
          try {
            final ApplicationResource resource =
                cache.getResource(resourceName, requestedLocale);
            lastModified = resource.getLastModified();
            // If the resource was loaded for this requested locale
            if (requestedLocale == resource.getLocale()
                || requestedLocale != null
                    && requestedLocale.equals(resource.getLocale())) {
              String encoding =
                  resource.getContentType().getParameter("charset");
              // A missing or empty charset means UTF-8.
              if (encoding == null || encoding.length() == 0) {
                encoding = DEFAULT_ENCODING;
              }
              properties =
                  PropertiesStore.load(resource.getContentStream(), encoding);
            }
          } catch (final ClientException e) {
            // The resource could not be loaded; the remaining locales are
            // still recorded, but the resource cache is not queried again.
            moreResources = false;
          } catch (final Exception e) {
            // Any other failure, such as an unreadable stream, aborts the load; locales already
            // added stay in the store.
            throw new ClientException(-121121,
              new String[] {
                  String.valueOf(resourceName),
                  requestedLocale == null ? "" : requestedLocale.toString() },
              e);
          }
        }
        // The fallback resource's lastModified is recorded even when no properties were parsed.
        propertiesStore.add(resourceName, properties, requestedLocale,
          lastModified);

      }
    }
  }

  /**
   * Clears the cache.
   */
  public synchronized void invalidateAll() {
    // Only the parsed properties are cleared; reloading may reuse resources still held by the
    // ApplicationResourceCache.
    getStore().clear();
  }

  /**
   * Clears the cache for a specific resource name.
   *
   * @param resourceName
   *          The resource name.
   */
  public synchronized void invalidate(final String resourceName) {
    // A null name is ignored.
    if (resourceName != null) {
      getStore().clear(resourceName);
    }
  }

  /**
   * Retrieves the store.
   *
   * @return The store.
   */
  private PropertiesStore getStore() {
    return this.store;
  }

  /**
   * Retrieves the backing resource cache.
   *
   * @return The resource cache.
   */
  private ApplicationResourceCache getResourceCache() {
    return resourceCache;
  }

}
