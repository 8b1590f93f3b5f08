package norvora.util.client.domain.defaults;

import norvora.omega3.codetable.CodeTable;
import norvora.omega3.codetable.CodeTableRepository;
import norvora.util.client.domain.convert.CodeTableConverter;
import norvora.util.common.JDEException;
import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.common.domain.DomainException;
import norvora.util.common.util.CodeItem;

/**
 * The default of a code-table domain: the CodeItem of the default code of the table named by the
 * plug-in property <code>code-table-name</code>, in the plug-in's locale. A table with no default
 * code (or no table name) gives an item with the empty code, which selects nothing.
 */
public class CodeTableDefault extends AbstractDomainPlugIn implements DomainDefault {

  /** Message: the code table cannot be read. */
  private static final int NO_CODE_TABLE = -121713;

  /**
   * {@inheritDoc}
   */
  public String getName() {

    return PLUG_IN_NAME;
  }

  /**
   * {@inheritDoc}
   */
  public Object getDisplayedDefault() throws DomainException {

    final String tableName = getProperty(CodeTableConverter.CODE_TABLE_NAME);
    if (tableName != null) {
      try {
        final CodeTable table =
          CodeTableRepository.getInstance().getCodeTable(tableName, getLocale());
        final String code = table.getDefaultCode();
        for (final CodeItem item : table) {
          if (item.getCode().equals(code)) {
            return item;
          }
        }
      } catch (final JDEException e) {
        throw new DomainException(NO_CODE_TABLE, tableName, e);
      }
    }
    return new CodeItem("", "", true);
  }
}
