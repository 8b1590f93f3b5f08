package norvora.util.common.path;

import norvora.util.common.plugin.PlugInException;

/**
 * Creates the container that holds the resolver mounted at a prefix.
 */
public interface PathResolverContainerFactory {

  /**
   * Creates a container.
   *
   * @param prefixPath the prefix the container's resolver is mounted at.
   * @return the container.
   * @throws PlugInException if it cannot be created.
   */
  PathResolverContainer createPathResolverContainer(Path prefixPath) throws PlugInException;
}
