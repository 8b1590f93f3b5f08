package norvora.util.client.model;

/**
 * Builds a container.
 */
public interface ContainerBuilder extends ComponentBuilder<Container> {

  /**
   * Adds a child component after the ones added before.
   *
   * @param component the child
   */
  void add(Component component);
}
