// Stand-in for the application server operation that lists the locales it offers.
package norvora.util.interfaces.UserLocaleApiPkg;

import java.util.List;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application server's operation that tells which locales it offers users and
 * which one a user starts in, from the server's settings in the store
 * (<code>users/server.properties</code>). Out: 0 = the offered locale codes (a list),
 * 1 = the default user locale code.
 */
public class UserLocaleApi_getLocales_TH extends TextHelper {

  /** Creates the proxy with the operation's two properties. */
  public UserLocaleApi_getLocales_TH() {
    super("locales$code:SVR_STRING[]", "defaultLocale:SVR_STRING");
  }

  @Override
  public void callServer() throws JDEException {
    List<String> locales = UserStore.getOfferedLocales();
    setRawProperty(0, locales.toArray(new String[0]));
    setRawProperty(1, UserStore.getServerSetting("default.locale"));
  }
}
