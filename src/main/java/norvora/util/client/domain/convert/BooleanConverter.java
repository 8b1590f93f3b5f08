/*
 * Converts Boolean values to and from the text "true" or "false", where formatting accepts a
 * Boolean or text that parses as one, and parsing trims the text and ignores letter case.
 */
package norvora.util.client.domain.convert;

import norvora.util.common.domain.DomainException;

/**
 * Converter of Boolean values, as "true" and "false" (parsed in any letter case).
 */
public class BooleanConverter extends AbstractDomainConverter {

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatValue(final Object value) throws DomainException {

    if (value instanceof Boolean) {
      return value.toString();
    }
    if (value instanceof String) {
      // Text is normalised by parsing, so " TRUE " formats as "true", and text that is not a
      // boolean fails as invalid text, not invalid value.
      return parseText((String) value).toString();
    }
    throw invalidValue(value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object parseText(final String text) throws DomainException {

    final String trimmed = text.trim();
    if ("true".equalsIgnoreCase(trimmed)) {
      return Boolean.TRUE;
    }
    if ("false".equalsIgnoreCase(trimmed)) {
      return Boolean.FALSE;
    }
    // The message quotes the text as given, before trimming.
    throw invalidText(text, null);
  }
}
