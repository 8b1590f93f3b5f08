package norvora.omega3.request;

/**
 * One named value that a request carries: a request parameter, read by the
 * {@link RequestHandler}.
 */
public class RequestItem {

  /** The item name: the request parameter name. */
  private final String name;

  /** The item value. */
  private final String value;

  /**
   * Creates an item.
   *
   * @param name the item name.
   * @param value the item value.
   */
  RequestItem(String name, String value) {
    this.name = name;
    this.value = value;
  }

  /**
   * Gets the name of this item.
   *
   * @return the request parameter name.
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the value of this item.
   *
   * @return the value.
   */
  public String getValue() {
    return value;
  }
}
