package norvora.util.client.tab;

/**
 * This interface holds the tags used in Menu Configuration XML. And that can be
 * used while parsing, creating and editing menu definition entries.
 */
public interface MenuDefinitionXMLTags {

  /** The menu namespace. */
  String MENU_NAMESPACE = "http://www.vendor.example/util/client/menubar-config";

  /**
   * This interface holds the tags used for the menu bar element.
   */
  public static interface ElemMenuBar {

    /**
     * menu-bar element name.
     */
    String ELEMENT_NAME = "menu-bar";
  }

  /**
   * Tags for the loader-registry element, which groups loader entries on the menu bar.
   */
  public static interface ElemLoaderRegistry {

    /** loader-registry element name. */
    String ELEMENT_NAME = "loader-registry";
  }

  /**
   * Tags for a loader entry. The class attribute holds the loader class name.
   */
  public static interface ElemLoader {

    /** loader element name. */
    String ELEMENT_NAME = "loader";
    /** class attribute. */
    String CLASS = "class";

  }

  /**
   * Tags for a menu-item element. The title, tooltip, visible and id attributes come from the
   * shared interfaces below.
   */
  interface ElemMenuItem {

    /** menu-item element Name.*/
    String ELEMENT_NAME = "menu-item";

    /** open-as attribute. */
    String OPEN_AS = "open-as";
    /** append-ellipsis attribute. */
    String APPEND_ELLIPSIS = "append-ellipsis";
    /** type attribute. */
    String TYPE = "type";
    /** page-id attribute. */
    String PAGE_ID = "page-id";
    /** window-options attribute. */
    String WINDOW_OPTIONS = "window-options";
    /** dynamic attribute. */
    String DYNAMIC = "dynamic";

  }

  /**
   * This interface holds the identifying attributes shared by menu elements.
   */
  public static interface ElemIdenType {

    /** id attribute. */
    String ID = "id";

    /**
     * description attribute.
     */
    String DESCRIPTION = "description";

    /**
     * max-inline-items attribute.
     */
    String MAX_INLINE_ITEMS = "max-inline-items";

  }

  /**
   * This interface holds the tags used for the menu separator element.
   */
  public static interface ElemMenuSeparator {

    /**
     * menu-separator collection element name.
     */
    String ELEMENT_NAME = "menu-separator";

    /** visible attribute. */
    String VISIBLE = "visible";
  }

  /**
   * This interface holds the tags used in Sub Menu Configuration XML.
   */
  public static interface ElemSubMenu {

    /**
     * submenu collection element name.
     */
    String ELEMENT_NAME = "submenu";

    /**
     * title attribute.
     */
    String TITLE = "title";

    /**
     * tooltip attribute.
     */
    String TOOLTIP = "tooltip";

    /** visible attribute. */
    String VISIBLE = "visible";
  }
}
