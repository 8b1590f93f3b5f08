package norvora.util.client.domain.convert;

import norvora.util.common.domain.DomainException;

/**
 * Exception thrown when a value cannot be converted by a domain.
 */
public class ConversionException extends DomainException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an exception with a message identifier.
   *
   * @param messageID the message identifier.
   */
  public ConversionException(int messageID) {
    super(messageID);
  }

  /**
   * Constructs an exception with a message identifier and a cause.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   */
  public ConversionException(int messageID, Throwable cause) {
    super(messageID, cause);
  }

  /**
   * Constructs an exception with a message identifier and its arguments.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   */
  public ConversionException(int messageID, String... args) {
    super(messageID, args);
  }

  /**
   * Constructs an exception with a message identifier, its arguments and a cause.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   * @param cause the cause.
   */
  public ConversionException(int messageID, String[] args, Throwable cause) {
    super(messageID, cause, args);
  }
}
