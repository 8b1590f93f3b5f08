package norvora.util.client.domain.convert;

import java.text.NumberFormat;
import java.text.ParsePosition;

import norvora.util.common.domain.DomainException;

/**
 * Converter of whole numbers (Long values). Display text uses the locale's digit grouping, such
 * as "1,234"; the locale-neutral form has none. Both parse.
 */
public class LongConverter extends AbstractDomainConverter {

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatValue(final Object value) throws DomainException {

    return NumberFormat.getIntegerInstance(getLocale()).format(toLong(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatGenericValue(final Object value) throws DomainException {

    return String.valueOf(toLong(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object parseText(final String text) throws DomainException {

    final String trimmed = text.trim();
    try {
      return Long.valueOf(trimmed);
    } catch (final NumberFormatException e) {
      final NumberFormat format = NumberFormat.getIntegerInstance(getLocale());
      format.setParseIntegerOnly(true);
      final ParsePosition position = new ParsePosition(0);
      final Number number = format.parse(trimmed, position);
      if (number == null || position.getIndex() != trimmed.length()
        || !(number instanceof Long)) {
        throw invalidText(text, e);
      }
      return number;
    }
  }

  /**
   * Reads a value as a long.
   *
   * @param value a whole number, or text of one
   * @return the long
   * @throws DomainException if it is neither
   */
  private long toLong(final Object value) throws DomainException {

    if (value instanceof Long || value instanceof Integer || value instanceof Short
      || value instanceof Byte) {
      return ((Number) value).longValue();
    }
    if (value instanceof String) {
      return ((Long) parseText((String) value)).longValue();
    }
    throw invalidValue(value);
  }
}
