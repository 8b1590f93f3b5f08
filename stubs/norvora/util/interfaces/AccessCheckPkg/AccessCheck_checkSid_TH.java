// Stand-in for the application server operation that tells whether the user holds a SID.
package norvora.util.interfaces.AccessCheckPkg;

import java.util.Arrays;
import java.util.Properties;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.common.util.StringUtils;
import norvora.util.interfaces.ServerStore;

/**
 * Stands in for the application server's security operation that tells whether the current user
 * holds a security identifier (SID). The stand-in store's <code>security/users.properties</code>
 * gives each user's SIDs (key = user name, value = comma-separated SIDs). In: 0 = SID. Out: 1 =
 * whether the user holds it.
 */
public class AccessCheck_checkSid_TH extends TextHelper {

  /** Creates the proxy with the operation's properties. */
  public AccessCheck_checkSid_TH() {
    super("sid", "granted");
  }

  @Override
  public void callServer() throws JDEException {
    Properties users = ServerStore.readProperties("security/users.properties");
    String sids = users == null ? "" : users.getProperty(ServerStore.getCurrentUser(), "");
    setRawProperty(1, Arrays.asList(StringUtils.split(sids)).contains(getFieldValue(0)));
  }
}
