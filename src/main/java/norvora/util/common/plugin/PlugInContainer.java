package norvora.util.common.plugin;

/**
 * A named holder of plug-ins, each kept under its name for one or more targets.
 *
 * @param <C> the kind of container.
 */
public interface PlugInContainer<C> {

  /**
   * Returns the loader that creates the container's plug-ins of a name.
   *
   * @param name the plug-in name.
   * @return the loader.
   */
  PlugInLoader getPlugInLoader(String name);
}
