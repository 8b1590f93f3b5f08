package norvora.util.client.tab;

import java.io.Serializable;

/**
 * The identifying attributes of a menu element: id, description and max-inline-items.
 */
public class IdentType implements Serializable {

  /** Fixed serial version for the serialized form. */
  private static final long serialVersionUID = 1L;

  /** The id attribute. */
  private String id;

  /** The description attribute. */
  private String description;

  /** The max-inline-items attribute. */
  private String maxInlineItems;

  /**
   * Constructs an element with no attributes set.
   */
  public IdentType() {

  }

  /**
   * Returns the id attribute.
   *
   * @return the id, or null if absent.
   */
  public String getId() {

    return this.id;
  }

  /**
   * Sets the id attribute.
   *
   * @param id the id.
   */
  public void setId(final String id) {

    this.id = id;
  }

  /**
   * Returns the description attribute.
   *
   * @return the description, or null if absent.
   */
  public String getDescription() {

    return this.description;
  }

  /**
   * Sets the description attribute.
   *
   * @param description the description.
   */
  public void setDescription(final String description) {

    this.description = description;
  }

  /**
   * Returns the max-inline-items attribute.
   *
   * @return the number of items shown inline, as written, or null if absent.
   */
  public String getMaxInlineItems() {

    return this.maxInlineItems;
  }

  /**
   * Sets the max-inline-items attribute.
   *
   * @param maxInlineItems the number of items shown inline, as written.
   */
  public void setMaxInlineItems(final String maxInlineItems) {

    this.maxInlineItems = maxInlineItems;
  }
}
