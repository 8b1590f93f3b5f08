package norvora.util.client.tab;

/**
 * A menu element with a title and a tooltip, such as a menu item or a submenu.
 */
public class NamedElementType extends OrderedType {

  /** Fixed serial version for the serialized form. */
  private static final long serialVersionUID = 1L;

  /** The title attribute. */
  private String title;

  /** The tooltip attribute. */
  private String toolTip;

  /**
   * Constructs an element with no attributes set.
   */
  public NamedElementType() {

  }

  /**
   * Returns the title attribute.
   *
   * @return the title, or null if absent.
   */
  public String getTitle() {

    return this.title;
  }

  /**
   * Sets the title attribute.
   *
   * @param title the title.
   */
  public void setTitle(final String title) {

    this.title = title;
  }

  /**
   * Returns the tooltip attribute.
   *
   * @return the tooltip, or null if absent.
   */
  public String getToolTip() {

    return this.toolTip;
  }

  /**
   * Sets the tooltip attribute.
   *
   * @param toolTip the tooltip.
   */
  public void setToolTip(final String toolTip) {

    this.toolTip = toolTip;
  }
}
