package norvora.util.common.util;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A MIME content disposition such as <code>inline; filename=logo.png</code>:
 * a disposition type and parameters.
 */
public class ContentDisposition {

  /**
   * The disposition type, e.g. <code>inline</code> or
   * <code>attachment</code>.
   */
  private String disposition;

  /**
   * The parameters by lower-case name, in the order set.
   */
  private final Map<String, String> parameters =
    new LinkedHashMap<String, String>();

  /**
   * Creates a disposition with no type and no parameters.
   */
  public ContentDisposition() {
  }

  /**
   * Parses a content disposition, e.g.
   * <code>attachment; filename="report 1.pdf"</code>. The type and parameter
   * names are not case-sensitive; parameter values may be quoted.
   *
   * @param contentDisposition
   *          The text to parse.
   * @return The disposition, or <code>null</code> for <code>null</code> or
   *         blank text (no disposition known).
   * @throws ParseException
   *           if the type is not a token, or a parameter is not
   *           <code>name=value</code>.
   */
  public static ContentDisposition valueOf(final String contentDisposition)
    throws ParseException {
    if (StringUtils.isBlank(contentDisposition)) {
      return null;
    }
    final HeaderValue value = HeaderValue.parse(contentDisposition);
    if (!HeaderValue.isToken(value.getValue())) {
      throw new ParseException(contentDisposition, 0);
    }
    final ContentDisposition result = new ContentDisposition();
    result.setDisposition(value.getValue().toLowerCase(Locale.ROOT));
    result.parameters.putAll(value.getParameters());
    return result;
  }

  /**
   * Sets the disposition type.
   *
   * @param disposition
   *          The type, e.g. <code>inline</code> or <code>attachment</code>.
   */
  public void setDisposition(final String disposition) {
    this.disposition = disposition;
  }

  /**
   * Returns the disposition type.
   *
   * @return The type, e.g. <code>inline</code>, or <code>null</code> if none
   *         was set.
   */
  public String getDisposition() {
    return disposition;
  }

  /**
   * Sets a parameter, replacing any value it had.
   *
   * @param name
   *          The parameter name, in any case.
   * @param value
   *          The value.
   */
  public void setParameter(final String name, final String value) {
    parameters.put(name.toLowerCase(Locale.ROOT), value);
  }

  /**
   * Returns a copy of this disposition, which can be changed without changing
   * this one (a cached resource hands out copies, because a servlet overrides
   * the type for one response).
   *
   * @return The copy.
   */
  public ContentDisposition copy() {
    final ContentDisposition copy = new ContentDisposition();
    copy.disposition = disposition;
    copy.parameters.putAll(parameters);
    return copy;
  }

  /**
   * Returns the header form, e.g. <code>inline; filename=logo.png</code>.
   *
   * @return The disposition as text.
   */
  @Override
  public String toString() {
    return HeaderValue.format(String.valueOf(disposition), parameters);
  }
}
