// Stand-in for the application server operation that reads saved auto-recovery data.
package norvora.util.interfaces.AutoRecoveryManagerPkg;

import java.nio.charset.StandardCharsets;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application server's operation that reads the current user's saved
 * auto-recovery data (<code>users/&lt;user&gt;/autorecovery.json</code> in the store). Out: 0 = the
 * data as JSON, or "" when none is saved.
 */
public class AutoRecoveryManager_readAutoRecovery_TH extends TextHelper {

  /** Creates the proxy with the operation's property. */
  public AutoRecoveryManager_readAutoRecovery_TH() {
    super("autoRecoveryData");
  }

  @Override
  public void callServer() throws JDEException {
    byte[] data = ServerStore.read(UserStore.getUserPath("autorecovery.json"));
    setRawProperty(0, data == null ? "" : new String(data, StandardCharsets.UTF_8));
  }
}
