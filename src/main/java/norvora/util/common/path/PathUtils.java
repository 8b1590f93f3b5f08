package norvora.util.common.path;

/**
 * Settings that govern the paths of generated pages: how many list and page menu items are shown
 * inline. The dynamic UIM support copies its settings here before it builds a page model.
 */
public final class PathUtils {

  /**
   * The number of inlined list menu items to display.
   */
  private static volatile int inlinedListItemsToDisplay;

  /**
   * The number of inlined page menu items to display.
   */
  private static volatile int inlinedPageItemsToDisplay;

  /**
   * Not instantiated.
   */
  private PathUtils() {
  }

  /**
   * Sets the number of inlined list menu items to display.
   *
   * @param count the number.
   */
  public static void setInlinedListItemsToDisplay(int count) {
    inlinedListItemsToDisplay = count;
  }

  /**
   * Sets the number of inlined page menu items to display.
   *
   * @param count the number.
   */
  public static void setInlinedPageItemsToDisplay(int count) {
    inlinedPageItemsToDisplay = count;
  }
}
