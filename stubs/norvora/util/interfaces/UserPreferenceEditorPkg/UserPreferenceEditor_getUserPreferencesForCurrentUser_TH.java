// Stand-in for the application server's operation that gives the current user's preferences.
package norvora.util.interfaces.UserPreferenceEditorPkg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.UserStore;

/**
 * Stands in for the application server's operation that gives the current user's preferences:
 * those saved in the store's memory by the update stand-in, else the user's initial ones
 * (<code>users/&lt;user&gt;/preferences.properties</code>). Out: 0 = the preferences as
 * <code>java.util.Properties</code> XML.
 */
public class UserPreferenceEditor_getUserPreferencesForCurrentUser_TH extends TextHelper {

  /** Creates the proxy with the operation's property. */
  public UserPreferenceEditor_getUserPreferencesForCurrentUser_TH() {
    super("userPreferenceList$userPrefXML");
  }

  @Override
  public void callServer() throws JDEException {
    ByteArrayOutputStream xml = new ByteArrayOutputStream();
    try {
      UserStore.read(UserStore.getUserPath("preferences.properties"))
        .storeToXML(xml, null, StandardCharsets.UTF_8.name());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    setRawProperty(0, xml.toString(StandardCharsets.UTF_8));
  }
}
