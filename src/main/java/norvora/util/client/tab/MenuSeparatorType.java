/*
 * Menu separator carrying only the visibility and identity attributes.
 */
package norvora.util.client.tab;

public class MenuSeparatorType extends OrderedType {

  /** constructor */
  public MenuSeparatorType() {
    //
  }

}
