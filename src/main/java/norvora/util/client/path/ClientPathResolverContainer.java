package norvora.util.client.path;

import norvora.util.common.path.Path;
import norvora.util.common.path.PathResolverContainer;

/**
 * The client-specific version of the <code>norvora.util.common.path.PathResolverContainer</code>
 * class for specifying resolvers for the client environment.
 */
public class ClientPathResolverContainer extends PathResolverContainer {

  /**
   * Required by Serializable objects.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates a client-specific path resolver instance for the specified prefix path.
   *
   * @param prefixPath the prefix path
   */
  public ClientPathResolverContainer(Path prefixPath) {
    // Passes the prefix path through unchanged; this class adds no fields of its own and differs
    // from its parent only by type.
    super(prefixPath);
  }
}
