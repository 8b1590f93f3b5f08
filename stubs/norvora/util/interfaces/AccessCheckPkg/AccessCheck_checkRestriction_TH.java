// Stand-in for the application server operation that tells which SID guards a field.
package norvora.util.interfaces.AccessCheckPkg;

import java.util.Properties;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;

/**
 * Stands in for the application server's security operation that tells which security identifier
 * (SID) guards a field. It looks the field's key up in the stand-in store's
 * <code>security/restrictions.properties</code> (key = <code>&lt;operation&gt;.&lt;field&gt;</code>,
 * value = SID). In: 0 = key. Out: 1 = the SID, or null for an unrestricted field.
 */
public class AccessCheck_checkRestriction_TH extends TextHelper {

  /** Creates the proxy with the operation's properties. */
  public AccessCheck_checkRestriction_TH() {
    super("key", "sid");
  }

  @Override
  public void callServer() throws JDEException {
    Properties restrictions = ServerStore.readProperties("security/restrictions.properties");
    setRawProperty(1, restrictions == null ? null : restrictions.getProperty(getFieldValue(0)));
  }
}
