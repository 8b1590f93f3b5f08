/*
 * Holds one parsed section from section-config XML and writes it back out as a namespaced DOM
 * document. Tabs and shortcut panel references sit in separate lists, while state records, in the
 * order they were added, a Pair of kind and list index. convertAsDocument walks state, so the
 * output keeps the original interleaving of the two kinds. Items must be added through addTab or
 * addShortcutPanelRef; appending to a list directly leaves state without an entry, and that item
 * is never written.
 */
package norvora.util.client.tab;

import norvora.util.common.util.StringUtils;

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
 * Models the section element in section-config.xml
 * 
 */
public class SectionConfig implements XMLDocumentObject {

  /**
   * Reference to a shortcut panel, written as a shortcut-panel-ref element whose id attribute
   * carries this id.
   */
  public static class ShortcutRefType {

    private String id;

    /**
     * @return Returns the id.
     */
    public String getId() {
      return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(String id) {
      this.id = id;
    }

  }

  /**
   * Reference to a tab, written as a tab element carrying only its id.
   */
  public static class Tab {

    private String id;

    /**
     * @return Returns the id.
     */
    public String getId() {
      return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(String id) {
      this.id = id;
    }

  }

  private String id;
  private String title;
  /**
   * Kept as the raw attribute string and copied back unchanged; it is not parsed as a boolean
   * here.
   */
  private String hideTabContainer;
  private String defaultPageId;
  private List<ShortcutRefType> shortcutPanelRefList = new ArrayList<SectionConfig.ShortcutRefType>();
  private List<Tab> tabList = new ArrayList<SectionConfig.Tab>();
  /**
   * Each Pair holds "TAB" or "SPR" and an index into the matching list, e.g. addTab,
   * addShortcutPanelRef, addTab gives TAB/0, SPR/0, TAB/1.
   */
  private List<Pair> state = new ArrayList<Pair>();

  public void addTab(Tab t) {
    getTabList().add(t);
    // The index is size - 1 after the add, so it points at the tab just appended.
    state.add(new Pair("TAB", getTabList().size() - 1));
  }

  public void addShortcutPanelRef(ShortcutRefType s) {
    getShortcutPanelRefList().add(s);
    state.add(new Pair("SPR", getShortcutPanelRefList().size() - 1));
  }

  /**
   * @return Returns the shortcutPanelRefList.
   */
  public List<ShortcutRefType> getShortcutPanelRefList() {
    return shortcutPanelRefList;
  }

  /**
   * @param shortcutPanelRefList The shortcutPanelRefList to set.
   */
  public void setShortcutPanelRefList(
    List<ShortcutRefType> shortcutPanelRefList) {
    this.shortcutPanelRefList = shortcutPanelRefList;
  }

  /**
   * @return Returns the tabList.
   */
  public List<Tab> getTabList() {
    return tabList;
  }

  /**
   * @param tabList The tabList to set.
   */
  public void setTabList(List<Tab> tabList) {
    this.tabList = tabList;
  }

  /**
   * @return Returns the id.
   */
  public String getId() {
    return id;
  }

  /**
   * @param id The id to set.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return Returns the title.
   */
  public String getTitle() {
    return title;
  }

  /**
   * @param title The title to set.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * @return Returns the hideTabContainer.
   */
  public String getHideTabContainer() {
    return hideTabContainer;
  }

  /**
   * @param hideTabContainer The hideTabContainer to set.
   */
  public void setHideTabContainer(String hideTabContainer) {
    this.hideTabContainer = hideTabContainer;
  }

  /**
   * @return Returns the defaultPageId.
   */
  public String getDefaultPageId() {
    return defaultPageId;
  }

  /**
   * @param defaultPageId The defaultPageId to set.
   */
  public void setDefaultPageId(String defaultPageId) {
    this.defaultPageId = defaultPageId;
  }

  /**
   * @return Returns the state.
   */
  public List<Pair> getState() {
    return state;
  }

