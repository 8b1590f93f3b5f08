package norvora.omega3.util;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.DataAccessException;

/**
 * Test mode: whether rendered elements carry <code>data-testid</code> attributes, as the
 * application setting <code>testModeEnabled</code> says.
 */
public class DataTestIDUtils {

  /** Not instantiated. */
  private DataTestIDUtils() {
  }

  /**
   * Tells whether test mode is on.
   *
   * @return true if the setting <code>testModeEnabled</code> is "true".
   * @throws DataAccessException if the setting cannot be read.
   */
  public static boolean isTestModeEnabled() throws DataAccessException {
    return Boolean.parseBoolean(ClientDataAccessor.getInstance().get(
      ClientPaths.CONFIG_RESOURCES_PATH.extendPath("norvora.omega3.ApplicationConfiguration",
        "testModeEnabled")));
  }
}
