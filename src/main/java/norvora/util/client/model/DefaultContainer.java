/*
 * A finished container keeps the component state its superclass takes from the builder, plus a
 * fixed snapshot of the builder's children, which callers reach only by iteration.
 */
package norvora.util.client.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A built container.
 */
final class DefaultContainer extends DefaultComponent implements Container {

  private final List<Component> children;

  /**
   * Takes the builder's state.
   *
   * @param builder the builder
   */
  DefaultContainer(final DefaultContainerBuilder builder) {

    super(builder);
    // The list is copied and wrapped, so children added to the builder later never reach this
    // container, and removing through its iterator throws UnsupportedOperationException.
    this.children = Collections.unmodifiableList(new ArrayList<Component>(builder.children));
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<Component> iterator() {

    return this.children.iterator();
  }
}
