package norvora.util.cache;

/**
 * A group of caches by name.
 */
public interface CacheGroup {

  /**
   * Returns the cache of this group with the given name, creating it on first
   * use.
   *
   * @param <K>
   *          The key type.
   * @param <V>
   *          The value type.
   * @param name
   *          The cache name.
   * @return The cache.
   */
  <K, V> Cache<K, V> getCache(String name);
}
