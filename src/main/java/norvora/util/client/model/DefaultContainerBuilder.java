/*
 * Collects the children for a container. Copying another container replaces the collected children
 * with that container's own. Indexing swaps each child for a copy made with the index by a builder
 * for that child. getComponent then snapshots the list into a new container.
 */
package norvora.util.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds containers.
 */
final class DefaultContainerBuilder extends AbstractComponentBuilder<Container>
  implements ContainerBuilder {

  /**
   * Package-visible so that DefaultContainer's constructor can copy it; the list keeps insertion
   * order.
   */
  final List<Component> children = new ArrayList<Component>();

  /**
   * {@inheritDoc}
   */
  public void add(final Component component) {

    this.children.add(component);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  void copyState(final Component component) {

    super.copyState(component);
    // Cleared first, so copying replaces any children added earlier instead of appending to them.
    this.children.clear();
    // The copied component must be a Container; anything else fails with ClassCastException.
    for (final Component child : (Container) component) {
      this.children.add(child);
    }
  }

  /**
   * Replaces each child by an indexed copy.
   *
   * @param index the index
   */
  @Override
  void applyIndex(final int index) {

    for (int i = 0; i < this.children.size(); i++) {
      final Component child = this.children.get(i);
      final ComponentBuilder<Component> builder = ComponentBuilderFactory.getBuilder(child);
      builder.copy(child, Integer.valueOf(index));
      // Each copy is set at the child's own position, so the order and number of children stay the
      // same.
      this.children.set(i, builder.getComponent());
    }
  }

  /**
   * {@inheritDoc}
   */
  public Container getComponent() {

    return new DefaultContainer(this);
  }
}
