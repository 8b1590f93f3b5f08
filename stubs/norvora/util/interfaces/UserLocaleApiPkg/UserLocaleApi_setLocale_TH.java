// Stand-in for the application server's operation that sets the current user's locale.
package norvora.util.interfaces.UserLocaleApiPkg;

import java.util.Properties;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application server's operation that sets the current user's locale. The
 * locale must be one the server offers, else the server refuses it with -136000; the user's locale
 * and the version number of the change are kept in the store's memory
 * (<code>users/&lt;user&gt;/locale.properties</code>). In: 0 = locale code, 1 = version number.
 */
public class UserLocaleApi_setLocale_TH extends TextHelper {

  /** Creates the proxy with the operation's two properties. */
  public UserLocaleApi_setLocale_TH() {
    super("locale:SVR_STRING", "versionNo:SVR_INT64");
  }

  @Override
  public void callServer() throws JDEException {
    String locale = getFieldValue(0);
    if (!UserStore.getOfferedLocales().contains(locale)) {
      throw new Omega3ServerException(false, -136000, String.valueOf(locale));
    }
    Properties record = new Properties();
    record.setProperty("locale", locale);
    record.setProperty("versionNo", getFieldValue(1));
    UserStore.write(UserStore.getUserPath("locale.properties"), record);
  }
}
