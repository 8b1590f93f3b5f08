package norvora.util.client.plugin;

import norvora.util.common.message.FallbackCatalogMessageLocalizer;
import norvora.util.common.message.MessageLocalizer;
import norvora.util.common.plugin.PlugInException;

/**
 * Exception thrown by classes in the norvora.util.client.plugin package
 * under error conditions.
 */
public class ClientPlugInException extends PlugInException {

  /**
   * Fixed serial version for the serialized form. Change it only when that form changes
   * incompatibly.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Message localizer for this exception.
   */
  private static final MessageLocalizer CLIENT_PLUG_IN_MESSAGE_LOCALIZER = new FallbackCatalogMessageLocalizer(
      "norvora.omega3.i18n.RuntimeMessages",
      "norvora.util.common.message.generated.RuntimeMessages",
      ClientPlugInException.class.getClassLoader());

  /**
   * Construct a new exception object with the specified message
   * identifier.
   *
   * @param messageID
   *            The unique identifier for the message to include in this
   *            exception.
   */
  public ClientPlugInException(int messageID) {
    super(messageID);
  }

  /**
   * Construct a new exception object with the specified message
   * identifier, with the specified causing throwable.
   *
   * @param messageID
   *            The unique identifier for the message to include in this
   *            exception.
   * @param cause
   *            The throwable that caused this throwable to be thrown.
   */
  public ClientPlugInException(int messageID, Throwable cause) {
    super(messageID, cause);
  }

  /**
   * Construct a new exception object with the specified message
   * identifier and parameters for substitution.
   *
   * @param messageID
   *            The unique identifier for the message to include in this
   *            exception.
   * @param messageArgs
   *            The parameters to use with the message.
   */
  public ClientPlugInException(int messageID, String... messageArgs) {
    // A call with only a message ID resolves to the int-only constructor rather than to this one
    // with an empty argument array, because Java prefers non-varargs overloads.
    super(messageID, messageArgs);
  }

  /**
   * Construct a new exception object with the specified message
   * identifier and parameters for substitution, with the specified
   * causing throwable.
   *
   * @param messageID
   *            The unique identifier for the message to include in this
   *            exception.
   * @param cause
   *            The throwable that caused this throwable to be thrown.
   * @param messageArgs
   *            The parameters to use with the message.
   */
  public ClientPlugInException(int messageID, Throwable cause,
      String... messageArgs) {
    super(messageID, cause, messageArgs);
  }

  /**
   * Returns the message localizer used for client plug-in messages.
   *
   * @return the message localizer of this exception.
   */
  public MessageLocalizer getMessageLocalizer() {
    // Overrides the base localizer so that messages are resolved from the runtime message
    // catalogs, loaded through this class's class loader. The localizer is static and shared by
    // every instance.
    return CLIENT_PLUG_IN_MESSAGE_LOCALIZER;
  }
}
