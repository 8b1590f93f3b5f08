package norvora.util.client.tab;

/**
 * This class represents a navigation attribute.
 */
public class OrderedType extends IdentType {

  /**
   * Indicates whether this navigation item can be seen.
   */
  private boolean visible;

  /**
   * Returns the visibility status of this navigation item.
   * 
   * @return A string indicating the visibility status of this navigation item.
   */
  public String getVisible() {

    // Always returns "true" or "false", so the raw input is not kept. For example, "FALSE" comes
    // back as "false".
    return Boolean.toString(visible);
  }

  /**
   * Sets the visibility of this navigation item.
   * 
   * @param visibleS A string indicating the visibility of this navigation item.
   */
  public void setVisible(String visibleS) {

    // Only "false", in any case, hides the item. Null, an empty string or any other text leaves it
    // visible.
    if (visibleS != null && "false".equalsIgnoreCase(visibleS)) {
      visible = false;
    } else {
      visible = true;
    }
  }

  /**
   * Returns the visibility of this navigation item.
   * 
   * @return true if the item is visible or else false.
   */
  public boolean isVisible() {

    return this.visible;
  }
}
