package norvora.util.client;

import norvora.util.common.JDEException;

/**
 * Exception thrown by the client layer under error conditions.
 */
public class ClientException extends JDEException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an exception with a message identifier.
   *
   * @param messageID the message identifier.
   */
  public ClientException(int messageID) {
    super(messageID, null);
  }

  /**
   * Constructs an exception with a message identifier and its arguments.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   */
  public ClientException(int messageID, String... args) {
    super(messageID, null, args);
  }

  /**
   * Constructs an exception with a message identifier, one argument and a
   * cause.
   *
   * @param messageID the message identifier.
   * @param arg the message argument.
   * @param cause the cause.
   */
  public ClientException(int messageID, String arg, Throwable cause) {
    super(messageID, cause, arg);
  }

  /**
   * Constructs an exception with a message identifier, its arguments and a
   * cause.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   * @param cause the cause.
   */
  public ClientException(int messageID, String[] args, Throwable cause) {
    super(messageID, cause, args);
  }
}
