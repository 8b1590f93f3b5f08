package norvora.util.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the caches of this node. Each cache is an in-memory map, safe for use
 * by many threads.
 */
public final class CacheManager {

  /**
   * The default group.
   */
  private static final CacheGroup DEFAULT_GROUP = new MapCacheGroup();

  /**
   * No instances.
   */
  private CacheManager() {
  }

  /**
   * Returns the default cache group, which makes a cache for any name on first
   * use.
   *
   * @return The default group.
   */
  public static CacheGroup getDefaultCacheGroup() {
    return DEFAULT_GROUP;
  }

  /**
   * A cache group holding its caches by name.
   */
  private static final class MapCacheGroup implements CacheGroup {

    /**
     * The caches by name.
     */
    private final Map<String, MapCache<?, ?>> caches =
      new ConcurrentHashMap<String, MapCache<?, ?>>();

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public <K, V> Cache<K, V> getCache(final String name) {
      return (Cache<K, V>) caches.computeIfAbsent(name,
        cacheName -> new MapCache<Object, Object>());
    }
  }

  /**
   * A cache backed by a concurrent map. A value is loaded outside any lock, so
   * a loader may itself use caches; when two threads load the same key, the
   * first value kept wins.
   *
   * @param <K>
   *          The key type.
   * @param <V>
   *          The value type.
   */
  private static final class MapCache<K, V>
    implements Cache<K, V>, CacheStatistics {

    /**
     * The values by key.
     */
    private final Map<K, V> values = new ConcurrentHashMap<K, V>();

    /**
     * The loader of missing values, or <code>null</code>.
     */
    private volatile CacheLoaderAdapter<K, V> loader;

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException
     *           wrapping the exception of a failed load.
     */
    @Override
    public V get(final K key) {
      V value = values.get(key);
      final CacheLoaderAdapter<K, V> currentLoader = loader;
      if (value == null && currentLoader != null) {
        try {
          value = currentLoader.load(key);
        } catch (final Exception e) {
          throw new IllegalStateException(e);
        }
        if (value != null) {
          final V kept = values.putIfAbsent(key, value);
          if (kept != null) {
            value = kept;
          }
        }
      }
      return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(final K key) {
      values.remove(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
      values.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerCacheLoader(final CacheLoaderAdapter<K, V> newLoader) {
      this.loader = newLoader;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CacheStatistics getStatistics(final Accuracy accuracy) {
      return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CacheStatistics getOverallStatistics() {
      return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getSize() {
      return values.size();
    }
  }
}
