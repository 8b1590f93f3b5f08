package norvora.omega3.codetable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norvora.util.client.ClientException;
import norvora.util.common.JDEException;
import norvora.util.common.util.CodeItem;
import norvora.util.interfaces.CodeTableAdminPkg.CodeTableAdmin_getCodeTable_TH;

/**
 * The client's code tables: each is fetched once per name and locale from the server and kept
 * until {@link #clearCache()}.
 */
public class CodeTableRepository {

  /** The separator of the codes of a multiple selection. */
  private static final String SELECTION_SEPARATOR = "\t";

  /** The one repository. */
  private static final CodeTableRepository INSTANCE = new CodeTableRepository();

  /** The server's answers, by table name and locale. */
  private final Map<String, TableData> data = new ConcurrentHashMap<>();

  /** The tables built from them, by table name and locale. */
  private final Map<String, CodeTable> tables = new ConcurrentHashMap<>();

  /** Not instantiated: use {@link #getInstance()}. */
  private CodeTableRepository() {
  }

  /**
   * Gets the repository.
   *
   * @return the repository.
   */
  public static CodeTableRepository getInstance() {
    return INSTANCE;
  }

  /**
   * Forgets every table, so the next lookups ask the server again.
   */
  public void clearCache() {
    tables.clear();
    data.clear();
  }

  /**
   * Gets a code table.
   *
   * @param name the table name.
   * @param locale the locale of its descriptions, or null for the table stored without one.
   * @return the table.
   * @throws JDEException if the server has no such table or the call fails.
   */
  public CodeTable getCodeTable(String name, Locale locale) throws JDEException {
    String key = name + "|" + locale;
    CodeTable table = tables.get(key);
    if (table == null) {
      TableData tableData = getData(name, locale);
      List<CodeItem> items = new ArrayList<>();
      Map<String, CodeItem> byCode = new LinkedHashMap<>();
      for (int i = 0; i < tableData.codes.length; i++) {
        CodeItem item = new CodeItem(tableData.codes[i], tableData.descriptions[i],
          tableData.enabled[i]);
        items.add(item);
        byCode.put(item.getCode(), item);
      }
      Map<String, CodeTableView> views = new LinkedHashMap<>();
      for (int i = 0; i < tableData.viewNames.length; i++) {
        List<CodeItem> viewItems = new ArrayList<>();
        for (String code : tableData.viewCodes[i].split(SELECTION_SEPARATOR)) {
          if (byCode.containsKey(code)) {
            viewItems.add(byCode.get(code));
          }
        }
        views.put(tableData.viewNames[i], new CodeTableView(tableData.viewDefaults[i], viewItems));
      }

      // The hierarchy runs from the top table, found through the parent tables, down through the
      // child tables.
      List<String> names = new ArrayList<>();
      List<String> displayNames = new ArrayList<>();
      if (tableData.parentTable != null || tableData.childTable != null) {
        String top = name;
        for (TableData above = tableData; above.parentTable != null; ) {
          top = above.parentTable;
          above = getData(top, locale);
        }
        for (String level = top; level != null; level = getData(level, locale).childTable) {
          names.add(level);
          displayNames.add(getData(level, locale).displayName);
        }
      }
      table = new CodeTable(items, tableData.defaultCode, views, names.toArray(new String[0]),
        displayNames.toArray(new String[0]));
      tables.put(key, table);
    }
    return table;
  }

  /**
   * Gets a code table narrowed to the view that a filtering context names. A context that names
   * no view of the table leaves the table whole.
   *
   * @param name the table name.
   * @param locale the locale of its descriptions.
   * @param filteringContext the name of a view, or null.
   * @return the table, or a table of the view's items with the view's default code.
   * @throws JDEException if the server has no such table or the call fails.
   */
  public CodeTable getCodeTable(String name, Locale locale, String filteringContext)
    throws JDEException {
    CodeTable table = getCodeTable(name, locale);
    if (filteringContext == null || !table.hasNamedView(filteringContext)) {
      return table;
    }
    CodeTableView view = table.getNamedView(filteringContext);
    return new CodeTable(view.getCodeItems(), view.getDefaultCode(),
      new LinkedHashMap<String, CodeTableView>(), table.getCodeTableNames(),
      table.getDisplayNames());
  }

