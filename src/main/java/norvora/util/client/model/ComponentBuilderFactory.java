package norvora.util.client.model;

/**
 * Creates the component builders.
 */
public final class ComponentBuilderFactory {

  /**
   * Not instantiated.
   */
  private ComponentBuilderFactory() {

  }

  /**
   * Creates a builder of plain components.
   *
   * @return the builder
   */
  public static ComponentBuilder<Component> createComponentBuilder() {

    return new DefaultComponentBuilder();
  }

  /**
   * Creates a builder of containers.
   *
   * @return the builder
   */
  public static ContainerBuilder createContainerBuilder() {

    return new DefaultContainerBuilder();
  }

  /**
   * Creates a builder of fields.
   *
   * @return the builder
   */
  public static FieldBuilder createFieldBuilder() {

    return new DefaultFieldBuilder();
  }

  /**
   * Creates an empty builder of the component's kind (field, container or plain component),
   * ready to copy it.
   *
   * @param <T> the kind of component
   * @param component the component
   * @return the builder
   */
  @SuppressWarnings("unchecked")
  public static <T extends Component> ComponentBuilder<T> getBuilder(final T component) {

    final ComponentBuilder<?> builder;
    if (component instanceof Field) {
      builder = createFieldBuilder();
    } else if (component instanceof Container) {
      builder = createContainerBuilder();
    } else {
      builder = createComponentBuilder();
    }
    return (ComponentBuilder<T>) builder;
  }
}
