package norvora.util.client.domain.convert;

/**
 * Converter of text values: a value formats as its string form, and text parses as itself.
 */
public class StringConverter extends AbstractDomainConverter {

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatValue(final Object value) {

    return value.toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object parseText(final String text) {

    return text;
  }
}
