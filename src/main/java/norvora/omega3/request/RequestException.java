package norvora.omega3.request;

import norvora.util.client.ClientException;

/**
 * Exception thrown when a request cannot be handled.
 */
public class RequestException extends ClientException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an exception with a message identifier.
   *
   * @param messageID the message identifier.
   */
  public RequestException(int messageID) {
    super(messageID);
  }

  /**
   * Constructs an exception with a message identifier and its arguments.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   */
  public RequestException(int messageID, String... args) {
    super(messageID, args);
  }

  /**
   * Constructs an exception with a message identifier and a cause.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   */
  public RequestException(int messageID, Throwable cause) {
    super(messageID, new String[0], cause);
  }

  /**
   * Constructs an exception with a message identifier, a cause and the message arguments.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   * @param args the message arguments.
   */
  public RequestException(int messageID, Throwable cause, String... args) {
    super(messageID, args, cause);
  }
}
