package norvora.util.cache;

/**
 * Loads the values that a {@link Cache} misses. Subclasses override
 * {@link #load(Object)}.
 *
 * @param <K>
 *          The key type.
 * @param <V>
 *          The value type.
 */
public class CacheLoaderAdapter<K, V> {

  /**
   * Creates a loader.
   */
  public CacheLoaderAdapter() {
  }

  /**
   * Loads the value for a key. This one loads none.
   *
   * @param key
   *          The key.
   * @return The value, or <code>null</code> if there is none.
   * @throws Exception
   *           if the value cannot be loaded.
   */
  public V load(final K key) throws Exception {
    return null;
  }
}
