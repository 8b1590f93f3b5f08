package norvora.util.common.tab;

import norvora.util.common.JDEException;

/**
 * Exception thrown when a tab or application configuration cannot be read.
 */
public class ConfigurationException extends JDEException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an exception with a message identifier and a cause.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   */
  public ConfigurationException(int messageID, Throwable cause) {
    super(messageID, cause);
  }
}
