package norvora.util.common.path;

/**
 * Exception thrown when access to a data path is denied.
 */
public class DataAccessSecurityException extends DataAccessException {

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
  public DataAccessSecurityException(int messageID, String... args) {
    super(messageID, args);
  }

  /**
   * Constructs an exception with a message identifier, a cause and the message arguments.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   * @param args the message arguments.
   */
  public DataAccessSecurityException(int messageID, Throwable cause, String... args) {
    super(messageID, cause, args);
  }
}
