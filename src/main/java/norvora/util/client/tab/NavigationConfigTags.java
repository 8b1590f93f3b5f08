/*
 * Element and attribute names of the navigation configuration XML, plus the namespace they belong
 * to. NavigationConfigHandler implements this interface to match SAX local names against them, and
 * NavigationConfig reuses them when it rebuilds a DOM document.
 */
package norvora.util.client.tab;

/**
 * Tag keys for navigation configuration XML.
 * 
 */
public interface NavigationConfigTags {

  static final String NAMESPACE = "http://www.vendor.example/util/client/navigation-config";

  // XML tag names
  static final String ELEMENT_NAVIGATION = "navigation";

  static final String ELEMENT_LOADER_REGISTRY = "loader-registry";

  static final String ELEMENT_LOADER = "loader";

  static final String ELEMENT_NODES = "nodes";

  static final String ELEMENT_HIGHLIGHT = "highlight";

  static final String ELEMENT_NAVIGATION_PAGE = "navigation-page";

  static final String ELEMENT_NAVIGATION_GROUP = "navigation-group";

  // XML attributes names
  static final String ATTR_ID = "id";

  static final String ATTR_TITLE = "title";

  static final String ATTR_DESCRIPTION = "description";

  static final String ATTR_VISIBLE = "visible";

  static final String ATTR_DYNAMIC = "dynamic";

  /**
   * Read on both navigation-page and highlight elements; on highlight it names the page added to
   * the current page's highlight list.
   */
  static final String ATTR_PAGE_ID = "page-id";

  static final String ATTR_ICON = "icon";

  static final String ATTR_CLASS = "class";
}
