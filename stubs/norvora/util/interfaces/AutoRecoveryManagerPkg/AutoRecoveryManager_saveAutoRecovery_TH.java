// Stand-in for the application server operation that saves auto-recovery data.
package norvora.util.interfaces.AutoRecoveryManagerPkg;

import java.nio.charset.StandardCharsets;

import norvora.omega3.texthelper.TextHelper;
import norvora.omega3.user.AutoRecoveryData;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application server's operation that saves the current user's auto-recovery
 * data, kept in the store's memory in AutoRecoveryData's JSON form
 * (<code>users/&lt;user&gt;/autorecovery.json</code>, the time saved as its timestamp). In:
 * 1 = background tab data, 2 = foreground page data, 4 = foreground page.
 */
public class AutoRecoveryManager_saveAutoRecovery_TH extends TextHelper {

  /** Creates the proxy with the operation's five properties. */
  public AutoRecoveryManager_saveAutoRecovery_TH() {
    super("userName", "backgroundTD", "foregroundPageData", "savedTime:SVR_INT64",
      "foregroundPage");
  }

  @Override
  public void callServer() throws JDEException {
    long savedTime = System.currentTimeMillis();
    AutoRecoveryData data =
      new AutoRecoveryData(getFieldValue(1), getFieldValue(4), getFieldValue(2), savedTime);
    ServerStore.write(UserStore.getUserPath("autorecovery.json"),
      data.toJSON().toString().getBytes(StandardCharsets.UTF_8));
  }
}
