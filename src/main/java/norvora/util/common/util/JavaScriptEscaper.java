package norvora.util.common.util;

/**
 * Escapes text that goes into JavaScript or JSON sent within a page.
 */
public final class JavaScriptEscaper {

  /**
   * No instances.
   */
  private JavaScriptEscaper() {
  }

  /**
   * Escapes text for a JavaScript string literal: backslashes, line breaks,
   * control characters and <code>&lt;/</code> (which would end a script
   * element); quotes too, if asked.
   *
   * @param text
   *          The text, or <code>null</code>.
   * @param quote
   *          Whether to escape <code>'</code> and <code>"</code>, for text put
   *          between quotes.
   * @return The escaped text, or <code>null</code>.
   */
  public static String escapeText(final String text, final boolean quote) {
    if (text == null) {
      return null;
    }
    final StringBuilder escaped = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      switch (c) {
      case '\\':
        escaped.append("\\\\");
        break;
      case '\n':
        escaped.append("\\n");
        break;
      case '\r':
        escaped.append("\\r");
        break;
      case '\t':
        escaped.append("\\t");
        break;
      case '\'':
      case '"':
        if (quote) {
          escaped.append('\\');
        }
        escaped.append(c);
        break;
      case '/':
        if (i > 0 && text.charAt(i - 1) == '<') {
          escaped.append('\\');
        }
        escaped.append(c);
        break;
      default:
        if (c < ' ' || c == '\u2028' || c == '\u2029') {
          appendUnicode(escaped, c);
        } else {
          escaped.append(c);
        }
      }
    }
    return escaped.toString();
  }

  /**
   * Makes JSON text safe to embed in a page without changing its value:
   * <code>&lt; &gt; &amp; '</code> and the line separators U+2028 and U+2029
   * become <code>\\uXXXX</code> escapes. These characters can stand only in
   * JSON strings, where the escapes mean the same characters.
   *
   * @param text
   *          The JSON text, or <code>null</code>.
   * @return The escaped text, or <code>null</code>.
   */
  public static String escapeJSON(final String text) {
    if (text == null) {
      return null;
    }
    final StringBuilder escaped = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      if (c == '<' || c == '>' || c == '&' || c == '\'' || c == '\u2028'
        || c == '\u2029') {
        appendUnicode(escaped, c);
      } else {
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * Appends a <code>\\uXXXX</code> escape.
   *
   * @param escaped
   *          The text to append to.
   * @param c
   *          The character.
   */
  private static void appendUnicode(final StringBuilder escaped,
    final char c) {
    escaped.append(String.format("\\u%04x", (int) c));
  }
}
