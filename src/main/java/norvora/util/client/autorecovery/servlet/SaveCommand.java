package norvora.util.client.autorecovery.servlet;

import norvora.omega3.user.AutoRecoveryData;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.Trace;
import norvora.util.common.JDEException;

import javax.servlet.http.HttpServletRequest;

/**
 * Command that saves the autoRecoveryData in user preferences, without
 * persisting it to the database.
 *
 */
public class SaveCommand implements Command {

  private final HttpServletRequest req;

  public SaveCommand(HttpServletRequest req) {
    this.req = req;
  }

  /**
   * Returns "OK" unless the database read fails, in which case the error message is returned.
   */
  @Override
  public String execute() {

    final UserPreferences prefs =
        UserPreferencesFactory.getUserPreferences(req.getSession());
    AutoRecoveryData autoRecoveryData = prefs.getAutoRecoveryData();
    final Boolean isUserLoginFlow = prefs.isUserLoginFlow();
    String data = "";

    // While the login flow is active, the values sent by the client are ignored. The database data
    // is loaded into the preferences instead and the flag is cleared, and the data returned by
    // initAutoRecoveryData is discarded.
    if (isUserLoginFlow == null || isUserLoginFlow) {
      //
      // if isUserLoginFlow is null it means it's the first login
      // OR
      // if flag is true it means it's first load triggered
      // during user login.
      //
      // This means it's the first time we try to load the
      // auto recovery data from the DB.
      // Thus we must try to load the auto recovery data
      // from the database and save it into the preferences.
      //
      try {
        AutoRecoveryUtils.initAutoRecoveryData(req.getSession());
      } catch (JDEException e) {
        // The login flag is not cleared on failure, so the next save or load retries the database.
        return e.getMessage();
      }

      //
      // Set the login flag to false after the first load
      // against the database
      prefs.setUserLoginFlow(Boolean.FALSE);
      // data is always the empty string at this point.
      Trace.debug(
          "norvora.util.client.autorecovery.servlet.SaveCommand.db",
          new String[] {data});

    } else {

      //
      // Not a first login and not during user login:
      // store the autoRecoveryData sent by the client in the
      // preferences, creating it if there is none yet.
      //

      // Parse the input parameters.
      String foregroundPage = req.getParameter("foregroundPage");
      String foregroundPageData = req.getParameter("foregroundPageData");
      String backgroundTD = req.getParameter("backgroundTD");
      // A missing or non-numeric timestamp throws NumberFormatException before the preferences are
      // changed.
      long timestamp =
          Long.parseLong(req.getParameter("requestSentTimeStamp"));

      // The first save creates the object and stores it in the preferences. Later saves update
      // that same stored object in place.
      if (autoRecoveryData == null) {
        autoRecoveryData = new AutoRecoveryData(backgroundTD, foregroundPage,
            foregroundPageData, timestamp);
        prefs.setAutoRecoveryData(autoRecoveryData);
        Trace.debug(
            "norvora.util.client.autorecovery.servlet.SaveCommand.new",
            new String[] {backgroundTD, foregroundPage, foregroundPageData,
              String.valueOf(timestamp)}
            );
      } else {
        // Update the existing autoRecoveryData
        autoRecoveryData.update(backgroundTD, foregroundPage,
            foregroundPageData, timestamp);
        Trace.debug(
            "norvora.util.client.autorecovery.servlet.SaveCommand.update",
            new String[] {backgroundTD, foregroundPage, foregroundPageData,
              String.valueOf(timestamp)}
            );

      }
    }
    // Return OK to the client
    return "OK";
  }

}
