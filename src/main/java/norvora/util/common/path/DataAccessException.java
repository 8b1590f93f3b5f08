package norvora.util.common.path;

import norvora.util.common.JDEException;

/**
 * Exception thrown when a data path cannot be read or written.
 */
public class DataAccessException extends JDEException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an exception with a message identifier and its arguments.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   */
  public DataAccessException(int messageID, String... args) {
    super(messageID, null, args);
  }

  /**
   * Constructs an exception with a message identifier, a cause and the message arguments.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   * @param args the message arguments.
   */
  public DataAccessException(int messageID, Throwable cause, String... args) {
    super(messageID, cause, args);
  }
}
