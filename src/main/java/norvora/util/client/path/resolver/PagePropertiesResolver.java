package norvora.util.client.path.resolver;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

/**
 * This resolver retrieves values from properties associated with a page.
 */
public class PagePropertiesResolver extends AbstractClientResolver {

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #get(norvora.util.common.path.Path)
   */
  @Override
  public String get(final Path path) throws DataAccessException {

    checkNullPath(path);

    // The first step's string form is the property key; further steps are ignored.
    return getPageProperty(path.getStep(0).toString());
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #getMinimumPathSize()
   */
  @Override
  public int getMinimumPathSize() {
    return 1;
  }
}
