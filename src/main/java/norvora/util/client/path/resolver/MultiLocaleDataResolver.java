package norvora.util.client.path.resolver;

import norvora.util.client.ClientException;
import norvora.util.client.Trace;
import norvora.util.common.JDEException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.interfaces.UserPreferenceEditorPkg.UserPreferenceEditor_isCurrentUserExternal_TH;

/**
 * Resolves the path "/userType" to the type of the current user, either
 * "INTERNAL" or "EXTERNAL".
 */
public class MultiLocaleDataResolver extends AbstractClientResolver {
  /**
   * Retrieves information for a internal user.
   */
  private final String kInternalUserType = "INTERNAL";

  /**
   * Retrieves information for a external user.
   */
  private final String kExternalUserType = "EXTERNAL";

  @Override
  public int getMinimumPathSize() {
    return 1;
  }
  @Override
  public final String get(Path path) throws DataAccessException {
    Object obj = getRaw(path);
    return obj == null ? null : obj.toString();
  }

  @Override
  public final Object getRaw(Path path) throws DataAccessException {

    Object object = null;

    try {
      // Only the exact path string /userType resolves; any other path returns null.
      if (path.toString().equals("/userType")) {
        // False means internal user, true means external user
        UserPreferenceEditor_isCurrentUserExternal_TH th =
          new UserPreferenceEditor_isCurrentUserExternal_TH();
        try {
          th.callServer();
        } catch (JDEException e) {
          Trace.warn(e.getMessage());

          e.printStackTrace(System.out);
          // A server error counts as "false", an internal user.
          return kInternalUserType;
        }
        // Field 0 carries the flag; any value other than "true" (case ignored) parses as false and
        // gives INTERNAL.
        final boolean isExternal =
            Boolean.parseBoolean(th.getFieldValue(0));

        object =
            isExternal ? kExternalUserType : kInternalUserType;
      }
      return object;
    } catch (ClientException e) {
      throw new DataAccessException(
          -121615,
          e, path.toString());
    }
  }

}
