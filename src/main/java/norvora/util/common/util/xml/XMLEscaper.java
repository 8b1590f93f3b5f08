package norvora.util.common.util.xml;

/**
 * Escapes text for XML and HTML markup, and reverses it.
 */
public final class XMLEscaper {

  /**
   * No instances.
   */
  private XMLEscaper() {
  }

  /**
   * Escapes the five markup characters <code>&amp; &lt; &gt; " '</code>, so
   * the text may go into element content or a quoted attribute.
   *
   * @param text
   *          The text, or <code>null</code>.
   * @return The escaped text, or <code>null</code>.
   */
  public static String escapeXML(final String text) {
    if (text == null) {
      return null;
    }
    final StringBuilder escaped = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      switch (c) {
      case '&':
        escaped.append("&amp;");
        break;
      case '<':
        escaped.append("&lt;");
        break;
      case '>':
        escaped.append("&gt;");
        break;
      case '"':
        escaped.append("&quot;");
        break;
      case '\'':
        escaped.append("&#39;");
        break;
      default:
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * Replaces the five predefined entities and numeric character references
   * (<code>&amp;#39;</code>, <code>&amp;#x27;</code>) by their characters.
   * Any other <code>&amp;</code> is kept as it is.
   *
   * @param text
   *          The text, or <code>null</code>.
   * @return The unescaped text, or <code>null</code>.
   */
  public static String unescapeXML(final String text) {
    if (text == null || text.indexOf('&') < 0) {
      return text;
    }
    final StringBuilder unescaped = new StringBuilder(text.length());
    int i = 0;
    while (i < text.length()) {
      final char c = text.charAt(i);
      final int semicolon = c == '&' ? text.indexOf(';', i) : -1;
      final String replacement =
        semicolon > i ? decode(text.substring(i + 1, semicolon)) : null;
      if (replacement == null) {
        unescaped.append(c);
        i++;
      } else {
        unescaped.append(replacement);
        i = semicolon + 1;
      }
    }
    return unescaped.toString();
  }

  /**
   * Decodes the name of an entity or character reference.
   *
   * @param name
   *          The text between <code>&amp;</code> and <code>;</code>.
   * @return The characters, or <code>null</code> if the name is not known.
   */
  private static String decode(final String name) {
    switch (name) {
    case "amp":
      return "&";
    case "lt":
      return "<";
    case "gt":
      return ">";
    case "quot":
      return "\"";
    case "apos":
      return "'";
    default:
      break;
    }
    if (name.length() > 1 && name.charAt(0) == '#') {
      try {
        final int codePoint = name.charAt(1) == 'x' || name.charAt(1) == 'X'
          ? Integer.parseInt(name.substring(2), 16)
          : Integer.parseInt(name.substring(1));
        if (Character.isValidCodePoint(codePoint)) {
          return new String(Character.toChars(codePoint));
        }
      } catch (final NumberFormatException e) {
        // Not a character reference: kept as it is.
      }
    }
    return null;
  }
}
