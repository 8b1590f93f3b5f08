package norvora.util.client.tab;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed at construction except for the parameters map, which can still grow through addParameter.
 */
public class BannerMenuItem {

  /** The menu item title text */
  private final String title;

  /** The menu item id */
  private final String id;

  /** The display text for the menu item. */
  private final String text;

  /** The icon associated to the menu item */
  private final String icon;

  /** The page to open when click on the menu */
  private final String pageId;

  /** The open as of the menu */
  private final String openAs;

  /** The hidden type of the menu item */
  private final String hiddenType;

  /** The parameters for the menu item */
  private final Map<String, String> parameters = new HashMap<>();

  /**
   * Constructor for the menu item.
   * @param idIn the id of the menu item
   * @param titleIn the title of the menu item.
   */
  public BannerMenuItem(String idIn, String titleIn, String textIn,
    String iconIn, String pageIdIn, String openAs, String hiddenType) {
    title = titleIn;
    id = idIn;
    text = textIn;
    icon = iconIn;
    pageId = pageIdIn;
    this.openAs = openAs;
    this.hiddenType = hiddenType;
  }

  /**
   * @param idIn the id of the menu item
   * @param titleIn the title of the menu item.
   */
  private BannerMenuItem(String idIn, String titleIn, String pageIdIn) {
    // Text, icon, openAs and hiddenType are always null with this constructor.
    title = titleIn;
    id = idIn;
    text = null;
    icon = null;
    pageId = pageIdIn;
    openAs = null;
    hiddenType = null;
  }

  public final String getOpenAs() {
    return openAs;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return text;
  }

  public String getPageId() {
    return pageId;
  }

  /**
   * @return the icon
   */
  public String getIcon() {
    return icon;
  }

  public String getId() {
    return id;
  }

  public Map<String, String> getParameters() {
    return parameters;
  }

  public String getHiddenType() {
    return hiddenType;
  }

  /**
   * Adding an existing name replaces its value. The map is a HashMap, so iteration order does not
   * follow insertion order.
   */
  public void addParameter(String name, String value) {
    parameters.put(name, value);
  }
}
