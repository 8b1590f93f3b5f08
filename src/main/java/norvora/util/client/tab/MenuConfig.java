/*
 * Turns an in-memory menu configuration into a namespace-aware W3C DOM document. convertAsDocument
 * builds a menu-bar root and an optional loader registry, then walks the menu bar's state list,
 * whose type tags and indexes pick entries from the item, separator and sub-menu lists, so
 * elements come out in recorded order. collectAllSubMenuItems repeats that walk recursively for
 * each sub-menu. The set*Attributes helpers chain from the most specific type down to the identity
 * attributes. The menu bar must be set before conversion.
 */
package norvora.util.client.tab;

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
 * Holds the menu config options.
 */
public class MenuConfig implements XMLDocumentObject {

  /** The root menu. */
  private MenuBarType menuBar;
  /** Constructor. */
  public MenuConfig() {

  }

  /**
   * @return menuBarType
   */
  public MenuBarType getMenuBar() {
    return menuBar;
  }

  /**
   * @param menuBar
   */
  public void setMenuBar(MenuBarType menuBar) {
    this.menuBar = menuBar;
  }

  /**
   * @return This method convert POJO data to XML Dom Object and return this.
   */
  @Override
  public final Document convertAsDocument() {

    Document doc = null;

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    final String prefix = "mc";
    final String nsURI = MenuDefinitionXMLTags.MENU_NAMESPACE;
    try {
      // Namespace awareness must be switched on before newDocumentBuilder, because the builder
      // takes the factory's settings when it is created.
      factory.setNamespaceAware(true);

      DocumentBuilder docBuilder = factory.newDocumentBuilder();
      DOMImplementation domImplementation = docBuilder.getDOMImplementation();
      Element root = null;
      // The root is created with an unprefixed name, and the "mc" prefix is added right after, so
      // the root and every child share one namespace and prefix.
      doc = domImplementation.createDocument(nsURI,
          MenuDefinitionXMLTags.ElemMenuBar.ELEMENT_NAME, null);
      root = doc.getDocumentElement();
      root.setPrefix(prefix);

      // A null menu bar fails here with a NullPointerException, which the catch below wraps in a
      // RuntimeException.
      setIdentTypeAttributes(getMenuBar(), root);

      LoaderRegistryType loadRegType = getMenuBar().getLoaderRegistry();
      // The loader-registry element is written only when a registry exists; a registry with an
      // empty loader list still yields an empty loader-registry element.
      if (loadRegType != null) {
        Element loadRegTypeElem = createElement(prefix, doc,
            MenuDefinitionXMLTags.ElemLoaderRegistry.ELEMENT_NAME);

        List<Element> loadElems = new ArrayList<Element>(loadRegType
            .getLoaderList().size());
        for (Loader loadObj : loadRegType.getLoaderList()) {
          Element loadElem = createElement(prefix, doc,
              MenuDefinitionXMLTags.ElemLoader.ELEMENT_NAME);
          // A loader without a class still gets a bare loader element.
          if (loadObj.getLoaderclass() != null) {
            loadElem.setAttribute(MenuDefinitionXMLTags.ElemLoader.CLASS,
                loadObj.getLoaderclass());
          }
          loadElems.add(loadElem);
          loadRegTypeElem.appendChild(loadElem);
        }
        root.appendChild(loadRegTypeElem);
      }

      // Each Pair names a list by tag and gives an index into it, so output order follows the
      // state list rather than each list's own order. For example, state
      // (MNUI,0),(MNUS,0),(MNUI,1) writes item 0, a separator, then item 1. Tags other than the
      // three are skipped, and an index past its list's end throws, which is wrapped below.
      for (Pair position : getMenuBar().getState()) {
        if (position.getType().equals("MNUI")) {
          MenuItemType mnuItem = getMenuBar().getMenuItem()
            .get(position.getIndex());
          Element mnuElem = createElement(prefix, doc,
              MenuDefinitionXMLTags.ElemMenuItem.ELEMENT_NAME);
          setMenuItemTypeAttributes(mnuItem, mnuElem);
          root.appendChild(mnuElem);
        } else if (position.getType().equals("MNUS")) {
          MenuSeparatorType menuSep = getMenuBar()
              .getMenuSeparator().get(position.getIndex());
          Element mnuElem = createElement(prefix, doc,
              MenuDefinitionXMLTags.ElemMenuSeparator.ELEMENT_NAME);
          setOrderedTypeAttributes(menuSep, mnuElem);
          root.appendChild(mnuElem);
        } else if (position.getType().equals("SMNU")) {
          MenuType subMenu = getMenuBar().getSubMenu()
            .get(position.getIndex());
          Element mnuElem = createElement(prefix, doc,
              MenuDefinitionXMLTags.ElemSubMenu.ELEMENT_NAME);
          setNamedElementAttributes(subMenu, mnuElem);
          root.appendChild(mnuElem);
          // The sub-menu element is already attached, and the recursion appends its children into
          // it, nesting to any depth.
          collectAllSubMenuItems(subMenu, mnuElem, prefix, doc);
        }
      }
      doc.setDocumentURI(MenuDefinitionXMLTags.MENU_NAMESPACE);
    } catch (Exception e) {
      // Checked parser-configuration errors and runtime errors alike leave as an unchecked
      // RuntimeException that keeps the cause.
      throw new RuntimeException(e);
    }
    return doc;
  }

