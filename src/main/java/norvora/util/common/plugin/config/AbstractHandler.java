package norvora.util.common.plugin.config;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers of configuration files: collects the character data of the elements,
 * which a subclass reads with {@link #getText()} and clears with {@link #resetText()}.
 */
public abstract class AbstractHandler extends DefaultHandler {

  /**
   * The character data collected since the last reset.
   */
  private final StringBuilder text = new StringBuilder();

  /**
   * Creates a handler with no text collected.
   */
  public AbstractHandler() {
  }

  /**
   * Collects character data.
   *
   * @param ch the characters.
   * @param start the first character to take.
   * @param length the number of characters to take.
   */
  @Override
  public void characters(char[] ch, int start, int length) {
    text.append(ch, start, length);
  }

  /**
   * Discards the collected character data.
   */
  protected void resetText() {
    text.setLength(0);
  }

  /**
   * Returns the character data collected since the last reset.
   *
   * @return the text.
   */
  protected CharSequence getText() {
    return text;
  }
}
