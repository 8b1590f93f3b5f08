package norvora.util.client.httpsession;

import norvora.omega3.user.AutoRecoveryData;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.Trace;
import norvora.util.common.JDEException;
import norvora.util.interfaces.AutoRecoveryManagerPkg.AutoRecoveryManager_saveAutoRecovery_TH;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Class that serves as a listener to save the auto-recovery data held in the
 * user's session when the session is destroyed.
 */
public class AutoRecoveryHttpSessionListener
  implements HttpSessionListener {

  public void sessionCreated(HttpSessionEvent event) {
  }

  /**
   * Sends any pending auto-recovery data to the server when the session ends. The data is cleared
   * only after callServer returns. On JDEException it stays in the preferences and only a debug
   * trace is written.
   */
  public void sessionDestroyed(HttpSessionEvent event) {
    UserPreferences prefs = UserPreferencesFactory.getUserPreferences(event.getSession());
    AutoRecoveryData autoRecoveryData = prefs.getAutoRecoveryData();
    if (   autoRecoveryData != null ) {
      try {
        // Call AutoRecoveryManager to save AutoRecoveryData. A failure is only
        // traced.
        AutoRecoveryManager_saveAutoRecovery_TH th = new AutoRecoveryManager_saveAutoRecovery_TH();
        // The numeric indices are positional fields of the server call handle, so each value must
        // go to its matching index.
        th.setFieldValue(4, 
            autoRecoveryData.getForegroundPage());
        th.setFieldValue(2, 
            autoRecoveryData.getForegroundPageData());
        th.setFieldValue(1, 
            autoRecoveryData.getBackgroundTD());
        th.callServer();
        // Clear the autoRecoveryData in UserPreferences once it has been saved
        prefs.clearAutoRecoveryData();
      } catch (JDEException e) {
        Trace.debug(
          "norvora.util.client.httpsession.AutoRecoveryHttpSessionListener.sessionDestroyed.saveAutoRecovery.exception");
      }
    }  
  }
}
