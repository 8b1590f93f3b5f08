// Stand-in for the application server operation that gives the secure URL hashing settings.
package norvora.util.interfaces.SecureURLsPkg;

import java.util.Properties;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;

/**
 * Stands in for the application server's operation that hands the client the settings for
 * hashing secure URL parameters with the current user's credentials. It reads the stand-in
 * store's <code>security/secureurls.properties</code> (<code>messageDigestAlgorithm</code>,
 * <code>messageDigestIterationCount</code>, <code>salt.&lt;user&gt;</code>). Out: the algorithm,
 * the user's salt and the iteration count. A user with no salt is an application error.
 */
public class SecureURLs_retrieveHashingDetails_TH extends TextHelper {

  /** Creates the proxy with the operation's properties. */
  public SecureURLs_retrieveHashingDetails_TH() {
    super("result$messageDigestAlgorithm", "result$messageDigestSalt",
      "result$messageDigestIterationCount");
  }

  @Override
  public void callServer() throws JDEException {
    Properties settings = ServerStore.readProperties("security/secureurls.properties");
    String user = ServerStore.getCurrentUser();
    String salt = settings == null ? null : settings.getProperty("salt." + user);
    if (salt == null) {
      throw new Omega3ServerException(true, -200002, user);
    }
    setRawProperty(0, settings.getProperty("messageDigestAlgorithm"));
    setRawProperty(1, salt);
    setRawProperty(2, settings.getProperty("messageDigestIterationCount"));
  }
}
