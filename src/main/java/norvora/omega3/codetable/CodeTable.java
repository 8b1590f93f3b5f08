package norvora.omega3.codetable;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norvora.util.client.ClientException;
import norvora.util.common.util.CodeItem;

/**
 * A code table in one locale: its items (enabled or not) in order, its default code, its named
 * views, and, for a table in a hierarchy, the names of the tables of that hierarchy.
 */
public class CodeTable implements Iterable<CodeItem> {

  /** The table's items, in order. */
  private final List<CodeItem> items;

  /** The items by code. */
  private final Map<String, CodeItem> itemsByCode = new LinkedHashMap<>();

  /** The table's default code. */
  private final String defaultCode;

  /** The named views, in order. */
  private final Map<String, CodeTableView> views;

  /** The names of the tables of the table's hierarchy, from the top; empty outside one. */
  private final String[] codeTableNames;

  /** The display names of those tables. */
  private final String[] displayNames;

  /**
   * Creates a code table.
   *
   * @param items the items, in order.
   * @param defaultCode the default code, or null.
   * @param views the named views, in order.
   * @param codeTableNames the names of the tables of its hierarchy; empty outside one.
   * @param displayNames the display names of those tables.
   */
  CodeTable(List<CodeItem> items, String defaultCode, Map<String, CodeTableView> views,
    String[] codeTableNames, String[] displayNames) {
    this.items = Collections.unmodifiableList(items);
    for (CodeItem item : items) {
      itemsByCode.put(item.getCode(), item);
    }
    this.defaultCode = defaultCode;
    this.views = views;
    this.codeTableNames = codeTableNames;
    this.displayNames = displayNames;
  }

  /**
   * Iterates over the items, enabled or not, in the table's order.
   *
   * @return the iterator.
   */
  @Override
  public Iterator<CodeItem> iterator() {
    return items.iterator();
  }

  /**
   * Gets the number of items, enabled or not.
   *
   * @return the number of items.
   */
  public int size() {
    return items.size();
  }

  /**
   * Gets the table's default code.
   *
   * @return the default code, or null.
   */
  public String getDefaultCode() {
    return defaultCode;
  }

  /**
   * Tells whether the table has named views.
   *
   * @return true if it has at least one.
   */
  public boolean hasViews() {
    return !views.isEmpty();
  }

  /**
   * Tells whether the table has a view of a name.
   *
   * @param viewName the view name.
   * @return true if it has.
   */
  public boolean hasNamedView(String viewName) {
    return views.containsKey(viewName);
  }

  /**
   * Gets a named view.
   *
   * @param viewName the view name.
   * @return the view, or null if the table has none of that name.
   */
  public CodeTableView getNamedView(String viewName) {
    return views.get(viewName);
  }

  /**
   * Tells whether the table belongs to a code-table hierarchy.
   *
   * @return true if it does.
   */
  public boolean isInHierarchy() {
    return codeTableNames.length > 0;
  }

  /**
   * Gets the names of the tables of the table's hierarchy, from the top.
   *
   * @return the names; empty outside a hierarchy.
   */
  public String[] getCodeTableNames() {
    return codeTableNames.clone();
  }

  /**
   * Gets the display names of the tables of the table's hierarchy, from the top.
   *
   * @return the display names; empty outside a hierarchy.
   */
  public String[] getDisplayNames() {
    return displayNames.clone();
  }

  /**
   * Gets the names of the table's views.
   *
   * @return the view names, in order.
   */
  public String[] getViewNames() {
    return views.keySet().toArray(new String[0]);
  }

  /**
   * Gets the description of a code.
   *
   * @param code the code.
   * @return its description.
   * @throws ClientException if the table has no such code.
   */
  public String getDescription(String code) throws ClientException {
    CodeItem item = itemsByCode.get(code);
    if (item == null) {
      throw new ClientException(-121012, String.valueOf(code));
    }
    return item.getDescription();
  }
}
