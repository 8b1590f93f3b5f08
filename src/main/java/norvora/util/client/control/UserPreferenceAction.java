/*
 * Saves the current user's preferences, with a check on the time zone. On a submit, or when no
 * action is given, the submitted time zone is case-insensitively mapped from common GMT and UTC
 * aliases to Etc/ IDs. It must then exactly match a JDK time zone ID, or an error message is added
 * and the request returns to the locale's preferences editor. A valid zone is written to the
 * handler, and a reset action sets a different flag field. The handler is then initialised and
 * invoked, and the forward is built from the return path. Finally the session preferences are
 * cleared and two g11n entries are given defaults if reading them fails.
 */
package norvora.util.client.control;

import norvora.omega3.request.RequestHandler;
import norvora.omega3.taglib.message.Omega3Messages;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.Trace;
import norvora.util.interfaces.UserPreferenceEditorPkg.UserPreferenceEditor_updateUserPreferencesForCurrentUser_TH;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserPreferenceAction extends NorvoraAction {

  /**
   * Method to process the request and modify the value of the supplied user
   * preference.
   * 
   * @param mapping
   *          the ActionMapping
   * @param request
   *          the HttpServletRequest
   * @return ActionForward
   */
  @Override
  public ActionForward subExecute(ActionMapping mapping,
      HttpServletRequest request) throws Exception {
    Trace.debug(
        "norvora.util.client.control.UserPreferenceAction.pref",
        new String[] { request.toString() });

    ActionForward forward = null;

    RequestHandler requestHandler = init(request);
    String action = getAction(requestHandler);

    UserPreferenceEditor_updateUserPreferencesForCurrentUser_TH handler =
        new UserPreferenceEditor_updateUserPreferencesForCurrentUser_TH();

    Object handlers[][] = { { handler, "userPreferenceBean" } };

    if (action == null || action.equals("submit")) 
    {
      // The parameter name includes the current locale, e.g. for en_US it ends in
      // "SVR_STRING.en_US.timezone".
      String timezone = request.getParameter("__o3urpf.userPreferenceBean"
          + ".userPreferenceList$userPrefXML.SVR_STRING."
          + getUserPreferences().getLocale() + ".timezone");
      
      boolean valid = false;
      
      //Map timezone aliases to their Etc/ equivalents.
      Map<String,String> timezoneMap = new HashMap<String,String>(){{
        // Keys are in upper case because lookups upper-case the input: "gmt+5" finds "GMT+5" and
        // becomes "Etc/GMT+5". Values not in the map pass through with their case unchanged.
        put("GMT","Etc/GMT");
        put("GMT0","Etc/GMT0");
        put("GMT+0","Etc/GMT+0");
        put("GMT+1","Etc/GMT+1");
        put("GMT+2","Etc/GMT+2");
        put("GMT+3","Etc/GMT+3");
        put("GMT+4","Etc/GMT+4");
        put("GMT+5","Etc/GMT+5");
        put("GMT+6","Etc/GMT+6");
        put("GMT+7","Etc/GMT+7");
        put("GMT+8","Etc/GMT+8");
        put("GMT+9","Etc/GMT+9");
        put("GMT+10","Etc/GMT+10");
        put("GMT+11","Etc/GMT+11");
        put("GMT+12","Etc/GMT+12");
        put("GMT-0","Etc/GMT-0");
        put("GMT-1","Etc/GMT-1");
        put("GMT-2","Etc/GMT-2");
        put("GMT-3","Etc/GMT-3");
        put("GMT-4","Etc/GMT-4");
        put("GMT-5","Etc/GMT-5");
        put("GMT-6","Etc/GMT-6");
        put("GMT-7","Etc/GMT-7");
        put("GMT-8","Etc/GMT-8");
        put("GMT-9","Etc/GMT-9");
        put("GMT-10","Etc/GMT-10");
        put("GMT-11","Etc/GMT-11");
        put("GMT-12","Etc/GMT-12");
        put("GMT-13","Etc/GMT-13");
        put("GMT-14","Etc/GMT-14");
        put("GREENWICH","Etc/Greenwich");
        put("UCT","Etc/UCT");
        put("UTC","Etc/UTC");
        put("UNIVERSAL","Etc/Universal");
        put("ZULU","Etc/Zulu");
      }};
      //Convert timezone if it is in the map, otherwise return it.
      timezone = timezoneMap.containsKey(timezone.toUpperCase()) ?
          timezoneMap.get(timezone.toUpperCase()) : timezone;
      // Only an exact, case-sensitive match sets valid, so "europe/paris" fails while
      // "Europe/Paris" passes.
      for(int i = 0; i < TimeZone.getAvailableIDs().length; i++) {
        if (TimeZone.getAvailableIDs()[i].equals(timezone))
        {
          valid = true;
          break;
        }
      }     
      if (!valid)
      {
        // An invalid zone returns here before the handler is initialised or invoked, and the
        // session preferences are not cleared.
        Omega3Messages.addMessages(new ClientException(
          -122130),
          getUserPreferences().getLocale(), 2,
          request.getSession());

        forward =
          new ActionForward("/" + getUserPreferences().getLocale()
            + "/user-prefs-editor.jspx", false);

        return forward;

      }
      // Field 2 is "false" on submit and "true" on reset; field 1 gets the zone only on submit.
      handler
          .setFieldValue(
              2,
              "false");
      handler.setFieldValue(1, timezone);
    } else if (action.equals("reset")) 
    {
      handler
          .setFieldValue(
              2,
              "true");
    }
    
    // This also runs for an action that is neither submit nor reset, with no fields set by this
    // method.
    initBOPIs(handlers, request);
    invokeBOPIs(handlers, requestHandler);

    String returnPath = requestHandler.getRequestItem(
        "__o3rpu").getValue();

    if (!returnPath.equalsIgnoreCase("")) {
      // Unlike the locale change, the return path is only given a leading "/" with no locale
      // segment, and is redirected.
      forward = new ActionForward("/" + returnPath, true);

      StringBuffer path = getPath(forward);

      addFI(path, requestHandler, null);

      addCPU(path, requestHandler, null);

      addContextParam(path, requestHandler, null, false);

      forward = getAF(forward, path);

      Trace.debug(
          "norvora.util.client.control.UserPreferenceAction.forward",
          new String[] { forward.getPath() });
    } else {
      // Redirect to modal closing page when the return path is not specified:
      forward = new ActionForward("/modal-closing.jspx", false);
    }

    // Reset the UserPreferences in the session
    UserPreferences userPreferences = UserPreferencesFactory
        .getUserPreferences(request.getSession());

    // Clearing happens only after the handler has run; the two lookups below then read from the
    // cleared object.
    userPreferences.clearAllPreferences();

    // Make sure the user language preferences are initialised
    try {
      userPreferences.getUserPreference("g11n.btd");
    } catch (Exception e) {
      // Any exception from the lookup leaves the base text direction set to an empty string.
      userPreferences.setBaseTextDirection("");
    }

    // Make sure the user language preferences are initialised
    try {
      userPreferences.getUserPreference("g11n.rtl.ui");
    } catch (Exception e) {
      // Any exception from the lookup stores Boolean.FALSE for this preference.
      userPreferences.setUserPreference("g11n.rtl.ui",
          Boolean.FALSE);
    }
    return forward;
  }
}
