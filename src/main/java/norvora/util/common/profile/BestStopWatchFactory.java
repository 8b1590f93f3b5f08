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
     * The clock reading at the last start.
     */
    private long startTime;

    /**
     * The clock reading at the stop.
     */
    private long stopTime;

    /**
     * Whether the watch was ever started.
     */
    private boolean started;

    /**
     * Whether the watch runs.
     */
    private boolean running;

    /**
     * {@inheritDoc}
     */
    public void start() {
      startTime = System.nanoTime();
      started = true;
      running = true;
    }

    /**
     * {@inheritDoc}
     */
    public void stop() {
      if (running) {
        stopTime = System.nanoTime();
        running = false;
      }
    }

    /**
     * {@inheritDoc}
     */
    public long getElapsedTime() {
      if (!started) {
        return 0;
      }
      return (running ? System.nanoTime() : stopTime) - startTime;
    }
  }
}
