package norvora.util.common.util;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The parsed form of a MIME header value <code>value; name=value ...</code>
 * that {@link ContentType} and {@link ContentDisposition} share.
 */
final class HeaderValue {

  /**
   * Characters that may not appear in a token (RFC 2045).
   */
  private static final String SPECIALS = "()<>@,;:\\\"/[]?=";

  /**
   * The leading value, trimmed.
   */
  private final String value;

  /**
   * The parameters by lower-case name, in the order given.
   */
  private final Map<String, String> parameters;

  /**
   * Creates a parsed header value.
   *
   * @param value
   *          The leading value.
   * @param parameters
   *          The parameters.
   */
  private HeaderValue(final String value,
    final Map<String, String> parameters) {
    this.value = value;
    this.parameters = parameters;
  }

  /**
   * Returns the leading value.
   *
   * @return The value before the first parameter.
   */
  String getValue() {
    return value;
  }

  /**
   * Returns the parameters.
   *
   * @return The parameters by lower-case name.
   */
  Map<String, String> getParameters() {
    return parameters;
  }

  /**
   * Parses <code>value *(; name=value)</code>, where a parameter value is a
   * token or a quoted string with backslash escapes.
   *
   * @param text
   *          The text to parse.
   * @return The parsed value.
   * @throws ParseException
   *           if a parameter is not <code>name=value</code>, or a quoted
   *           string is not closed.
   */
  static HeaderValue parse(final String text) throws ParseException {
    int pos = text.indexOf(';');
    final String value = (pos < 0 ? text : text.substring(0, pos)).trim();
    final Map<String, String> parameters = new LinkedHashMap<String, String>();
    while (pos >= 0) {
      // pos is at a ';'. A trailing ';' with nothing after it is allowed.
      pos = skipSpace(text, pos + 1);
      if (pos == text.length()) {
        break;
      }
      final int eq = text.indexOf('=', pos);
      if (eq < 0) {
        throw new ParseException(text, pos);
      }
      final String name = text.substring(pos, eq).trim();
      if (!isToken(name)) {
        throw new ParseException(text, pos);
      }
      pos = skipSpace(text, eq + 1);
      final StringBuilder parameterValue = new StringBuilder();
      if (pos < text.length() && text.charAt(pos) == '"') {
        pos++;
        while (pos < text.length() && text.charAt(pos) != '"') {
          if (text.charAt(pos) == '\\' && pos + 1 < text.length()) {
            pos++;
          }
          parameterValue.append(text.charAt(pos++));
        }
        if (pos == text.length()) {
          throw new ParseException(text, pos);
        }
        pos = skipSpace(text, pos + 1);
        if (pos < text.length() && text.charAt(pos) != ';') {
          throw new ParseException(text, pos);
        }
      } else {
        final int end = text.indexOf(';', pos);
        parameterValue.append(
          (end < 0 ? text.substring(pos) : text.substring(pos, end)).trim());
        pos = end < 0 ? text.length() : end;
      }
      parameters.put(name.toLowerCase(Locale.ROOT), parameterValue.toString());
      if (pos == text.length()) {
        break;
      }
    }
    return new HeaderValue(value, parameters);
  }

  /**
   * Writes a value with its parameters, quoting parameter values that are not
   * tokens.
   *
   * @param value
   *          The leading value.
   * @param parameters
   *          The parameters.
   * @return The header text, e.g. <code>inline; filename="a b.txt"</code>.
   */
  static String format(final String value,
    final Map<String, String> parameters) {
    final StringBuilder text = new StringBuilder(value);
    for (final Map.Entry<String, String> parameter : parameters.entrySet()) {
      text.append("; ").append(parameter.getKey()).append('=');
      final String parameterValue = parameter.getValue();
      if (isToken(parameterValue)) {
        text.append(parameterValue);
      } else {
        text.append('"')
          .append(parameterValue.replace("\\", "\\\\").replace("\"", "\\\""))
          .append('"');
      }
    }
    return text.toString();
  }

  /**
   * Tells whether a text is a non-empty token: no spaces, controls or
   * specials.
   *
   * @param text
   *          The text to test.
   * @return <code>true</code> for a token.
   */
  static boolean isToken(final String text) {
    if (text == null || text.length() == 0) {
      return false;
    }
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      if (c <= ' ' || c >= 127 || SPECIALS.indexOf(c) >= 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Skips white space.
   *
   * @param text
   *          The text.
   * @param pos
   *          The position to start at.
   * @return The position of the next non-space character, or the length.
   */
  private static int skipSpace(final String text, final int pos) {
    int i = pos;
    while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
      i++;
    }
    return i;
  }
}
