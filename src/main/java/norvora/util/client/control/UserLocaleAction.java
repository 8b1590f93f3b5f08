/*
 * Handles a request to change the current user's locale. On a submit, or when no action is given,
 * a locale different from the current one is first checked against the locales the server offers.
 * An unknown locale adds an error message and returns to the editor page. A known one is written
 * with the version number into the handler, which is then initialised and invoked. A reset action
 * goes straight back to the editor page. Otherwise the session's preferences get the new locale,
 * and the request is redirected to the return path under that locale, or to the modal closing
 * page.
 */
package norvora.util.client.control;

import norvora.omega3.request.RequestHandler;
import norvora.omega3.taglib.message.Omega3Messages;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.jsp.JspUtil;
import norvora.util.common.JDEException;
import norvora.util.interfaces.UserLocaleApiPkg.UserLocaleApi_setLocale_TH;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserLocaleAction extends NorvoraAction {

  private static final String USER_LOCALE_BEAN = "userLocaleBean";

  private static final String USER_LOCALE_EDITOR_JSP = "/user-locale-editor.jspx";

  @Override
  protected ActionForward subExecute(ActionMapping mapping,
      HttpServletRequest request) throws Exception {

    RequestHandler requestHandler = init(request);

    ActionForward forward;
    String action = getAction(requestHandler);
    // Compared as a string with the submitted parameter, so both must use the same locale text
    // form for an unchanged locale to be spotted.
    String currentLocale = getUserPreferences().getLocale().toString();

    try


    {
      Object[][] handlers;

      UserLocaleApi_setLocale_TH handler = new UserLocaleApi_setLocale_TH();

      handlers = new Object[][] { { handler, USER_LOCALE_BEAN } };

      String newlySelectedLocale = request.getParameter("selected-locale");
      if (action == null || action.equals("submit"))

      {

        // Parsed on every submit, even when the locale is unchanged; a missing or non-numeric
        // value throws NumberFormatException, which the JDEException handler below does not catch.
        Long versionNo = Long.valueOf(request.getParameter("version-number"));

        // Only update when the user selected a locale different to the current one;
        // an unavailable locale shows an error message:
        if (!currentLocale.equals(newlySelectedLocale)) {
          List<String> availableServerLocales =
            JspUtil.getAvailableServerLocales(request, this.getLocale(request));
          // The test is an exact string match against the server list.
          boolean valid = availableServerLocales.contains(newlySelectedLocale);
          if (!valid) {
            Omega3Messages.addMessages(new ClientException(
              -136000, new String[] { newlySelectedLocale }),
              getUserPreferences().getLocale(), 2,
              request.getSession());

            // Returns before the handler is invoked or the session locale is touched, so nothing
            // is saved.
            return getSamePageAf();

          }
          handler.setFieldValue(0,
            newlySelectedLocale);

          handler.setFieldValue(1,
            versionNo.toString());

          // The handlers must be initialised from the request before they are invoked.
          initBOPIs(handlers, request);

          invokeBOPIs(handlers, requestHandler);
        }
      }

      else if (action.equals("reset"))

      {
        return getSamePageAf();
      }

      String returnPath = requestHandler.getRequestItem(
        "__o3rpu").getValue();

      // Update local preferences object
      UserPreferences prefs =
        UserPreferencesFactory.getUserPreferences(request.getSession());

      // Also runs when the locale was unchanged, so the session gets the parsed form of the same
      // value.
      prefs.setLocale(norvora.util.common.util.LocaleUtils.parseLocale(newlySelectedLocale));

      if (!returnPath.equalsIgnoreCase(""))

      {
        forward = new ActionForward(returnPath, true);

        StringBuffer path = getPath(forward);

        addFI(path, requestHandler, null);

        addCPU(path, requestHandler, null);

        addContextParam(path, requestHandler, null, false);

        // Each insert goes at index 0, so the steps run in reverse: a path "p" with locale "fr_FR"
        // becomes "/p", then "fr_FR/p", then "../fr_FR/p".
        path.insert(0, "/").insert(0, newlySelectedLocale).insert(0, "../");

        forward = getAF(forward, path);
      } else {
        // Redirect to modal closing page when the return path is not specified:
        forward = new ActionForward("/modal-closing.jspx", false);
      }

    }



    catch (JDEException e)
    {
      // The result of error() is replaced by the failure forward below, which goes back to the
      // locale selector page.
      forward = error(e, request, mapping);

      ActionForward failForward = new ActionForward();
      failForward.setName("doFailure");
      failForward.setPath("/user-locale-selector.jspx");
      failForward.setRedirect(false);
      failForward.setModule(null);

      // Replace the forward in the error with the failure forward
      forward = failForward;
    }

    return forward;
  }

  /**
   * @return ActionForward
   */
  private ActionForward getSamePageAf() {
    return new ActionForward(USER_LOCALE_EDITOR_JSP, false);
  }
}
