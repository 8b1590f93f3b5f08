package norvora.omega3.taglib;

import javax.servlet.jsp.JspException;

import norvora.util.client.ClientException;

/**
 * Exception thrown by the tag library. It carries a message identifier of
 * the client message catalog and its arguments; its message is that
 * catalog's text for them (a message with no catalog entry shows its
 * identifier and arguments).
 */
public class ClientTagException extends JspException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an exception with a message identifier, one argument and a
   * cause.
   *
   * @param messageID the message identifier.
   * @param arg the message argument.
   * @param cause the cause.
   */
  public ClientTagException(int messageID, String arg, Throwable cause) {
    this(messageID, new String[] {arg}, cause);
  }

  /**
   * Constructs an exception with a message identifier and its arguments.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   */
  public ClientTagException(int messageID, String... args) {
    this(messageID, args, null);
  }

  /**
   * Constructs an exception with a message identifier and a cause.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   */
  public ClientTagException(int messageID, Throwable cause) {
    this(messageID, new String[0], cause);
  }

  /**
   * Constructs an exception with a message identifier, its arguments and a
   * cause.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   * @param cause the cause, or null.
   */
  public ClientTagException(int messageID, String[] args, Throwable cause) {
    super(new ClientException(messageID, args, cause).getMessage(), cause);
  }
}
