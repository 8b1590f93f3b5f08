// Stand-in for the application server operation that gives the signed-in user name.
package norvora.util.interfaces.SecureURLsPkg;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;

/**
 * Stands in for the application server's operation that hands the client the name of the user
 * signed in: the stand-in server's one user. Out: the user name.
 */
public class SecureURLs_retrieveLoggedInUserUsername_TH extends TextHelper {

  /** Creates the proxy with the operation's property. */
  public SecureURLs_retrieveLoggedInUserUsername_TH() {
    super("result$username");
  }

  @Override
  public void callServer() throws JDEException {
    setRawProperty(0, ServerStore.getCurrentUser());
  }
}
