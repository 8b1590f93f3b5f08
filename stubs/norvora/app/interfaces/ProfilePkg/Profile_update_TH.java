// Stand-in for the application's server operation Profile.update.
package norvora.app.interfaces.ProfilePkg;

import java.util.Properties;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application's server operation Profile.update, which saves the profile of
 * the signed-in user. In: 0 = name, 1 = age, 2 = gender (a code of table Gender). It keeps the
 * profile in the stand-in store's memory under <code>app/profiles/&lt;user&gt;.properties</code>,
 * where Profile_read_TH reads it. A missing name is an application error.
 */
public class Profile_update_TH extends TextHelper {

  /** Creates the proxy with the operation's properties. */
  public Profile_update_TH() {
    super("name:SVR_STRING", "age:SVR_INT64", "gender:CT_Gender");
  }

  @Override
  public void callServer() throws JDEException {
    String name = (String) getRawProperty(0);
    Long age = (Long) getRawProperty(1);
    String gender = (String) getRawProperty(2);
    if (name == null || name.trim().isEmpty()) {
      throw new Omega3ServerException(false, -200102);
    }
    Properties profile = new Properties();
    profile.setProperty("name", name.trim());
    profile.setProperty("age", age == null ? "" : age.toString());
    profile.setProperty("gender", gender == null ? "" : gender);
    UserStore.write("app/profiles/" + ServerStore.getCurrentUser() + ".properties", profile);
  }
}
