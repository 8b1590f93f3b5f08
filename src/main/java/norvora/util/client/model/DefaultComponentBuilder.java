/*
 * Builds a plain component by handing the builder itself to the component's constructor.
 */
package norvora.util.client.model;

/**
 * Builds plain components.
 */
final class DefaultComponentBuilder extends AbstractComponentBuilder<Component> {

  /**
   * {@inheritDoc}
   */
  public Component getComponent() {

    // Each call creates a new component, so one builder can produce several.
    return new DefaultComponent(this);
  }
}
