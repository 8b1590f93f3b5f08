package norvora.omega3.request;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A request item that the request sent several times, for example the selections of a list on a
 * form. Its single value is every value joined by a tab character.
 */
public class TabbedNGRequestItem extends RequestItem {

  /** The values, in the order sent. */
  private final List<String> values;

  /**
   * Creates an item from the values of one request parameter.
   *
   * @param name the item name.
   * @param values the values, in the order sent.
   */
  TabbedNGRequestItem(String name, String[] values) {
    super(name, String.join("\t", values));
    this.values = Collections.unmodifiableList(Arrays.asList(values.clone()));
  }

  /**
   * Gets every value of this item.
   *
   * @return the values, in the order sent (unmodifiable).
   */
  public List<String> getValues() {
    return values;
  }
}
