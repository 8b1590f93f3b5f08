package norvora.util.client.domain.convert;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import norvora.util.common.domain.DomainException;

/**
 * Converter of java.util.Date values, as yyyy-MM-dd (parsed strictly) both for display and in
 * the locale-neutral form.
 */
public class DateConverter extends AbstractDomainConverter {

  private static final String PATTERN = "yyyy-MM-dd";

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatValue(final Object value) throws DomainException {

    return newFormat().format(toDate(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object parseText(final String text) throws DomainException {

    final String trimmed = text.trim();
    final ParsePosition position = new ParsePosition(0);
    final Date date = newFormat().parse(trimmed, position);
    if (date == null || position.getIndex() != trimmed.length()) {
      throw invalidText(text, null);
    }
    return date;
  }

  /**
   * Makes a strict format.
   *
   * @return the format
   */
  private SimpleDateFormat newFormat() {

    final SimpleDateFormat format = new SimpleDateFormat(PATTERN, getLocale());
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
