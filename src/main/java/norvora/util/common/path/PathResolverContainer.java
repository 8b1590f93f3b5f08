package norvora.util.common.path;

import norvora.util.common.plugin.AbstractPlugInContainer;
import norvora.util.common.plugin.DefaultPlugInLoader;
import norvora.util.common.plugin.PlugInLoader;

/**
 * Holds the path resolver mounted at a prefix path, under the plug-in name
 * {@link #RESOLVER_NAME}. The container is named by the prefix's path text.
 */
public class PathResolverContainer extends AbstractPlugInContainer<PathResolverContainer> {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The plug-in name of the resolver in its container.
   */
  public static final String RESOLVER_NAME = "path-resolver";

  /**
   * The prefix path.
   */
  private final Path prefixPath;

  /**
   * Creates an empty container for a prefix.
   *
   * @param prefixPath the prefix path.
   */
  public PathResolverContainer(Path prefixPath) {
    this.prefixPath = prefixPath;
    setName(String.valueOf(prefixPath));
  }

  /**
   * Returns the prefix path.
   *
   * @return the prefix path.
   */
  public Path getPrefixPath() {
    return prefixPath;
  }

  /**
   * Returns a loader of resolver classes through the container class's loader.
   *
   * @param name the plug-in name.
   * @return the loader.
   */
  @Override
  public PlugInLoader getPlugInLoader(String name) {
    return new DefaultPlugInLoader(getName(), getClass().getClassLoader());
  }
}
