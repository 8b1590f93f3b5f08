package norvora.omega3.codetable;

import java.util.Collections;
import java.util.List;

import norvora.util.common.util.CodeItem;

/**
 * A named view of a code table: a subset of its codes, in the view's order, with the view's own
 * default code.
 */
public class CodeTableView {

  /** The view's default code. */
  private final String defaultCode;

  /** The view's items. */
  private final List<CodeItem> codeItems;

  /**
   * Creates a view.
   *
   * @param defaultCode the view's default code, or null.
   * @param codeItems the view's items, in order.
   */
  CodeTableView(String defaultCode, List<CodeItem> codeItems) {
    this.defaultCode = defaultCode;
    this.codeItems = Collections.unmodifiableList(codeItems);
  }

  /**
   * Gets the view's default code.
   *
   * @return the default code, or null.
   */
  public String getDefaultCode() {
    return defaultCode;
  }

  /**
   * Tells whether the view holds a code.
   *
   * @param code the code.
   * @return true if the view holds it.
   */
  public boolean hasCode(String code) {
    for (CodeItem item : codeItems) {
      if (item.getCode().equals(code)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gets the view's items.
   *
   * @return the items, in the view's order.
   */
  public List<CodeItem> getCodeItems() {
    return codeItems;
  }
}
