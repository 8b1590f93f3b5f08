/*
 * Holds one tab configuration and writes it as a namespaced DOM document whose children keep the
 * order in which they were added. Each add method appends to a typed list and records in state a
 * Pair of a two-letter code and the new index. convertAsDocument walks state, looks each entry up
 * in its list and emits the matching element under a tc-prefixed tab-config root. TabRefresh uses
 * the same scheme for its onload and onsubmit events. Items put into a list through its getter or
 * setter are not recorded in state and so are not written.
 */
package norvora.util.client.tab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

/**
 * A POJO representing the tab configuration object. It is converted into
 * <code>org.w3c.dom.Document</code> by <code>convertAsDocument()</code>
 * <p>
 * <br>
 *
 *
 * @see XMLDocumentObject
 */
public class TabConfig implements XMLDocumentObject {

  /**
   * Written as the root id attribute with no null check.
   */
  private String id;

  private List<PageParam> pageParamList = new ArrayList<>();

  private List<TabConfig.Menu> menuList = new ArrayList<>();

  private List<TabConfig.Context> contextList = new ArrayList<>();

  private List<TabConfig.SmartPanel> smartPanelList = new ArrayList<>();

  private List<TabRefresh> tabRefreshList = new ArrayList<>();

  /**
   * Final and without a setter; navigation items arrive through addNavigation or
   * getNavigationList, and reference items only through addReference.
   */
  private final List<Navigation> navigationList = new ArrayList<>();

  private final List<Reference> referenceList = new ArrayList<>();

  /** List of pair object to hold the order at which events to be send */
  private List<Pair> state = new ArrayList<>();

  /**
   * Codes in state: PP page param, TR tab refresh, NV navigation, SP smart panel, CX context, MN
   * menu, RF reference. The index is size minus one right after the add, which is the position
   * just appended; addMenu, addPageParam, addMenu gives MN 0, PP 0, MN 1.
   */
  public void addPageParam(PageParam type) {
    getPageParamList().add(type);
    state.add(new Pair("PP", getPageParamList().size() - 1));
  }

  public void addTabRefresh(TabRefresh type) {
    getTabRefreshList().add(type);
    state.add(new Pair("TR", getTabRefreshList().size() - 1));
  }

  public void addNavigation(Navigation nav) {

    navigationList.add(nav);
    state.add(new Pair("NV", navigationList.size() - 1));
  }

  public void addSmartPanel(SmartPanel type) {
    getSmartPanelList().add(type);
    state.add(new Pair("SP", getSmartPanelList().size() - 1));
  }

  public void addContext(Context type) {
    getContextList().add(type);
    state.add(new Pair("CX", getContextList().size() - 1));
  }

  public void addMenu(Menu type) {
    getMenuList().add(type);
    state.add(new Pair("MN", getMenuList().size() - 1));
  }

  /**
   * Records the tab's application, section or shortcut panel reference in state, so that it is
   * written in its add order.
   *
   * @param ref the reference read from the tab configuration.
   */
  public void addReference(Reference ref) {
    referenceList.add(ref);
    state.add(new Pair("RF", referenceList.size() - 1));
  }

  public List<Navigation> getNavigationList() {
    return navigationList;
  }

  /**
   * Constructor
   */
  public TabConfig() {
    // no-op
  }

