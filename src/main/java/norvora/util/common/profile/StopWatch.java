package norvora.util.common.profile;

/**
 * Measures elapsed time between a start and a stop.
 */
public interface StopWatch {

  /**
   * Starts the measurement.
   */
  void start();

  /**
   * Stops the measurement.
   */
  void stop();

  /**
   * Returns the time measured.
   *
   * @return the nanoseconds from the start to the stop.
   */
  long getElapsedTime();
}
