package norvora.util.client.autorecovery.servlet;

import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.Trace;

import javax.servlet.http.HttpServletRequest;

/**
 * Command that deletes the autoRecoveryData from the session.
 */
public class DeleteCommand implements Command {

  private final HttpServletRequest req;

  public DeleteCommand(HttpServletRequest req) {
    this.req = req;
  }

  @Override
  public String execute() {

    //
    // remove the autoRecoveryData from the session
    //
    final UserPreferences prefs =
        UserPreferencesFactory.getUserPreferences(req.getSession());
    // Only the session-held copy is cleared; no server call is made. The command always returns
    // "OK".
    prefs.clearAutoRecoveryData();

    Trace.debug(
        "norvora.util.client.autorecovery.servlet.DeleteCommand");

    // Return OK to the client
    return "OK";
  }

}
