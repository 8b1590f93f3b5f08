package norvora.util.client.domain.convert;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import norvora.util.common.domain.DomainException;

/**
 * Converter of java.util.Date values. The plug-in property <code>pattern</code> is the display
 * form and <code>generic-pattern</code> the locale-neutral form (SimpleDateFormat patterns, both
 * default to yyyy-MM-dd). Text parses in either form.
 */
public class DateConverter extends AbstractDomainConverter {

  private static final String DEFAULT_PATTERN = "yyyy-MM-dd";

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatValue(final Object value) throws DomainException {

    return newFormat("pattern").format(toDate(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatGenericValue(final Object value) throws DomainException {

    return newFormat("generic-pattern").format(toDate(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object parseText(final String text) throws DomainException {

    final String trimmed = text.trim();
    for (final String property : new String[] { "pattern", "generic-pattern" }) {
      final ParsePosition position = new ParsePosition(0);
      final Date date = newFormat(property).parse(trimmed, position);
      if (date != null && position.getIndex() == trimmed.length()) {
        return date;
      }
    }
    throw invalidText(text, null);
  }

  /**
   * Makes a strict format for a pattern property.
   *
   * @param property the property naming the pattern
   * @return the format
   */
  private SimpleDateFormat newFormat(final String property) {

    final String pattern = getProperty(property);
    final SimpleDateFormat format =
      new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, getFormatLocale());
    format.setLenient(false);
    return format;
  }

  /**
   * Reads a value as a date.
   *
   * @param value a date, or text of one
   * @return the date
   * @throws DomainException if it is neither
   */
  private Date toDate(final Object value) throws DomainException {

    if (value instanceof Date) {
      return (Date) value;
    }
    if (value instanceof String) {
      return (Date) parseText((String) value);
    }
    throw invalidValue(value);
  }
}
