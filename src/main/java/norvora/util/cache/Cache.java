package norvora.util.cache;

/**
 * A named cache of values by key. A missing value is loaded through the
 * registered {@link CacheLoaderAdapter}.
 *
 * @param <K>
 *          The key type.
 * @param <V>
 *          The value type.
 */
public interface Cache<K, V> {

  /**
   * Returns the value for a key, loading and keeping it on a miss.
   *
   * @param key
   *          The key.
   * @return The value, or <code>null</code> if it is missing and no loader
   *         gives one.
   */
  V get(K key);

  /**
   * Removes the value for a key.
   *
   * @param key
   *          The key.
   */
  void remove(K key);

  /**
   * Removes every value.
   */
  void clear();

  /**
   * Sets the loader that gives missing values.
   *
   * @param loader
   *          The loader.
   */
  void registerCacheLoader(CacheLoaderAdapter<K, V> loader);

  /**
   * Returns the statistics of this cache.
   *
   * @param accuracy
   *          How exact the figures must be.
   * @return The statistics.
   */
  CacheStatistics getStatistics(CacheStatistics.Accuracy accuracy);
}
