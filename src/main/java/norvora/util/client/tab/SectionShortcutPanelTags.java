/*
 * Names shared by reading and writing section shortcut panel XML; the handler implements this
 * interface to use them unqualified.
 */
package norvora.util.client.tab;

public interface SectionShortcutPanelTags {

  /**
   * Namespace given to every element SectionShortcutPanelConfig writes.
   */
  static final String NAMESPACE = "http://www.vendor.example/util/client/section-shortcut-panel";

  /**
   * section-shortcut-panel element
   */
  static final String ELEMENT_SHORTCUTPANEL = "section-shortcut-panel";

  static final String ELEMENT_NODES = "nodes";

  static final String ELEMENT_NODE = "node";

  static final String ATTR_ID = "id";

  static final String ATTR_TITLE = "title";

  static final String ATTR_VISIBLE = "visible";

  static final String ATTR_OPENAS = "open-as";

  static final String ATTR_APPEND_ELLIPSIS = "append-ellipsis";

  static final String ATTR_PAGE_ID = "page-id";

  static final String ATTR_TYPE = "type";

}
