package norvora.util.common.plugin;

/**
 * Creates plug-ins from their class names.
 */
public interface PlugInLoader {

  /**
   * Creates and initializes a plug-in.
   *
   * @param className the plug-in class, with a public no-argument constructor.
   * @param plugInName the name the plug-in is known by.
   * @param container the container the plug-in is for, or null.
   * @param configuration the configuration whose properties the plug-in gets, or null.
   * @param context the plug-in's own context, or null to use the one bound to the thread.
   * @return the plug-in.
   * @throws PlugInException if the class cannot be loaded, created, or is not a plug-in.
   */
  PlugIn loadPlugIn(String className, String plugInName, PlugInContainer<?> container,
    PlugInConfiguration configuration, PlugInContext context) throws PlugInException;
}
