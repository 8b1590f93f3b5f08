package norvora.util.client.path.resolver;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

/**
 * Interface for client path resolvers which provide raw object access.
 */
public interface ApplicationPathResolver {

  /**
   * Get raw Java object representing path result.
   * 
   * @param path
   *          The source in path.
   * @return The JAVA object targeted by the path or +null+ if no object was
   *         found.
   * @throws DataAccessException
   *           In case of any error while trying to perform the requested
   *           operation.
   */
  Object getRaw(Path path) throws DataAccessException;
}
