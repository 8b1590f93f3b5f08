package norvora.util.client.path;

import norvora.util.common.path.Path;
import norvora.util.common.path.PathResolverContainer;
import norvora.util.common.path.PathResolverContainerFactory;
import norvora.util.common.plugin.PlugInException;

/**
 * The client-specific version of the <code>norvora.util.common.path.PathResolverContainerFactory</code>
 * class. It creates and returns a <code>ClientPathResolverContainer</code> object prepared for the
 * specified prefix path.
 *
 */
public class ClientPathResolverContainerFactory implements PathResolverContainerFactory {

  /**
   * Creates a <code>ClientPathResolverContainer</code> for the prefix path
   * which that container applies to.
   *
   * @param prefixPath the prefix path
   */
  @Override
  public PathResolverContainer createPathResolverContainer(Path prefixPath)
      throws PlugInException {

    // A new container is built on every call, so no two callers share one. The prefix path is
    // passed on unchecked, including null.
    return new ClientPathResolverContainer(prefixPath);
  }
}
