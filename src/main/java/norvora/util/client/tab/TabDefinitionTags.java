/*
 * Names of the elements and attributes in tab-config XML, held as string constants.
 * TabConfigHandler implements this interface so it can use them unqualified, comparing element
 * names to SAX local names and passing attribute names to getValue.
 */
package norvora.util.client.tab;

public interface TabDefinitionTags {

  String TABCONFIF_NAMESPACE = "http://www.vendor.example/util/client/tab-config";

  String ELEMENT_PAGE_PARAM = "page-param";

  String ATTR_ID = "id";

  String ELEMENT_MENU = "menu";

  String ELEMENT_CONTEXT = "context";

  String ATTR_PAGE_ID = "page-id";

  String ATTR_TAB_NAME = "tab-name";

  String ATTR_TAB_TITLE = "tab-title";

  String ATTR_TAB_ADMIN_NAME = "tab-admin-name";

  String ATTR_TAB_ADMIN_DESCRIPTION = "tab-admin-description";

  String ATTR_HEIGHT = "height";

  String ELEMENT_NAVIGATION = "navigation";

  String ELEMENT_SMART_PANEL = "smart-panel";

  String ATTR_WIDTH = "width";

  String ATTR_COLLAPSED = "collapsed";

  String ELEM_TAB_REFRESH = "tab-refresh";

  String ELEM_ONLOAD = "onload";

  String ELEM_ONSUBMIT = "onsubmit";

  /**
   * Same text as ELEMENT_CONTEXT; this one is read as an attribute of onload and onsubmit, not
   * matched as an element.
   */
  String ATTR_CONTEXT = "context";

  String ATTR_NAVIGATION = "navigation";

  String ATTR_MENUBAR = "menu-bar";

  String ATTR_MAINCONTENT = "main-content";

  String ATTR_NAME = "name";

  String ATTR_TITLE = "title";

  String ELEMENT_SSP = "ssp";

  String ELEMENT_SECTION = "section";

  String ELEMENT_APPLICATION = "application";

  public interface ElemTabConfig {

    String ELEMENT_NAME = "tab-config";

    String ID = "id";
  }

}
