package norvora.util.common.message;

import java.util.Locale;

/**
 * Turns a message identifier and its arguments into text in a locale.
 */
public interface MessageLocalizer {

  /**
   * Returns the text of a message.
   *
   * @param messageID the message identifier.
   * @param args the arguments to substitute into the message.
   * @param locale the locale of the text.
   * @return the text, or null when no catalog holds the message.
   */
  String getMessage(int messageID, String[] args, Locale locale);
}
