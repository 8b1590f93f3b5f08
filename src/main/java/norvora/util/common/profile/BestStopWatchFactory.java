package norvora.util.common.profile;

/**
 * Creates stop watches on the finest clock the platform offers, {@link System#nanoTime()}.
 */
public final class BestStopWatchFactory {

  /**
   * The one factory.
   */
  private static final BestStopWatchFactory INSTANCE = new BestStopWatchFactory();

  /**
   * Use {@link #getInstance()}.
   */
  private BestStopWatchFactory() {
  }

  /**
   * Returns the factory.
   *
   * @return the factory.
   */
  public static BestStopWatchFactory getInstance() {
    return INSTANCE;
  }

  /**
   * Creates a stop watch that is not yet started.
   *
   * @return the stop watch.
   */
  public StopWatch newStopWatch() {
    return new NanoStopWatch();
  }

  /**
   * A stop watch on {@link System#nanoTime()}.
   */
  private static final class NanoStopWatch implements StopWatch {

    /**
     * The clock reading at the start.
     */
    private long startTime;

    /**
     * The clock reading at the stop.
     */
    private long stopTime;

    /**
     * {@inheritDoc}
     */
    public void start() {
      startTime = System.nanoTime();
    }

    /**
     * {@inheritDoc}
     */
    public void stop() {
      stopTime = System.nanoTime();
    }

    /**
     * {@inheritDoc}
     */
    public long getElapsedTime() {
      return stopTime - startTime;
    }
  }
}
