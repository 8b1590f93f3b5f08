package norvora.util.common.plugin;

/**
 * Loads plug-in classes through a class loader and initializes the {@link AbstractPlugIn}s it
 * creates.
 */
public class DefaultPlugInLoader implements PlugInLoader {

  /**
   * Message: the plug-in class cannot be loaded or created.
   */
  private static final int CANNOT_LOAD = -121500;

  /**
   * Message: the class is not of the expected type.
   */
  private static final int WRONG_TYPE = -121503;

  /**
   * The name of the container the plug-ins are loaded for.
   */
  private final String containerName;

  /**
   * The class loader of the plug-in classes.
   */
  private final ClassLoader classLoader;

  /**
   * Creates a loader.
   *
   * @param containerName the name of the container the plug-ins are loaded for.
   * @param classLoader the class loader of the plug-in classes.
   */
  public DefaultPlugInLoader(String containerName, ClassLoader classLoader) {
    this.containerName = containerName;
    this.classLoader = classLoader;
  }

  /**
   * Returns the name of the container the plug-ins are loaded for.
   *
   * @return the container name.
   */
  public String getContainerName() {
    return containerName;
  }

  /**
   * {@inheritDoc}
   * <p>
   * Errors: -121500 {class name, container name} when the class cannot be loaded or created;
   * -121503 {class name, PlugIn} when it is not a plug-in.
   */
  public PlugIn loadPlugIn(String className, String plugInName, PlugInContainer<?> container,
    PlugInConfiguration configuration, PlugInContext context) throws PlugInException {
    final Object instance;
    try {
      instance = Class.forName(className, true, classLoader).getDeclaredConstructor()
        .newInstance();
    } catch (ReflectiveOperationException | LinkageError e) {
      throw new PlugInException(CANNOT_LOAD, e, className, String.valueOf(containerName));
    }
    if (!(instance instanceof PlugIn)) {
      throw new PlugInException(WRONG_TYPE, className, PlugIn.class.getName());
    }
    if (instance instanceof AbstractPlugIn) {
      ((AbstractPlugIn) instance).init(plugInName,
        configuration == null ? null : configuration.getProperties(), context);
    }
    return (PlugIn) instance;
  }
}
