package norvora.util.client.autorecovery.servlet;

import norvora.omega3.user.AutoRecoveryData;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.Trace;
import norvora.util.common.JDEException;

import javax.servlet.http.HttpServletRequest;

/**
 * Command that loads the autoRecoveryData, either from the database or from the
 * {@link UserPreferences}.
 */
public class LoadCommand implements Command {

  private final HttpServletRequest req;

  public LoadCommand(HttpServletRequest req) {
    this.req = req;
  }

  @Override
  public String execute() {

    String data = "";

    final UserPreferences prefs =
        UserPreferencesFactory.getUserPreferences(req.getSession());
    final Boolean isUserLoginFlow = prefs.isUserLoginFlow();
    AutoRecoveryData autoRecoveryData = null;

    // A null or true flag means the database has not yet been read for this login. After one
    // successful read the flag becomes false and later loads are served from the preferences.
    if (isUserLoginFlow == null || isUserLoginFlow) {
      //
      // if isUserLoginFlow is null it means it's the first login
      // OR
      // if isUserLoginFlow is true it means it's load triggered
      // during user login.
      //
      // Thus, we must try to load the auto recovery data
      // from the database and save it into the preferences.
      //
      try {
        autoRecoveryData =
            AutoRecoveryUtils.initAutoRecoveryData(req.getSession());
      } catch (JDEException e) {
        // The error message is sent as the response body and the login flag is left unchanged, so
        // the next load tries the database again.
        return e.getMessage();
      }
      //
      // Set the login flag to false after the first load
      // against the database
      prefs.setUserLoginFlow(Boolean.FALSE);
      Trace.debug(
          "norvora.util.client.autorecovery.servlet.LoadCommand.db",
          new String[] {autoRecoveryData == null ? "" :
            autoRecoveryData.getForegroundPageData()});
    } else {
      //
      // Not a first login and not during user login:
      // this is not the first request after login: we must
      // try to load the auto recovery data from the preferences
      //
      autoRecoveryData = prefs.getAutoRecoveryData();
      Trace.debug(
          "norvora.util.client.autorecovery.servlet.LoadCommand.cache",
          new String[] {autoRecoveryData == null ? "" :
            autoRecoveryData.getForegroundPageData()});

    }

    // An empty body tells the client there is nothing to recover.
    if (autoRecoveryData != null) {
      data = autoRecoveryData.toJSON().toString();
    }
    return data;
  }

}
