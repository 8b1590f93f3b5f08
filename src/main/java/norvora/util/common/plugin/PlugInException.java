package norvora.util.common.plugin;

import norvora.util.common.JDEException;

/**
 * Exception thrown by the plug-in framework under error conditions.
 */
public class PlugInException extends JDEException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an exception with a message identifier.
   *
   * @param messageID the message identifier.
   */
  public PlugInException(int messageID) {
    super(messageID, null);
  }

  /**
   * Constructs an exception with a message identifier and a cause.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   */
  public PlugInException(int messageID, Throwable cause) {
    super(messageID, cause);
  }

  /**
   * Constructs an exception with a message identifier and its arguments.
   *
   * @param messageID the message identifier.
   * @param args the message arguments.
   */
  public PlugInException(int messageID, String... args) {
    super(messageID, null, args);
  }

  /**
   * Constructs an exception with a message identifier, a cause and the
   * message arguments.
   *
   * @param messageID the message identifier.
   * @param cause the cause.
   * @param args the message arguments.
   */
  public PlugInException(int messageID, Throwable cause, String... args) {
    super(messageID, cause, args);
  }

  /**
   * Returns the message of this exception as an object.
   *
   * @return the message object.
   */
  public PlugInException.Message getMessageObject() {
    return this::getMessageID;
  }

  /**
   * The message of a plug-in exception.
   */
  public static interface Message {

    /**
     * Returns the message identifier.
     *
     * @return the message identifier.
     */
    int getMessageID();
  }
}
