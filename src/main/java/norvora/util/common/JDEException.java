package norvora.util.common;

import java.util.Arrays;
import java.util.Locale;

import norvora.util.common.message.FallbackCatalogMessageLocalizer;
import norvora.util.common.message.MessageLocalizer;

/**
 * Base of the checked exceptions of the library. Each exception carries a
 * numeric message identifier and the arguments to substitute into the message
 * that the identifier names in a message catalog.
 */
public class JDEException extends Exception {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Message localizer used unless a subclass names another.
   */
  private static final MessageLocalizer DEFAULT_MESSAGE_LOCALIZER =
    new FallbackCatalogMessageLocalizer("norvora.omega3.i18n.RuntimeMessages",
      "norvora.util.common.message.generated.RuntimeMessages",
      JDEException.class.getClassLoader());

  /**
   * The message identifier.
   */
  private final int messageID;

  /**
   * The arguments to substitute into the message.
   */
  private final String[] messageArgs;

  /**
   * Constructs an exception with a message identifier, an optional cause and
   * the message arguments.
   *
   * @param messageID the message identifier.
   * @param cause the cause of the exception, or null.
   * @param messageArgs the arguments to substitute into the message.
   */
  protected JDEException(int messageID, Throwable cause,
      String... messageArgs) {
    super(cause);
    this.messageID = messageID;
    this.messageArgs = messageArgs == null ? new String[0] : messageArgs;
  }

  /**
   * Returns the message identifier.
   *
   * @return the message identifier.
   */
  public int getMessageID() {
    return messageID;
  }

  /**
   * Returns the localizer that turns the message identifier into text.
   *
   * @return the message localizer of this exception.
   */
  public MessageLocalizer getMessageLocalizer() {
    return DEFAULT_MESSAGE_LOCALIZER;
  }

  /**
   * Returns the message in the given locale. A message with no catalog entry
   * shows its identifier and arguments.
   *
   * @param locale the locale of the message, or null for the default locale.
   * @return the message text.
   */
  public String getMessage(Locale locale) {
    String text = getMessageLocalizer().getMessage(messageID, messageArgs,
      locale == null ? Locale.getDefault() : locale);
    if (text == null) {
      text = messageArgs.length == 0 ? String.valueOf(messageID)
        : messageID + " " + Arrays.toString(messageArgs);
    }
    return text;
  }

  @Override
  public String getMessage() {
    return getMessage(null);
  }
}
