package norvora.util.client.autorecovery.servlet;

import norvora.omega3.user.AutoRecoveryData;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.common.JDEException;
import norvora.util.interfaces.AutoRecoveryManagerPkg.AutoRecoveryManager_readAutoRecovery_TH;
import norvora.util.interfaces.AutoRecoveryManagerPkg.AutoRecoveryManager_removeAutoRecovery_TH;

import javax.servlet.http.HttpSession;

public final class AutoRecoveryUtils {

  /**
   * Prevent instantiation of utility class.
   */
  private AutoRecoveryUtils() {
    super();
  }

  /**
   * Read the auto-save data from the database and store it into the user
   * preferences.
   *
   * @throws JDEException If the server calls to read or remove the auto
   *           recovery data fail
   */
  public static AutoRecoveryData initAutoRecoveryData(HttpSession session)
      throws JDEException {

    // Stays null when the server returns no data.
    AutoRecoveryData autoRecoveryData = null;
    final AutoRecoveryManager_readAutoRecovery_TH thRead =
        new AutoRecoveryManager_readAutoRecovery_TH();

    thRead.callServer();
    String data = thRead.getFieldValue(0);

    // Only non-empty data is parsed, cached in the user preferences and then removed on the
    // server. Because it is cached first, the data is held in the session once it has been deleted
    // from the server. If the removal call fails, the preferences are already set.
    if (!data.isEmpty()) {
      // Reconstruct AutoRecoveryData
      autoRecoveryData = AutoRecoveryData.fromJSON(data);
      //
      // store the autoRecoveryData for loading into the client
      // if and only if there is auto recovery data to be loaded into
      // the client.
      final UserPreferences prefs =
          UserPreferencesFactory.getUserPreferences(session);
      prefs.setAutoRecoveryData(autoRecoveryData);
      // delete the auto recovery data on the server
      final AutoRecoveryManager_removeAutoRecovery_TH thDelete =
          new AutoRecoveryManager_removeAutoRecovery_TH();

      thDelete.callServer();
    }
    return autoRecoveryData;
  }

}
