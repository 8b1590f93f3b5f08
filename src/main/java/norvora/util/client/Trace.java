package norvora.util.client;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace output of the client layer. Each entry is a trace key with its
 * arguments, written to the {@code norvora.util.client} logger.
 */
public final class Trace {

  /**
   * The logger that receives the trace.
   */
  private static final Logger LOGGER = Logger.getLogger("norvora.util.client");

  private Trace() {
  }

  /**
   * Tells whether debug trace is written.
   *
   * @return true when the logger writes debug entries.
   */
  public static boolean isOn() {
    return LOGGER.isLoggable(Level.FINE);
  }

  /**
   * Writes a debug entry.
   *
   * @param key the trace key.
   * @param args the arguments of the entry.
   */
  public static void debug(String key, String... args) {
    LOGGER.fine(() -> key + " " + Arrays.toString(args));
  }

  /**
   * Writes a warning.
   *
   * @param key the trace key.
   * @param args the arguments of the entry.
   */
  public static void warn(String key, String... args) {
    LOGGER.warning(key + " " + Arrays.toString(args));
  }

  /**
   * Writes a debug entry whose text is given as is.
   *
   * @param message the text of the entry.
   */
  public static void debugNoLocalization(String message) {
    LOGGER.fine(message);
  }
}
