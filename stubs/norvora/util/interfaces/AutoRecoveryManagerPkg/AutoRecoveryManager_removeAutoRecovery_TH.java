// Stand-in for the application server operation that removes saved auto-recovery data.
package norvora.util.interfaces.AutoRecoveryManagerPkg;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application server's operation that removes the current user's saved
 * auto-recovery data (<code>users/&lt;user&gt;/autorecovery.json</code> in the store's memory).
 */
public class AutoRecoveryManager_removeAutoRecovery_TH extends TextHelper {

  @Override
  public void callServer() throws JDEException {
    ServerStore.write(UserStore.getUserPath("autorecovery.json"), null);
  }
}
