// Stand-in for the application server operation that updates the user's preferences.
package norvora.util.interfaces.UserPreferenceEditorPkg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application server's operation that updates the current user's preferences,
 * kept in the store's memory (<code>users/&lt;user&gt;/preferences.properties</code>). A reset
 * drops the saved preferences, so the user's initial ones apply again; otherwise the given
 * preferences, then the given time zone, replace the user's values of the same names. In:
 * 0 = preferences as <code>java.util.Properties</code> XML (may be empty), 1 = time zone ID (may be
 * empty), 2 = reset to the initial preferences.
 */
public class UserPreferenceEditor_updateUserPreferencesForCurrentUser_TH extends TextHelper {

  /** Creates the proxy with the operation's three properties. */
  public UserPreferenceEditor_updateUserPreferencesForCurrentUser_TH() {
    super("userPreferenceList$userPrefXML", "timeZone", "resetToDefaults:SVR_BOOLEAN");
  }

  @Override
  public void callServer() throws JDEException {
    String path = UserStore.getUserPath("preferences.properties");
    if (Boolean.TRUE.equals(getRawProperty(2))) {
      ServerStore.write(path, null);
      return;
    }
    Properties preferences = UserStore.read(path);
    String xml = getFieldValue(0);
    if (xml != null && !xml.isEmpty()) {
      Properties given = new Properties();
      try {
        given.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
      } catch (IOException e) {
        throw new Omega3ServerException(true, -132000, getClass().getName());
      }
      preferences.putAll(given);
    }
    String timeZone = getFieldValue(1);
    if (timeZone != null && !timeZone.isEmpty()) {
      preferences.setProperty("timezone", timeZone);
    }
    UserStore.write(path, preferences);
  }
}
