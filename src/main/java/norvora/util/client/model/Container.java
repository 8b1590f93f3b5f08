package norvora.util.client.model;

/**
 * A component holding child components, iterated in the order they were added.
 */
public interface Container extends Component, Iterable<Component> {

  // The children are reached by iteration only.
}