  /**
   * Populates a <code>org.w3c.dom.Document</code> object
   * with this configuration and returns it.
   *
   * @return a configured <code>org.w3c.dom.Document</code>
   */
  @Override
  public Document convertAsDocument() {

    Document doc = null;
    // A new factory is created on each call and made namespace-aware before the builder is taken
    // from it.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    String prefix = "tc";
    String nsURI = TabDefinitionTags.TABCONFIF_NAMESPACE;

    try {
      factory.setNamespaceAware(true);

      DocumentBuilder docBuilder = factory.newDocumentBuilder();
      DOMImplementation domImplementation = docBuilder.getDOMImplementation();

      Element root = null;
      // The root is created in the tab config namespace, then prefixed so it becomes
      // tc:tab-config.
      doc = domImplementation
        .createDocument(nsURI, "tab-config", null);
      root = doc.getDocumentElement();
      root.setPrefix(prefix);

      root.setAttribute("id", getId());

      // Iterating state instead of the lists gives add order: with MN 0, PP 0, MN 1 the output is
      // menu, page-param, menu. Each index is looked up in the current list, so a list replaced by
      // its setter is read at the recorded positions; a code not matched below writes nothing.
      for (Pair position : getState()) {

        if (position.getType().equals("PP")) {
          TabConfig.PageParam obj = getPageParamList().get(position
              .getIndex());
          Element elem = createElement(prefix, doc,
              "page-param");
          if (obj.getName() != null) {
            elem.setAttribute("name", obj.getName());
          }
          root.appendChild(elem);
        } else if (position.getType().equals("NV")) {
          TabConfig.Navigation obj = navigationList.get(position
              .getIndex());
          Element elem = createElement(prefix, doc,
              "navigation");
          if (obj.getId() != null) {
            elem.setAttribute("id", obj.getId());
          }
          if (obj.getPageId() != null) {
            elem.setAttribute("page-id", obj.getPageId());
          }
          root.appendChild(elem);
        } else if (position.getType().equals("MN")) {
          TabConfig.Menu obj = menuList.get(position.getIndex());
          Element elem = createElement(prefix, doc,
              "menu");
          if (obj.getId() != null) {
            elem.setAttribute("id", obj.getId());
          }
          root.appendChild(elem);
        } else if (position.getType().equals("RF")) {
          TabConfig.Reference obj = referenceList.get(position.getIndex());
          // The element name comes from the Reference itself, so the RF code covers ssp, section
          // and application elements.
          Element elem = createElement(prefix, doc, obj.getElement());
          if (obj.getId() != null) {
            elem.setAttribute("id", obj.getId());
          }
          root.appendChild(elem);
        } else if (position.getType().equals("SP")) {
          TabConfig.SmartPanel obj = smartPanelList.get(position
              .getIndex());
          Element elem = createElement(prefix, doc,
              "smart-panel");
          if (obj.getCollapsed() != null) {
            elem.setAttribute("collapsed", obj
                .getCollapsed());
          }
          if (obj.getPageId() != null) {
            elem.setAttribute("page-id", obj.getPageId());
          }
          if (obj.getTitle() != null) {
            elem.setAttribute("title", obj.getTitle());
          }
          if (obj.getWidth() != null) {
            elem.setAttribute("width", obj.getWidth());
          }
          root.appendChild(elem);
        } else if (position.getType().equals("TR")) {
          TabConfig.TabRefresh obj = tabRefreshList.get(position
              .getIndex());
          Element elem = createElement(prefix, doc,
              "tab-refresh");

          // Events are nested in their own add order from the TabRefresh state; a refresh with no
          // events gives an empty tab-refresh element.
          for (Pair pair : obj.getState()) {
            if (pair.getType().equals("OL")) {
              TabConfig.OnLoad onLoad = obj.getOnLoadList().get(pair
                  .getIndex());
              Element onElem = createElement(prefix, doc,
                  "onload");
              setPageTypeAttributes(onLoad, onElem);
              elem.appendChild(onElem);
            } else if (pair.getType().equals("OS")) {
              TabConfig.OnSubmit onSubmit = obj.getOnSubmitList().get(pair
                  .getIndex());
              Element onElem = createElement(prefix, doc,
                  "onsubmit");
              setPageTypeAttributes(onSubmit, onElem);
              elem.appendChild(onElem);
            }
          }
          root.appendChild(elem);
        } else if (position.getType().equals("CX")) {
          TabConfig.Context obj = contextList.get(position.getIndex());
          Element elem = createElement(prefix, doc,
              "context");
          if (obj.getHeight() != null) {
            elem.setAttribute("height", obj.getHeight());
          }
          if (obj.getPageId() != null) {
            elem.setAttribute("page-id", obj.getPageId());
          }
          if (obj.getTabName() != null) {
            elem.setAttribute("tab-name", obj.getTabName());
          }
          if (obj.getTabTitle() != null) {
            elem.setAttribute("tab-title", obj.getTabTitle());
          }
          if (obj.getTabAdminName() != null) {
            elem.setAttribute("tab-admin-name", obj
                .getTabAdminName());
          }
          if (obj.getTabAdminDescription() != null) {
            elem.setAttribute("tab-admin-description", obj
                .getTabAdminDescription());
          }
          root.appendChild(elem);
        }
      }

      // Sets the document location to the namespace URI once the tree is complete.
      doc.setDocumentURI(nsURI);

    } catch (Exception e) {
      // Checked parser and DOM exceptions are wrapped, so callers get an unchecked exception and
      // no document.
      throw new RuntimeException(e);
    }

    return doc;
  }

  private Element createElement(String prefix, Document doc,
    String elementName) {

    // The same constant as nsURI in convertAsDocument, so child elements share the root's namespace.
    Element elem = doc.createElementNS(TabDefinitionTags.TABCONFIF_NAMESPACE,
        elementName);
    elem.setPrefix(prefix);

    return elem;
  }

