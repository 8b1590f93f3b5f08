// Stand-in for the application's server operation Profile.read.
package norvora.app.interfaces.ProfilePkg;

import java.util.Properties;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;

/**
 * Stands in for the application's server operation Profile.read, which reads the profile of the
 * signed-in user. It reads the stand-in store's <code>app/profiles/&lt;user&gt;.properties</code>
 * (<code>name</code>, <code>age</code>, <code>gender</code> (a code of table Gender)), as
 * Profile_update_TH leaves it. Out: 0 = name, 1 = age, 2 = gender. A user with no profile is an
 * application error.
 */
public class Profile_read_TH extends TextHelper {

  /** Creates the proxy with the operation's properties. */
  public Profile_read_TH() {
    super("name:SVR_STRING", "age:SVR_INT64", "gender:CT_Gender");
  }

  @Override
  public void callServer() throws JDEException {
    String user = ServerStore.getCurrentUser();
    Properties profile = ServerStore.readProperties("app/profiles/" + user + ".properties");
    if (profile == null) {
      throw new Omega3ServerException(true, -200101, user);
    }
    String age = profile.getProperty("age");
    setRawProperty(0, profile.getProperty("name"));
    setRawProperty(1, age == null || age.isEmpty() ? null : Long.valueOf(age));
    setRawProperty(2, profile.getProperty("gender"));
  }
}