  private Element createElement(final String prefix, final Document doc,
      final String elementName) {
    // createElementNS with an unprefixed name followed by setPrefix gives a qualified name such as
    // mc:menu-item in the menu namespace.
    Element elem = doc.createElementNS(MenuDefinitionXMLTags.MENU_NAMESPACE,
        elementName);
    elem.setPrefix(prefix);
    return elem;
  }

  private void collectAllSubMenuItems(final MenuType subMenu,
      Element parent, String prefix, final Document doc) {

    // Same dispatch as the top level, but the indexes come from this sub-menu's lists.
    // addMenuItem, addMenuSeparator and addSubMenu record them as size minus one, so a sub-menu
    // built as item, sub-menu, item holds (MNUI,0),(SMNU,0),(MNUI,1).
    for (Pair position : subMenu.getState()) {
      if (position.getType().equals("MNUI")) {
        MenuItemType mnuItem = subMenu.getMenuItem()
            .get(position.getIndex());
        Element mnuElem = createElement(prefix, doc,
            MenuDefinitionXMLTags.ElemMenuItem.ELEMENT_NAME);
        setMenuItemTypeAttributes(mnuItem, mnuElem);
        parent.appendChild(mnuElem);
      } else if (position.getType().equals("MNUS")) {
        MenuSeparatorType menuSep = subMenu
            .getMenuSeparator().get(position.getIndex());
        Element mnuElem = createElement(prefix, doc,
            MenuDefinitionXMLTags.ElemMenuSeparator.ELEMENT_NAME);
        setOrderedTypeAttributes(menuSep, mnuElem);
        parent.appendChild(mnuElem);
      } else if (position.getType().equals("SMNU")) {
        MenuType childSubMenu = subMenu.getSubMenu().get(
            position.getIndex());
        Element mnuElem = createElement(prefix, doc,
            MenuDefinitionXMLTags.ElemSubMenu.ELEMENT_NAME);
        setNamedElementAttributes(childSubMenu, mnuElem);
        parent.appendChild(mnuElem);
        collectAllSubMenuItems(childSubMenu, mnuElem, prefix, doc);
      }
    }
  }

  /**
   * Serializes the document as XML to standard output through the DOM Load and Save API. The cast
   * expects the builder's DOM implementation to support it, and any failure is only printed to
   * standard error.
   */
  private void printDocument(String title, final Document doc) {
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

  /*****************************
   * Methods to set Attributes *
   *****************************/
  private void setMenuItemTypeAttributes(final MenuItemType type,
      final Element elem) {
    // Each menu-item attribute is written only when non-null; then the named, ordered and identity
    // attributes follow.
    if (type.getAppendEllipsis() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemMenuItem.APPEND_ELLIPSIS,
          type.getAppendEllipsis());
    }
    if (type.getType() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemMenuItem.TYPE,
          type.getType());
    }
    if (type.getOpenAs() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemMenuItem.OPEN_AS,
          type.getOpenAs());
    }
    if (type.getWindowOptions() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemMenuItem.WINDOW_OPTIONS,
          type.getWindowOptions());
    }
    if (type.getPageId() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemMenuItem.PAGE_ID,
          type.getPageId());
    }
    if (type.getDynamic() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemMenuItem.DYNAMIC,
          type.getDynamic());
    }
    setNamedElementAttributes(type, elem);
  }

  private void setIdentTypeAttributes(final IdentType type,
      final Element elem) {
    // Reached for the root directly and for every other element through the chain; id, description
    // and max-inline-items are each written only if non-null.
    if (type.getId() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemIdenType.ID, type.getId());
    }
    if (type.getDescription() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemIdenType.DESCRIPTION,
          type.getDescription());
    }
    if (type.getMaxInlineItems() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemIdenType.MAX_INLINE_ITEMS,
          type.getMaxInlineItems());
    }
  }

  private void setNamedElementAttributes(final NamedElementType type,
      final Element elem) {
    // The title and tooltip attribute names come from the sub-menu constants but are used for menu
    // items too.
    if (type.getTitle() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemSubMenu.TITLE,
          type.getTitle());
    }
    if (type.getToolTip() != null) {
      elem.setAttribute(MenuDefinitionXMLTags.ElemSubMenu.TOOLTIP,
          type.getToolTip());
    }
    setOrderedTypeAttributes(type, elem);
  }

  private void setOrderedTypeAttributes(final OrderedType type,
      final Element elem) {
    // visible is set on every separator, item and sub-menu element regardless of its value, before
    // the identity attributes.
    elem.setAttribute(MenuDefinitionXMLTags.ElemSubMenu.VISIBLE,
        type.getVisible());
    setIdentTypeAttributes(type, elem);
  }
}
