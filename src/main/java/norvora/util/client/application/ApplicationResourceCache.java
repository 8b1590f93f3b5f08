package norvora.util.client.application;

import norvora.omega3.ApplicationController;
import norvora.util.client.ClientException;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.util.LocaleUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Caches resources that are currently in use by the application's clients.
 *
 * <p>
 * The cache is stored <i>per-node</i>. Cache expiration is handled using a
 * <i>least recently used</i> strategy. This cache is bound (limited) by an
 * explicit maximum size that takes into consideration the sizes of the
 * resources kept by the cache as well as extra overhead.
 * </p>
 */
public class ApplicationResourceCache {

  /**
   * The size of extra overhead taken into consideration.
   */
  private static final int SIZE_OVERHEAD = 500;

  /**
   * The default maximum cache size - set to 16 MB.
   */
  private static final long DEFAULT_MAX_SIZE = 16 * 1000 * 1000;

  /**
   * The lowest possible maximum cache size - set to 1 MB.
   */
  private static final long LOWEST_MAX_SIZE = 1000 * 1000;

  /**
   * Expected number of cache entries, used to size the backing map.
   */
  private static final int INITIAL_CAPACITY = 1000;

  /**
   *
   * The load factor. A map's load factor is a measure of how full the hash
   * table is allowed to get before its capacity will automatically increase.
   */
  private static final float LOAD_FACTOR = 0.75f;

  /**
   * Singleton instance.
   */
  private static ApplicationResourceCache singleton;

  /**
   * Cache of loaded resources.
   */
  private final Map<String, ApplicationResource> cache;

  /**
   * Current size of the cache.
   */
  private long size;

  /**
   * Maximum size the cache may reach.
   */
  private long maxSize = DEFAULT_MAX_SIZE;

  /**
   * Loader for application resources.
   */
  private final ApplicationResourceLoader loader;

  /**
   * Protected constructor.
   *
   * @see #getInstance()
   */
  protected ApplicationResourceCache() {
    // The no-argument path always uses the database loader and reads the configured maximum, while
    // caches built through the public constructor keep DEFAULT_MAX_SIZE until initMaximumSize is
    // called.
    this(new DatabaseResourceLoader());
    initMaximumSizeFromConfig();
  }

  /**
   * Create a new empty cache using the specified loader.
   *
   * @param loader
   *          The loader to load resources when not in cache.
   */
  public ApplicationResourceCache(final ApplicationResourceLoader loader) {
    // Access order (the third argument true) makes iteration run from least to most recently read
    // entry, which ejectLRUEntries relies on; every get moves an entry to the end. The capacity of
    // (1000 / 0.75) + 1 = 1334 holds 1000 entries without a rehash.
    cache = new LinkedHashMap<String, ApplicationResource>(
      (int) (INITIAL_CAPACITY / LOAD_FACTOR) + 1, LOAD_FACTOR, true);
    this.loader = loader;
  }

  /**
   * Initializes the maximum size of the cache.<br>
   * <br>
   * If the given <code>initialMaxSize</code> parameter is
   * <strong>greater</strong> than <strong>-1</strong> it will be used as the
   * actual <strong>maximum size</strong> of the cache.<br>
   * Otherwise the {@value #DEFAULT_MAX_SIZE} will be used.<br>
   *
   * @param initialMaxSize
   *          the initial max size
   */
  void initMaximumSize(final long initialMaxSize) {
    // Zero is accepted; with a maximum of 0 no resource fits alongside SIZE_OVERHEAD, so
    // getResource caches nothing.
    if (initialMaxSize > -1) {
      maxSize = initialMaxSize;
    } else {
      maxSize = DEFAULT_MAX_SIZE;
    }
  }

  /**
   * Initializes the maximum size of the cache based on a value looked up from
   * the application configuration.<br>
   * If a corresponding config parameter has been set a value above
   * {@value #LOWEST_MAX_SIZE} bytes it will be used as the <strong>maximum
   * size</strong> of the cache, otherwise {@value #LOWEST_MAX_SIZE} bytes will
   * be used. If the parameter is missing or invalid, the default maximum size
   * is used.<br>
   */
  private void initMaximumSizeFromConfig() {
    // -1 tells initMaximumSize to fall back to DEFAULT_MAX_SIZE.
    long initialMaxSize = -1;

    // Any exception, including the NumberFormatException from a missing or non-numeric value,
    // leaves initialMaxSize at -1.
    try {
      initialMaxSize =
          Long.parseLong(ApplicationController
            .getConfigParameter("resourceCacheMaximumSize"));

      // A configured value can only raise the limit above 1 MB, never pick the default: "500000",
      // "0" and "-5" all become 1000000.
      if (initialMaxSize < LOWEST_MAX_SIZE) {
        initialMaxSize = LOWEST_MAX_SIZE;
      }
    } catch (final Exception ex) {
      // initialMaxSize is already -1 so do nothing
    }

    initMaximumSize(initialMaxSize);

  }

