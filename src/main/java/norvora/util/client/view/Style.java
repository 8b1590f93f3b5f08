package norvora.util.client.view;

/**
 * A named style: the name of the component renderer a component is rendered with.
 */
public interface Style {

  /**
   * Returns the style name.
   *
   * @return the name
   */
  String getName();
}
