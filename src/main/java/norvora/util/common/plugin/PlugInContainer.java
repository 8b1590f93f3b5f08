package norvora.util.common.plugin;

/**
 * A named holder of plug-ins, each kept under its name for one or more targets.
 *
 * @param <C> the kind of container.
 */
public interface PlugInContainer<C> {

  /**
   * Returns the container name.
   *
   * @return the name.
   */
  String getName();

  /**
   * Returns a plug-in of the container.
   *
   * @param name the plug-in name.
   * @param target the target the plug-in was added for.
   * @return the plug-in, or null if there is none.
   * @throws PlugInException if the plug-in cannot be returned.
   */
  PlugIn getPlugIn(String name, PlugInTarget target) throws PlugInException;

  /**
   * Adds a plug-in under its name, replacing one of the same name.
   *
   * @param plugIn the plug-in.
   * @param targets the targets it applies to.
   * @throws PlugInException if the plug-in has no name.
   */
  void addPlugIn(PlugIn plugIn, PlugInTarget[] targets) throws PlugInException;

  /**
   * Returns the loader that creates the container's plug-ins of a name.
   *
   * @param name the plug-in name.
   * @return the loader.
   */
  PlugInLoader getPlugInLoader(String name);
}
