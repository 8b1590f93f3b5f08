package norvora.util.client.tab;

import java.util.ArrayList;

/**
 * A struct that represents configuration of the menus of type: help, print or
 * mega menus. Used to configure a menu.
 */
public class BannerMenu {

  /** A mega menu */
  public static final String MEGA = "mega";

  /** The person menu */
  public static final String PERSON = "person";

  /** The help menu */
  public static final String HELP = "help";

  /** The print menu */
  public static final String PRINT = "print";

  /** The logout menu */
  public static final String LOGOUT = "logout";

  /**  The title of the menu */
  private final String title;

  /** The type of menu. Can be one of MEGA, PERSON, HELP, PRINT or LOGOUT */
  private final String type;

  /** The page id of the menu. */
  private final String pageId;

  /** The menu-items configuration.
   */
  private final ArrayList<BannerMenuItem> menuItems = new ArrayList<>();

  /** Constructor for the menu */
  public BannerMenu(String typeIn, String titleIn, String pageIdIn) {
    // The type is stored as given. It is not checked against MEGA, PERSON, HELP, PRINT or LOGOUT.
    pageId = pageIdIn;
    title = titleIn;
    type = typeIn;
  }

  /** Constructor for the menu */
  public BannerMenu(String typeIn, String titleIn) {
    // The page id is always null with this constructor.
    pageId = null;
    title = titleIn;
    type = typeIn;
  }

  /** Constructor for the menu */
  public BannerMenu(String typeIn) {
    // The page id and title are always null with this constructor.
    pageId = null;
    title = null;
    type = typeIn;
  }

  /**
   * @param menuItem the menuItem to add
   */
  public void addBannerMenuItem(BannerMenuItem menuItem) {
    menuItems.add(menuItem);
  }

  /**
   * @return the menuItems
   */
  public ArrayList<BannerMenuItem> getMenuItems() {
    // Returns the live list, in the order items were added.
    return menuItems;
  }

  public String getPageId() {
    return pageId;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }
}
