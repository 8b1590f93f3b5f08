package norvora.util.client.tab;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that builds a MenuConfig from menu-bar XML. Elements are matched on localName, which
 * SAX fills in only when the parser is namespace aware. subMenuStack tracks the open submenu
 * nesting, and its top is the innermost open submenu.
 */
public class MenuConfigHandler extends Handler
    implements
      MenuDefinitionXMLTags {

  /** A reusable buffer. */
  private final StringBuilder buffer = new StringBuilder(128);

  /** The top object. */
  private MenuConfig menuConfig;
  /** The root of menu bar. */
  private final Stack<MenuBarType> menuBarStack = new Stack<MenuBarType>();
  /** The root of sub menu. */
  private final Stack<MenuType> subMenuStack = new Stack<MenuType>();

  /**
   * @param uri
   * @param localName
   * @param qName
   * @param attributes
   */
  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {

    // A menu-bar start tag replaces any earlier result, so the last menu-bar parsed is the one
    // returned.
    if (ElemMenuBar.ELEMENT_NAME.equals(localName)) {
      // Create new root entry.
      menuConfig = MenuConfigFactory.getMenuConfigInstance();
      MenuBarType menuBar = MenuConfigFactory.getMenuBarInstance();
      menuConfig.setMenuBar(menuBar);
      if (attributes != null) {
        setIdentTypeAttributes(attributes, menuBar);
      }
      menuBarStack.push(menuBar);
    } else if (ElemLoaderRegistry.ELEMENT_NAME.equals(localName)) {
      LoaderRegistryType loaderRegType = new LoaderRegistryType();
      menuConfig.getMenuBar().setLoaderRegistry(loaderRegType);
    } else if (ElemLoader.ELEMENT_NAME.equals(localName)) {
      Loader loader = new Loader();
      if (attributes != null) {
        loader.setLoaderclass(attributes.getValue(ElemLoader.CLASS));
      }
      // Adds to the registry created by the most recent loader-registry start tag, so that tag
      // must come first.
      menuConfig.getMenuBar().getLoaderRegistry().addLoader(loader);
    } else if (ElemMenuItem.ELEMENT_NAME.equals(localName)) {
      MenuItemType menuItemType = new MenuItemType();
      // Items go to the innermost open submenu, or to the menu bar when no submenu is open. With
      // neither open, the item is built but attached nowhere.
      if (subMenuStack.empty() && !menuBarStack.isEmpty()) {
        menuConfig.getMenuBar().addMenuItem(menuItemType);
      } else if (!subMenuStack.empty()) {
        MenuType subMenu = subMenuStack.peek();
        subMenu.addMenuItem(menuItemType);
      }
      if (attributes != null) {
        setNamedElementTypeAttributes(attributes, menuItemType);

        String attr = attributes.getValue(ElemMenuItem.APPEND_ELLIPSIS);
        if (attr != null) {
          menuItemType.setAppendEllipsis(attr);
        }
        attr = attributes.getValue(ElemMenuItem.OPEN_AS);
        if (attr != null) {
          menuItemType.setOpenAs(attr);
        }
        attr = attributes.getValue(ElemMenuItem.PAGE_ID);
        if (attr != null) {
          menuItemType.setPageId(attr);
        }
        attr = attributes.getValue(ElemMenuItem.WINDOW_OPTIONS);
        if (attr != null) {
          menuItemType.setWindowOptions(attr);
        }
        attr = attributes.getValue(ElemMenuItem.TYPE);
        if (attr != null) {
          menuItemType.setType(attr);
        }
        attr = attributes.getValue(ElemMenuItem.DYNAMIC);
        if (attr != null) {
          menuItemType.setDynamic(attr);
        }
      }
    } else if (ElemMenuSeparator.ELEMENT_NAME.equals(localName)) {
      final MenuSeparatorType menuSeparator = new MenuSeparatorType();

      /**
       * Setting the attributes for Menu Separator type(visible attribute).
       */
      setOrderedTypeAttributes(attributes, menuSeparator);

      /**
       * Add to the root menu bar, or else to the current sub menu.
       */
      if (subMenuStack.empty() && !menuBarStack.isEmpty()) {
        menuBarStack.peek().addMenuSeparatorItem(menuSeparator);
      } else if (!subMenuStack.empty()) {
        MenuType subMenu = subMenuStack.peek();
        subMenu.addMenuSeparator(menuSeparator);
      }
    } else if (ElemSubMenu.ELEMENT_NAME.equals(localName)) {
      final MenuType subMenu = new MenuType();
      // A nested submenu is attached to its enclosing submenu before being pushed, so it becomes
      // the new target for following children until its end tag.
      if (!subMenuStack.empty()) {
        subMenuStack.peek().addSubMenu(subMenu);
      } else if (!menuBarStack.empty()) {
        menuBarStack.peek().addSubMenuItem(subMenu);
      }
      subMenuStack.push(subMenu);
      setNamedElementTypeAttributes(attributes, subMenu);
    }
  }

  /**
   * @param uri
   * @param localName
   * @param qName
   */
  @Override
  public void endElement(String uri, String localName, String qName)
      throws SAXException {

    // Only menu-bar and submenu open a scope. Items, separators and loaders have no end-tag
    // handling.
    if (ElemMenuBar.ELEMENT_NAME.equals(localName)) {
      menuBarStack.pop();
    } else if (ElemSubMenu.ELEMENT_NAME.equals(localName)) {
      subMenuStack.pop();
    }

  }

  /**
   * Set each attribute on the provided type.
   *
   * @param attributes
   *          The attributes of the source element.
   * @param type
   *          The type to receive the attributes.
   */
  private void setIdentTypeAttributes(final Attributes attributes,
      final IdentType type) {
    // SAX getValue returns null for an absent attribute, so a missing id or description is stored
    // as null.
    type.setId(attributes.getValue(ElemIdenType.ID));
    type.setDescription(attributes.getValue(ElemIdenType.DESCRIPTION));
    type.setMaxInlineItems(attributes
        .getValue(ElemIdenType.MAX_INLINE_ITEMS));
  }

  /**
   * Set each attribute on the provided type.
   *
   * @param attributes
   *          The attributes of the source element.
   * @param type
   *          The type to receive the attributes.
   */
  private void setOrderedTypeAttributes(final Attributes attributes,
      final OrderedType type) {
    // Reads visible through ElemMenuSeparator.VISIBLE for every ordered type. This works because
    // ElemSubMenu.VISIBLE holds the same string.
    type.setVisible(attributes
        .getValue(MenuDefinitionXMLTags.ElemMenuSeparator.VISIBLE));
    setIdentTypeAttributes(attributes, type);
  }

  /**
   * Set each attribute on the provided type.
   *
   * @param attributes
   *          The attributes of the source element.
   * @param type
   *          The type to receive the attributes.
   */
  private void setNamedElementTypeAttributes(final Attributes attributes,
      final NamedElementType type) {
    String title = attributes.getValue(ElemSubMenu.TITLE);
    // An empty or absent title or tooltip is skipped and leaves the field unchanged, whereas the
    // other attributes are copied as they are.
    if (!isNullOrEmpty(title)) {
      type.setTitle(title);
    }
    String toolTip = attributes.getValue(ElemSubMenu.TOOLTIP);
    if (!isNullOrEmpty(toolTip)) {
      type.setToolTip(toolTip);
    }
    setOrderedTypeAttributes(attributes, type);
  }

  /**
   * Helper method to test if a string is <code>null</code> or empty.
   *
   * @param theString
   *          the string.
   * @return <code>true</code> if <code>theString</code> is <code>null</code>
   *         or empty.
   */
  public static boolean isNullOrEmpty(final String theString) {
    if (theString == null) {
      return true;
    }
    return theString.length() == 0;
  }

  /**
   * @return the menuConfig
   */
  public MenuConfig getMenuConfig() {
    return menuConfig;
  }

  /**
   * @return XMLDocumentObject
   */
  @Override
  public XMLDocumentObject getPOJOObject() {
    return menuConfig;
  }
}
