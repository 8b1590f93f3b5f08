package norvora.util.client.tab;

import java.util.ArrayList;
import java.util.List;

/**
 * Items, separators and submenus are kept in separate lists. state records their combined order as
 * type-code and index pairs so that it can be rebuilt.
 */
public class MenuType extends NamedElementType {

  /** Contains an ordered list of menu menu-items */
  private List<MenuItemType> menuItem = new ArrayList<MenuItemType>();

  /**
   * Contains an element that can be used to separate sections of menu items on
   * the menu.
   */
  private List<MenuSeparatorType> menuSeparator = new ArrayList<MenuSeparatorType>();
  /** Contains a list of sub menus */
  private List<MenuType> subMenu = new ArrayList<MenuType>();

  /** The ordered list of the above collections */
  private List<Pair> state = new ArrayList<Pair>();

  public MenuType() {
    // empty
  }

  public List<Pair> getState() {
    return state;
  }

  /**
   * Replacing state or any list does not resync the other. Every state index must still fit the
   * list named by its code.
   */
  public void setState(List<Pair> state) {
    this.state = state;
  }

  /**
   * @param menuType
   */
  public void addSubMenu(MenuType menuType) {
    getSubMenu().add(menuType);
    // The index is the position just added. For example, adding an item, a separator and then an
    // item gives MNUI 0, MNUS 0, MNUI 1.
    state.add(new Pair("SMNU", getSubMenu().size() - 1));
  }

  /**
   * @param menuSepType
   */
  public void addMenuSeparator(MenuSeparatorType menuSepType) {
    getMenuSeparator().add(menuSepType);
    state.add(new Pair("MNUS", getMenuSeparator().size() - 1));
  }

  /**
   * @param menuItem
   */
  public void addMenuItem(MenuItemType menuItem) {
    getMenuItem().add(menuItem);
    state.add(new Pair("MNUI", getMenuItem().size() - 1));
  }

  /**
   * @return menuItem
   */
  public List<MenuItemType> getMenuItem() {
    return menuItem;
  }

  /**
   * @param menuItem
   */
  public void setMenuItem(List<MenuItemType> menuItem) {
    this.menuItem = menuItem;
  }

  /**
   * @return menuSeparator
   */
  public List<MenuSeparatorType> getMenuSeparator() {
    return menuSeparator;
  }

  /**
   * @param menuSeparator
   */
  public void setMenuSeparator(List<MenuSeparatorType> menuSeparator) {
    this.menuSeparator = menuSeparator;
  }

  /**
   * @return subMenu
   */
  public List<MenuType> getSubMenu() {
    return subMenu;
  }

  /**
   * @param subMenu
   */
  public void setSubMenu(List<MenuType> subMenu) {
    this.subMenu = subMenu;
  }

}