  /**
   * @param state The state to set.
   */
  public void setState(List<Pair> state) {
    // Replacing state, or either list through its setter, leaves the others as they are, so each
    // index in state must still fit its list when convertAsDocument runs, or get throws
    // IndexOutOfBoundsException.
    this.state = state;
  }

  /**
   * Builds a fresh document with a root section element that always gets an id attribute;
   * default-page-id, hide-tab-container and title are added only when StringUtils.isNullOrEmpty
   * returns false. Any exception, including a bad index in state, is rethrown wrapped in a
   * RuntimeException.
   */
  @Override
  public Document convertAsDocument() {

    Document doc = null;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    String prefix = "sc";
    String nsURI = SecDefinitionXMLTags.SECTION_NAMESPACE;
    try {
      // Set before newDocumentBuilder, since the factory setting only affects builders created
      // after it.
      factory.setNamespaceAware(true);
      DocumentBuilder docBuilder = factory.newDocumentBuilder();
      // use the DOM Implementation to create a new document
      DOMImplementation domImplementation = docBuilder
          .getDOMImplementation();
      Element root = null;
      doc = domImplementation.createDocument(
          SecDefinitionXMLTags.SECTION_NAMESPACE, "section",
          null);
      root = doc.getDocumentElement();
      // The root is created with the unqualified name "section", so the prefix is applied here to
      // serialise as sc:section.
      root.setPrefix(prefix);
      root.setAttribute(SecDefinitionXMLTags.ElemSection.ID, this.id);
      if (!StringUtils.isNullOrEmpty(this.defaultPageId))
        root.setAttribute(SecDefinitionXMLTags.ElemSection.DEFAULT_PAGE_ID, this.defaultPageId);
      if (!StringUtils.isNullOrEmpty(this.hideTabContainer))
        root.setAttribute(SecDefinitionXMLTags.ElemSection.HIDE_TAB_CONTAINER, this.hideTabContainer);
      if (!StringUtils.isNullOrEmpty(this.title))
        root.setAttribute(SecDefinitionXMLTags.ElemSection.TITLE, this.title);
      // Pairs of any type other than "SPR" or "TAB" produce no element.
      for (Pair p : this.state) {
        if (p.getType().equals("SPR")) {
          Element shortCutPanelRefElem = createElement(prefix, doc,
              "shortcut-panel-ref");
          ShortcutRefType shortCutPanelObj = getShortcutPanelRefList().get(
              p.getIndex());
          shortCutPanelRefElem.setAttribute("id", shortCutPanelObj.getId());
          root.appendChild(shortCutPanelRefElem);
        } else if (p.getType().equals("TAB")) {
          Element tabElem = createElement(prefix, doc, "tab");
          Tab tabObj = getTabList().get(p.getIndex());
          tabElem.setAttribute("id", tabObj.getId());
          root.appendChild(tabElem);
        }
      }

      // The document URI is set to the section namespace rather than to a file location.
      doc.setDocumentURI(nsURI);

      return doc;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

  }

  /**
   * Creates an element in the section namespace with the given prefix, so children carry the same
   * sc prefix as the root.
   */
  private Element createElement(String prefix, Document doc, String elementName) {
    Element elem = doc
        .createElementNS(
            SecDefinitionXMLTags.SECTION_NAMESPACE,
            elementName);
    elem.setPrefix(prefix);
    return elem;
  }

  /**
   * Dump the document to system.out
   * 
   * @param title
   */
  private void printDocument(String title, Document doc) {
    // Writes doc to System.out through an LSSerializer taken from a new builder's DOM
    // implementation; errors are printed to System.err rather than thrown.
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      DOMImplementation impl = builder.getDOMImplementation();
      DOMImplementationLS ls = (DOMImplementationLS)impl;
      LSSerializer lss = ls.createLSSerializer();
      LSOutput lso = ls.createLSOutput();
      lso.setByteStream(System.out);
      lss.write(doc, lso);
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

}
