package norvora.util.cache;

/**
 * Figures about a cache.
 */
public interface CacheStatistics {

  /**
   * Returns the figures for the cache as a whole.
   *
   * @return The overall statistics.
   */
  CacheStatistics getOverallStatistics();

  /**
   * Returns the number of values held.
   *
   * @return The number of entries.
   */
  long getSize();

  /**
   * How exact requested figures must be.
   */
  public static enum Accuracy {

    /**
     * Figures may be slightly out of date while other threads change the
     * cache.
     */
    bestEffort;
  }
}