  /**
   * Retrieve the cache instance.
   *
   * @return The singleton instance.
   */
  public static synchronized ApplicationResourceCache getInstance() {
    // The method is synchronized, so concurrent first calls still create a single instance.
    if (singleton == null) {
      singleton = new ApplicationResourceCache();
    }
    return singleton;
  }

  /**
   * Retrieves the contents and headers for a resource stored by name and
   * locale.
   *
   * @param name
   *          The resource name.
   * @param locale
   *          The locale for which to load resources. If a given locale could
   *          not be matched exactly then the search falls back recursively
   *          until a resource for a given locale is found, or fails to be
   *          found globally. Thus the resource will depend on server
   *          configuration. If this parameter is set to <code>null</code> then
   *          the resource with default locale will be loaded.
   * @return The resource.
   * @throws ClientException
   *           If the resource could not be found.
   */
  public ApplicationResource getResource(final String name, final Locale locale)
      throws ClientException {
    ApplicationResource resource;
    // Only the lookup holds the lock; two threads missing the same key both load, and addResource
    // then returns whichever instance was registered first.
    synchronized (cache) {
      resource = cache.get(getKey(name, locale));
    }
    if (resource == null) {
      resource = loadResource(name, locale);
      // If the resource is bigger than the maximum allowed size
      // including overhead, do not add it to the cache
      if (resource.size() + SIZE_OVERHEAD <= getMaximumSize()) {
        // The returned object may be a different instance already cached by another thread.
        resource = addResource(resource, locale);
      }
    }
    return resource;
  }

  /**
   * Checks whether this cache contains a <code>ApplicationResource</code> by
   * resource name and locale.
   *
   * @param resourceName
   *          The resource name.
   * @param locale
   *          The locale for which to check if resources is present in the
   *          cache.
   * @return <code>true</code> if the resource with a given name is present in
   *         the cache, <code>false</code> otherwise.
   */
  public boolean hasResource(final String resourceName, final Locale locale) {
    // containsKey does not count as an access, so it leaves the eviction order unchanged.
    return cache.containsKey(getKey(resourceName, locale));
  }

  /**
   * Evicts one resource from the cache
   *
   * @param resourceName
   *          Resource name
   * @param locale
   *          Locale of the resource
   */
  public void invalidate(final String resourceName,
    final Locale locale) {
    // A null name is ignored. The map lock is the one that getResource and addResource hold.
    if (resourceName != null) {
      synchronized (cache) {
        final ApplicationResource resource =
            cache.remove(getKey(resourceName, locale));

        // One resource can be cached under several locale keys; each key carries its own
        // overhead, but the content size is removed only with the last key.
        if (resource != null) {
          // Subtract the size overhead
          size -= SIZE_OVERHEAD;

          if (resource.decrementReferenceCount() == 0) {
            size -= resource.size();
          }
        }
      }
    }
  }

  /**
   * Clears the cache.
   */
  public void invalidateAll() {
    // No entries remain, so the tracked size restarts at zero.
    synchronized (cache) {
      cache.clear();
      size = 0;
    }
  }

  /**
   * Adds a resource to the cache.
   *
   * <p>
   * If an entry for the resource exists already, return the existing entry
   * value and leave the cache untouched.
   * </p>
   *
   * @param resource
   *          Resource to add to cache.
   * @param requestedLocale
   *          The requested locale; can be the same as in resource.
   * @return The added resource or the already existing resource with the same
   *         name and locale.
   */
  protected ApplicationResource addResource(
    final ApplicationResource resource, final Locale requestedLocale) {
    synchronized (cache) {
      // Looks up the locale the resource was actually loaded for, which may be a fallback of the
      // requested one.
      ApplicationResource resourceToAdd =
          cache.get(
            getKey(resource.getName(), resource.getLocale()));
      // Use the loaded resource if no entry exists for its own locale
      if (resourceToAdd == null) {
        resourceToAdd = resource;
      }
      // Register the resource under each fallback locale down to its own
      for (Locale locale : LocaleUtils.getFallbackLocales(requestedLocale)) {
        // Check if we already have a resource for this locale, if so ignore
        // whatever we have loaded. e.g. One thread could be adding EN_US_X
        // and another EN for the same resource
        if (cache.containsKey(getKey(resource.getName(),
          locale))) {
          // Another thread already registered this locale, so registration stops here.
          break;
        }
        // Size increase of overhead for the cache entry
        long extraSize = SIZE_OVERHEAD;
        // Count the resource content only for its first reference
        if (resourceToAdd.incrementReferenceCount() == 1) {
          extraSize += resourceToAdd.size();
        }
        // The resource being added is protected so its own existing keys are not ejected to make
        // room for it.
        ejectLRUEntries(extraSize, resourceToAdd);
        // Size can still exceed the maximum if ejection ran out of other entries.
        size += extraSize;
        cache.put(getKey(resourceToAdd.getName(), locale),
          resourceToAdd);
        if (locale == null || locale.equals(resourceToAdd.getLocale())) {
          // Stops at the resource's own locale or the null locale; more general fallbacks are not
          // registered.
          break;
        }
      }
      return resourceToAdd;
    }
  }

