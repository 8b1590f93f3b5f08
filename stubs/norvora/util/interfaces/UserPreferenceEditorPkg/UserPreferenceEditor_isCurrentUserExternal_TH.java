// Stand-in for the application server operation that tells whether the user is external.
package norvora.util.interfaces.UserPreferenceEditorPkg;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application server's operation that tells whether the current user is an
 * external user, from the user's record in the store (<code>users/&lt;user&gt;/user.properties</code>,
 * key <code>external</code>). Out: 0 = true for an external user.
 */
public class UserPreferenceEditor_isCurrentUserExternal_TH extends TextHelper {

  /** Creates the proxy with the operation's property. */
  public UserPreferenceEditor_isCurrentUserExternal_TH() {
    super("isExternal:SVR_BOOLEAN");
  }

  @Override
  public void callServer() throws JDEException {
    setRawProperty(0, Boolean.valueOf(
      UserStore.read(UserStore.getUserPath("user.properties")).getProperty("external")));
  }
}
