package norvora.util.client.domain.convert;

import norvora.omega3.codetable.CodeTableRepository;
import norvora.util.common.JDEException;
import norvora.util.common.domain.DomainException;
import norvora.util.common.util.CodeItem;

/**
 * Converter of code-table codes: a code (or CodeItem) formats as its description in the code
 * table named by the plug-in property <code>code-table-name</code>, in the plug-in's locale; the
 * locale-neutral form is the code itself, and text parses as the code. Without a table name a code
 * formats as itself.
 */
public class CodeTableConverter extends AbstractDomainConverter {

  /** The property naming the code table. */
  public static final String CODE_TABLE_NAME = "code-table-name";

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatValue(final Object value) throws DomainException {

    final String code = formatGenericValue(value);
    final String tableName = getProperty(CODE_TABLE_NAME);
    if (tableName == null || code.length() == 0) {
      return code;
    }
    try {
      return CodeTableRepository.getInstance().getCodeTable(tableName, getLocale())
        .getDescription(code);
    } catch (final JDEException e) {
      throw invalidText(code, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatGenericValue(final Object value) throws DomainException {

    if (value instanceof CodeItem) {
      return ((CodeItem) value).getCode();
    }
    if (value instanceof String) {
      return (String) value;
    }
    throw invalidValue(value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object parseText(final String text) {

    return text;
  }
}
