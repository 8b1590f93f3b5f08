package norvora.util.common.profile;

/**
 * Measures elapsed time between a start and a stop.
 */
public interface StopWatch {

  /**
   * Starts, or restarts, the measurement.
   */
  void start();

  /**
   * Stops the measurement.
   */
  void stop();

  /**
   * Returns the time measured.
   *
   * @return the nanoseconds from the last start to the stop, or to now if still running; 0 if
   *         never started.
   */
  long getElapsedTime();
}
