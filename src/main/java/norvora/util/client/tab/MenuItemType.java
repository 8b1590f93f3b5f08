/*
 * Holds the menu-item-specific settings read from or written to a menu-item element, on top of the
 * title, tooltip, visibility and identity data of NamedElementType. All six values are kept as raw
 * attribute strings with no parsing. Null means the attribute was absent, and MenuConfig leaves
 * null values out of the written element.
 */
package norvora.util.client.tab;

public class MenuItemType extends NamedElementType {

  /**
   * Each field pairs with one ElemMenuItem attribute: open-as, append-ellipsis, type, page-id,
   * window-options and dynamic.
   */
  private String openAs;
  private String appendEllipsis;
  private String type;
  private String pageId;
  private String windowOptions;
  private String dynamic;

  /**
   * constructor
   */
  public MenuItemType() {
    //
  }

  /**
   * @return openAs
   */
  public final String getOpenAs() {
    return openAs;
  }

  /**
   * @param openAs
   */
  public void setOpenAs(String openAs) {
    this.openAs = openAs;
  }

  /**
   * @return appendEllipsis
   */
  public String getAppendEllipsis() {
    return appendEllipsis;
  }

  /**
   * @param appendEllipsis
   */
  public void setAppendEllipsis(String appendEllipsis) {
    this.appendEllipsis = appendEllipsis;
  }

  /**
   * @return type
   */
  public String getType() {
    return type;
  }

  /**
   * @param type
   */
  public void setType(String type) {
    this.type = type;
  }

  public String getPageId() {
    return pageId;
  }

  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

  public String getWindowOptions() {
    return windowOptions;
  }

  public void setWindowOptions(String windowOptions) {
    this.windowOptions = windowOptions;
  }

  public String getDynamic() {
    return dynamic;
  }

  public void setDynamic(String dynamic) {
    this.dynamic = dynamic;
  }

}
