package norvora.omega3.request;

/**
 * A request item that carries the data of a rules simulation widget: a request parameter whose
 * name starts with {@link #NAME_PREFIX}. Its presence tells an action that the page holds such a
 * widget.
 */
public class RulesSimDataRequestItem extends RequestItem {

  /** The prefix of the request parameters of a rules simulation widget. */
  static final String NAME_PREFIX = "__o3rsim";

  /**
   * Creates an item.
   *
   * @param name the item name.
   * @param value the item value.
   */
  RulesSimDataRequestItem(String name, String value) {
    super(name, value);
  }
}
