package norvora.util.common.domain;

import norvora.util.common.JDEException;

/**
 * Exception thrown by the domain framework under error conditions.
 */
public class DomainException extends JDEException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an exception with a message identifier.
   *
   * @param messageID the message identifier.
   */
  public DomainException(int messageID) {
    super(messageID, null);
  }

  /**
   * Constructs an exception with a message identifier and its arguments.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   */
  public DomainException(int messageID, String... args) {
    super(messageID, null, args);
  }

  /**
   * Constructs an exception with a message identifier, one argument and a cause.
   *
   * @param messageID the message identifier.
   * @param arg the message argument.
   * @param cause the cause.
   */
  public DomainException(int messageID, String arg, Throwable cause) {
    super(messageID, cause, arg);
  }

  /**
   * Constructs an exception with a message identifier, a cause and the
   * message arguments, for subclasses.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   * @param args the message arguments.
   */
  protected DomainException(int messageID, Throwable cause, String... args) {
    super(messageID, cause, args);
  }
}