  /**
   * Gets the codes of the child table of a hierarchy that belong to one code of its parent.
   *
   * @param parentName the parent table name.
   * @param parentCode the parent code.
   * @param locale the locale of the descriptions.
   * @return a table of the child codes of that code, in the child table's order.
   * @throws JDEException if the parent table has no such code or no child table, or a lookup
   * fails.
   */
  public CodeTable getChildCodeTable(String parentName, String parentCode, Locale locale)
    throws JDEException {
    getCodeTable(parentName, locale).getDescription(parentCode);
    String childName = getData(parentName, locale).childTable;
    if (childName == null) {
      throw new ClientException(-121013, parentName);
    }
    CodeTable child = getCodeTable(childName, locale);
    TableData childData = getData(childName, locale);
    List<CodeItem> items = new ArrayList<>();
    String defaultCode = null;
    int i = 0;
    for (CodeItem item : child) {
      if (parentCode.equals(childData.parentCodes[i++])) {
        items.add(item);
        if (item.getCode().equals(child.getDefaultCode())) {
          defaultCode = item.getCode();
        }
      }
    }
    return new CodeTable(items, defaultCode, new LinkedHashMap<String, CodeTableView>(),
      child.getCodeTableNames(), child.getDisplayNames());
  }

  /**
   * Gets the descriptions of the codes of a multiple selection.
   *
   * @param name the table name.
   * @param selectedCodes the selected codes, separated by tab characters.
   * @param locale the locale of the descriptions.
   * @return the descriptions, in the order of the selection.
   * @throws JDEException if the table or one of the codes is unknown.
   */
  public String[] getSelectedCodes(String name, String selectedCodes, Locale locale)
    throws JDEException {
    CodeTable table = getCodeTable(name, locale);
    List<String> descriptions = new ArrayList<>();
    for (String code : selectedCodes.split(SELECTION_SEPARATOR)) {
      if (!code.isEmpty()) {
        descriptions.add(table.getDescription(code));
      }
    }
    return descriptions.toArray(new String[0]);
  }

  /** Gets the server's answer for a table, asking the server on the first lookup. */
  private TableData getData(String name, Locale locale) throws JDEException {
    String key = name + "|" + locale;
    TableData tableData = data.get(key);
    if (tableData == null) {
      CodeTableAdmin_getCodeTable_TH server = new CodeTableAdmin_getCodeTable_TH();
      server.setFieldValue(0, name);
      server.setFieldValue(1, locale == null ? "" : locale.toString());
      server.callServer();
      if (Boolean.parseBoolean(server.getFieldValue(2))) {
        throw new ClientException(-121011, String.valueOf(name), String.valueOf(locale));
      }
      tableData = new TableData();
      tableData.displayName = server.getFieldValue(3);
      tableData.defaultCode = server.getFieldValue(4);
      tableData.parentTable = server.getFieldValue(5);
      tableData.childTable = server.getFieldValue(6);
      tableData.codes = (String[]) server.getRawProperties(7);
      tableData.descriptions = (String[]) server.getRawProperties(8);
      tableData.parentCodes = (String[]) server.getRawProperties(10);
      Object[] enabled = server.getRawProperties(9);
      tableData.enabled = new boolean[enabled.length];
      for (int i = 0; i < enabled.length; i++) {
        tableData.enabled[i] = Boolean.TRUE.equals(enabled[i]);
      }
      tableData.viewNames = (String[]) server.getRawProperties(11);
      tableData.viewDefaults = (String[]) server.getRawProperties(12);
      tableData.viewCodes = (String[]) server.getRawProperties(13);
      data.put(key, tableData);
    }
    return tableData;
  }

  /** One table as the server gives it. */
  private static final class TableData {
    private String displayName;
    private String defaultCode;
    private String parentTable;
    private String childTable;
    private String[] codes;
    private String[] descriptions;
    private boolean[] enabled;
    private String[] parentCodes;
    private String[] viewNames;
    private String[] viewDefaults;
    private String[] viewCodes;
  }
}
