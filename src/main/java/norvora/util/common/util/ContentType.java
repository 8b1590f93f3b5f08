package norvora.util.common.util;

import java.text.ParseException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * A MIME content type such as <code>text/html; charset=utf-8</code>: a
 * primary type, a sub-type and parameters. Instances are immutable, so one
 * instance may be shared by many resources.
 */
public final class ContentType {

  /**
   * The primary type, in lower case.
   */
  private final String primaryType;

  /**
   * The sub-type, in lower case.
   */
  private final String subType;

  /**
   * The parameters by lower-case name, in the order given.
   */
  private final Map<String, String> parameters;

  /**
   * Creates a content type from its parsed parts.
   *
   * @param primaryType
   *          The primary type.
   * @param subType
   *          The sub-type.
   * @param parameters
   *          The parameters by lower-case name.
   */
  private ContentType(final String primaryType, final String subType,
    final Map<String, String> parameters) {
    this.primaryType = primaryType;
    this.subType = subType;
    this.parameters = Collections.unmodifiableMap(parameters);
  }

  /**
   * Parses a content type, e.g. <code>text/plain;charset=us-ascii</code>.
   * Type, sub-type and parameter names are not case-sensitive; parameter values
   * may be quoted.
   *
   * @param contentType
   *          The text to parse.
   * @return The content type, or <code>null</code> for <code>null</code> or
   *         blank text (no content type known).
   * @throws ParseException
   *           if the text is not <code>type/subtype</code> followed by
   *           <code>; name=value</code> parameters.
   */
  public static ContentType valueOf(final String contentType)
    throws ParseException {
    if (StringUtils.isBlank(contentType)) {
      return null;
    }
    final HeaderValue value = HeaderValue.parse(contentType);
    final String type = value.getValue();
    final int slash = type.indexOf('/');
    if (slash <= 0 || slash == type.length() - 1
      || type.indexOf('/', slash + 1) >= 0
      || !HeaderValue.isToken(type.substring(0, slash))
      || !HeaderValue.isToken(type.substring(slash + 1))) {
      throw new ParseException(contentType, 0);
    }
    return new ContentType(type.substring(0, slash).toLowerCase(Locale.ROOT),
      type.substring(slash + 1).toLowerCase(Locale.ROOT),
      value.getParameters());
  }

  /**
   * Returns the primary type, e.g. <code>text</code>.
   *
   * @return The primary type in lower case.
   */
  public String getPrimaryType() {
    return primaryType;
  }

  /**
   * Returns a parameter value, e.g. the <code>charset</code>.
   *
   * @param name
   *          The parameter name, in any case.
   * @return The value, or <code>null</code> if the parameter is absent.
   */
  public String getParameter(final String name) {
    return name == null ? null
      : parameters.get(name.toLowerCase(Locale.ROOT));
  }

  /**
   * Returns the header form, e.g. <code>text/html; charset=utf-8</code>.
   *
   * @return The content type as text.
   */
  @Override
  public String toString() {
    return HeaderValue.format(primaryType + "/" + subType, parameters);
  }
}