  /**
   * Serializes a document to standard output with DOM Load and Save; failures are only printed to
   * standard error.
   */
  private void printDocument(String title, Document doc) {
    try {

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();

      DOMImplementation impl = builder.getDOMImplementation();
      DOMImplementationLS ls = (DOMImplementationLS) impl;

      LSSerializer lss = ls.createLSSerializer();
      LSOutput lso = ls.createLSOutput();
      lso.setByteStream(System.out);

      lss.write(doc, lso);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Shared by onload and onsubmit elements because both extend PageType; each of the five
   * attributes is written only when non-null.
   */
  private void setPageTypeAttributes(TabConfig.PageType type, Element elem) {

    if (type.getContext() != null) {
      elem.setAttribute("context", type.getContext());
    }
    if (type.getMainContent() != null) {
      elem.setAttribute("main-content", type
          .getMainContent());
    }
    if (type.getMenuBar() != null) {
      elem.setAttribute("menu-bar", type.getMenuBar());
    }
    if (type.getNavigation() != null) {
      elem.setAttribute("navigation", type
          .getNavigation());
    }
    if (type.getPageId() != null) {
      elem.setAttribute("page-id", type.getPageId());
    }

  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public List<PageParam> getPageParamList() {
    return pageParamList;
  }

  public void setPageParamList(List<PageParam> pageParamList) {
    this.pageParamList = pageParamList;
  }

  public List<Menu> getMenuList() {
    return menuList;
  }

  public void setMenuList(List<Menu> menuList) {
    this.menuList = menuList;
  }

  public List<Context> getContextList() {
    return contextList;
  }

  public void setContextList(List<Context> contextList) {
    this.contextList = contextList;
  }

  public List<SmartPanel> getSmartPanelList() {
    return smartPanelList;
  }

  public void setSmartPanelList(List<SmartPanel> smartPanelList) {
    this.smartPanelList = smartPanelList;
  }

  public List<TabRefresh> getTabRefreshList() {
    return tabRefreshList;
  }

  public void setTabRefreshList(List<TabRefresh> tabRefreshList) {
    this.tabRefreshList = tabRefreshList;
  }

  /**
   * Exposes the live order list; an entry added directly must point at a valid index in its
   * matching list, or the list lookup in convertAsDocument throws IndexOutOfBoundsException.
   */
  public List<Pair> getState() {
    return state;
  }

  /**
   * Replacing state changes what convertAsDocument writes and in which order, while the item lists
   * stay untouched.
   */
  public void setState(List<Pair> state) {
    this.state = state;
  }

  /**
   * Written as a menu element carrying only its id.
   */
  public static class Menu {

    private String id;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }
  }

  /**
   * A reference of the tab to a configuration by its id: the element name is ssp, section or
   * application.
   */
  public static class Reference {

    private String element;
    private String id;

    /** @return the element name: ssp, section or application. */
    public String getElement() {
      return element;
    }

    /** @param element the element name: ssp, section or application. */
    public void setElement(String element) {
      this.element = element;
    }

    /** @return the id of the referenced configuration. */
    public String getId() {
      return id;
    }

    /** @param id the id of the referenced configuration. */
    public void setId(String id) {
      this.id = id;
    }
  }

  /**
   * Written as a navigation element whose id and page-id each appear only when set.
   */
  public static class Navigation {

    private String pageId;
    private String id;

    public String getPageId() {
      return pageId;
    }

    public void setPageId(String pageId) {
      this.pageId = pageId;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }
  }

  /**
   * Values are kept as read. isCollapsed is true only for a case-insensitive "true", so null or
   * "yes" give false.
   */
  public static class SmartPanel {

    private String pageId;
    private String title;
    private String width;
    private String collapsed;

    public String getPageId() {
      return pageId;
    }

    public void setPageId(String pageId) {
      this.pageId = pageId;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getWidth() {
      return width;
    }

    public void setWidth(String width) {
      this.width = width;
    }

    public String getCollapsed() {
      return collapsed;
    }

    public void setCollapsed(String collapsed) {
      this.collapsed = collapsed;
    }

    public boolean isCollapsed() {
      return new Boolean(collapsed).booleanValue();
    }
  }

  /**
   * The event name returned here matches the element name convertAsDocument writes for onload
   * events.
   */
  public static class OnLoad extends PageType {

    @Override
    public String getEventType() {
      return "onload";
    }

  }

  public static class OnSubmit extends PageType {

    @Override
    public String getEventType() {
      return "onsubmit";
    }

  }

  /**
   * Attributes common to tab refresh events; subclasses only supply the event name. The is methods
   * read the stored strings like isCollapsed, so only a case-insensitive "true" counts as true.
   */
  public abstract static class PageType {

    private String pageId;
    private String context;
    private String mainContent;
    private String navigation;
    private String menuBar;

    public abstract String getEventType();

    public String getPageId() {
      return pageId;
    }

    public void setPageId(String pageId) {
      this.pageId = pageId;
    }

    public String getContext() {
      return context;
    }

    public void setContext(String context) {
      this.context = context;
    }

    public String getMainContent() {
      return mainContent;
    }

    public void setMainContent(String mainContent) {
      this.mainContent = mainContent;
    }

    public String getNavigation() {
      return navigation;
    }

    public void setNavigation(String navigation) {
      this.navigation = navigation;
    }

    public String getMenuBar() {
      return menuBar;
    }

    public void setMenuBar(String menuBar) {
      this.menuBar = menuBar;
    }

    public boolean isContext() {
      return new Boolean(context).booleanValue();
    }

    public boolean isMenuBar() {
      return new Boolean(menuBar).booleanValue();
    }

    public boolean isNavigation() {
      return new Boolean(navigation).booleanValue();
    }

    public boolean isMainContent() {
      return new Boolean(mainContent).booleanValue();
    }

  }

  /**
   * Groups the onload and onsubmit events of one tab-refresh element, with its own state list for
   * their order.
   */
  public static class TabRefresh implements Serializable {

    private List<TabConfig.OnLoad> onLoadList = new ArrayList<>();
    private List<TabConfig.OnSubmit> onSubmitList = new ArrayList<>();

    /** List of pair object to hold the order at which events to be send */
    private List<Pair> state = new ArrayList<>();

    /**
     * Returns a new list with all onsubmit events first and all onload events after them, so it
     * does not follow add order; adds OL, OS, OL give OS, OL, OL.
     */
    public List<PageType> getAllEventList() {
      List<PageType> retList = new ArrayList<>();
      retList.addAll(onSubmitList);
      retList.addAll(onLoadList);

      return retList;
    }

    /**
     * OS and OL mark the list, and the index is the position just appended, the same scheme as the
     * TabConfig add methods.
     */
    public void addOnSubmit(TabConfig.OnSubmit obj) {
      getOnSubmitList().add(obj);
      state.add(new Pair("OS", getOnSubmitList().size() - 1));
    }

    public void addOnLoad(TabConfig.OnLoad obj) {
      getOnLoadList().add(obj);
      state.add(new Pair("OL", getOnLoadList().size() - 1));
    }

    public List<OnLoad> getOnLoadList() {
      return onLoadList;
    }

    public void setOnLoadList(List<OnLoad> onLoadList) {
      this.onLoadList = onLoadList;
    }

    public List<OnSubmit> getOnSubmitList() {
      return onSubmitList;
    }

    public void setOnSubmitList(List<OnSubmit> onSubmitList) {
      this.onSubmitList = onSubmitList;
    }

    public List<Pair> getState() {
      return state;
    }

    public void setState(List<Pair> state) {
      this.state = state;
    }
  }

  /**
   * Written as a context element; each of the six attributes appears only when non-null.
   */
  public static class Context implements Serializable {

    private String pageId;
    private String tabName;
    private String tabTitle;
    private String tabAdminName;
    private String tabAdminDescription;
    private String height;

    public String getPageId() {
      return pageId;
    }

    public void setPageId(String pageId) {
      this.pageId = pageId;
    }

    public String getTabName() {
      return tabName;
    }

    public void setTabName(String tabName) {
      this.tabName = tabName;
    }

    public String getTabTitle() {
      return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
      this.tabTitle = tabTitle;
    }

    public String getTabAdminName() {
      return tabAdminName;
    }

    public void setTabAdminName(String tabAdminName) {
      this.tabAdminName = tabAdminName;
    }

    public String getTabAdminDescription() {
      return tabAdminDescription;
    }

    public void setTabAdminDescription(String tabAdminDescription) {
      this.tabAdminDescription = tabAdminDescription;
    }

    public String getHeight() {
      return height;
    }

    public void setHeight(String height) {
      this.height = height;
    }
  }

  /**
   * Written as a page-param element whose only attribute is its name, included when non-null.
   */
  public static class PageParam implements Serializable {

    private String name;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

  }

}
