package norvora.util.client.tab;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuBar holding the ordered list of menu item actions to be loaded by the menu
 * generator.
 *
 */
public class MenuBarType extends IdentType {

  /**
   * State marker for menu items.
   */
  public static final String MNUI = "MNUI";

  /**
   * State marker for menu separators.
   */
  public static final String MNUS = "MNUS";

  /**
   * State marker for sub-menus.
   */
  public static final String SMNU = "SMNU";

  private LoaderRegistryType loaderRegistry;

  private List<MenuItemType> menuItem = new ArrayList<MenuItemType>();

  private List<MenuSeparatorType> menuSeparator =
    new ArrayList<MenuSeparatorType>();

  private List<MenuType> subMenu = new ArrayList<MenuType>();

  /**
   * Each entry pairs a marker with an index into one of the three lists, giving the display order
   * across all of them.
   */
  private List<Pair> state = new ArrayList<Pair>();

  /**
   * Returns the order in which each menu item will be displayed acting as the
   * index for getting the menu items from the different collections (Menu Item,
   * Menu Separator, Sub Menu).
   *
   * @return List
   */
  public final List<Pair> getState() {

    // Returns the live list, so callers that reorder it change the display order directly.
    return this.state;
  }

  /**
   * Order in which to display the menu items.
   *
   * @param state List.
   */
  public final void setState(final List<Pair> state) {

    // Replaces the order without checking it; each index must stay valid for its marker's list.
    this.state = state;
  }

  /**
   * Loader registry.
   *
   * @return LoaderRegistryType
   *
   */
  public LoaderRegistryType getLoaderRegistry() {

    return loaderRegistry;
  }

  /**
   * Sets the value of the loaderRegistry property.
   *
   * @param loaderRegistry LoaderRegistryType
   */
  public final void setLoaderRegistry(
    final LoaderRegistryType loaderRegistry) {

    this.loaderRegistry = loaderRegistry;
  }

  /**
   * Gets the value of the menuItem property.
   *
   * @return List<MenuItemType>
   */
  public List<MenuItemType> getMenuItem() {

    // Adding to this list directly bypasses addMenuItem, so the item is not recorded in the
    // display order.
    return this.menuItem;
  }

  /**
   * Add a menu item and updates the state for ordering.
   *
   * @param menuItem MenuItemType.
   */
  public void addMenuItem(final MenuItemType menuItem) {

    this.getMenuItem().add(menuItem);
    // The index is the new item's position. For example, two items then a separator give (MNUI,0),
    // (MNUI,1), (MNUS,0).
    this.state.add(new Pair(MNUI, getMenuItem().size() - 1));
  }

  /**
   * Add a menu separator item.
   *
   * @param menuSeparatorType MenuSeparatorType
   */
  public void addMenuSeparatorItem(final MenuSeparatorType menuSeparatorType) {

    this.getMenuSeparator().add(menuSeparatorType);
    this.state.add(new Pair(MNUS, getMenuSeparator().size() - 1));
  }

  /**
   * Sets the value of the menuItem property.
   *
   * @param menuItem List<MenuItemType>
   */
  public void setMenuItem(final List<MenuItemType> menuItem) {

    // Replacing a list leaves the state untouched, so existing pairs may then point past its end
    // or at different items.
    this.menuItem = menuItem;
  }

  /**
   * Gets the value of the menuSeparator property.
   *
   * @return List<MenuSeparatorType>
   */
  public List<MenuSeparatorType> getMenuSeparator() {

    return menuSeparator;
  }

  /**
   * Add a sub-menu item.
   *
   * @param menuType MenuType.
   */
  public void addSubMenuItem(final MenuType menuType) {

    this.getSubMenu().add(menuType);
    // Sub-menus are indexed separately from items and separators, so each marker's indexes start
    // at 0.
    this.state.add(new Pair(SMNU, getSubMenu().size() - 1));
  }

  /**
   * Sets the value of the menuSeparator property.
   *
   * @param menuSeparator List<MenuSeparatorType>
   */
  public void setMenuSeparator(final List<MenuSeparatorType> menuSeparator) {

    this.menuSeparator = menuSeparator;
  }

  /**
   * Gets the value of the subMenu property.
   *
   * @return List<MenuType>
   */
  public List<MenuType> getSubMenu() {

    return subMenu;
  }

  /**
   * Sets the value of the subMenu property.
   *
   * @param subMenu List<MenuType>
   */
  public final void setSubMenu(final List<MenuType> subMenu) {

    this.subMenu = subMenu;
  }

}
