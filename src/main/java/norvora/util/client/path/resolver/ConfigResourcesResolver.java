package norvora.util.client.path.resolver;

import norvora.omega3.util.CDEJResources;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

/**
 * Resolves the path <code>BUNDLE/KEY</code> (mounted at ClientPaths.CONFIG_RESOURCES_PATH) to the
 * setting <code>KEY</code> of the configuration bundle <code>BUNDLE</code>, such as
 * <code>norvora.omega3.ApplicationConfiguration/dateformat</code>.
 */
public class ConfigResourcesResolver extends AbstractClientResolver {

  /**
   * Gets a setting.
   *
   * @param path two steps, the bundle name and the key, with no predicates.
   * @return the setting, or null if the bundle or the key is missing.
   * @throws DataAccessException -121614 if the path has another shape.
   */
  @Override
  public String get(Path path) throws DataAccessException {
    checkNullPath(path);
    if (path.size() != 2 || path.getStep(0).size() != 0 || path.getStep(1).size() != 0) {
      fail(path);
    }
    return CDEJResources.getConfigProperty(path.getStep(0).getSelector(),
      path.getStep(1).getSelector());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getMinimumPathSize() {
    return 2;
  }
}