  /**
   * Eject entries form the cache until enough space is available.
   *
   * <p>This should be called only when a synchronized on {@link #cache} is
   * in place.
   * </p>
   *
   * @param extraSize
   *          The size we request to be available.
   * @param resource
   *          Resource that should not be ejected, even if it is the LRU entry.
   */
  private void ejectLRUEntries(final long extraSize,
    final ApplicationResource resource) {
    // Only perform if we should attempt to eject, the size exceeds the max
    if (size() + extraSize > getMaximumSize()) {
      // Iteration starts at the least recently used entry because the map uses access order.
      final Iterator<Map.Entry<String, ApplicationResource>> entries =
          cache.entrySet().iterator();
      // Stops once there is room or no entries are left; in the latter case the cache stays over
      // its maximum.
      while (size() + extraSize > getMaximumSize() && entries.hasNext()) {
        final ApplicationResource oldResource = entries.next().getValue();
        // The resource should not be ejected
        if (oldResource != resource) {
          // Removal must go through the iterator; removing from the map here would throw
          // ConcurrentModificationException.
          entries.remove();
          size -= SIZE_OVERHEAD;
          if (oldResource.decrementReferenceCount() == 0) {
            size -= oldResource.size();
          }
        }
      }
    }
  }

  /**
   * Loads a resource using the loader of this cache.
   *
   * @param name
   *          The resource name.
   * @param locale
   *          The locale for which to load resources. If a given locale could
   *          not be matched exactly then the search falls back recursively
   *          until a resource for a given locale is found, or fails to be
   *          found globally. Thus the resource will depend on server
   *          configuration. If this parameter is set to <code>null</code> then
   *          the resource with default locale will be loaded.
   * @return The resource.
   * @throws ClientException
   *           If the resource could not be found.
   */
  private ApplicationResource loadResource(final String name, Locale locale)
      throws ClientException {
    return getLoader().loadResource(name, locale);
  }

  /**
   * Retrieves the loader for this cache.
   *
   * @return The loader
   */
  private ApplicationResourceLoader getLoader() {
    return loader;
  }

  /**
   * Builds the cache key for a resource name and locale. A missing or empty
   * locale is represented as "null".
   *
   * @param resourceName
   *          The resource name.
   * @param locale
   *          The locale of the resource.
   * @return The cache key.
   */
  private String getKey(final String resourceName, final Locale locale) {
    // Examples: ("a.css", en) gives "a.css$en"; a null locale and a locale whose toString is empty
    // both give "a.css$null", so they share one entry.
    String localeCode = null;
    if (locale != null) {
      localeCode = locale.toString();
      if (localeCode.length() == 0) {
        localeCode = null;
      }
    }
    return resourceName + "$" + String.valueOf(localeCode);
  }

  /**
   * Returns the cache size.
   *
   * @return resource cache size.
   */
  public long size() {
    return size;
  }

  /**
   * Returns the number of entries in the cache.
   *
   * @return the number of cache entries.
   */
  public int entries() {
    return cache.size();
  }

  /**
   * Returns the maximum cache size.
   * <p>
   * This method specifies the maximum cache size. The cache is expected to not
   * exceed the maximum size for an extended time. The cache may exceed the
   * maximum size only if all elements are already loaded into the cache.
   * </p>
   *
   * @return When this method is called on a JVM where the cache has not been
   *         explicitly initialized, the returned value is
   *         {@value #DEFAULT_MAX_SIZE}.
   */
  public long getMaximumSize() {
    return maxSize;
  }

}
