package norvora.util.client.servlet;

import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.common.util.LocaleUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet which updates the User Locale and forwards to a specified client
 * URL. The servlet requires two request-parameters <ul> <li><code>l</code>:
 * The locale-code <li><code>r</code>: The client URL to forward to </ul>
 */
public class UserLocaleServlet extends HttpServlet {

  /**
   * The return URL request parameter.
   */
  public static final String RETURN_URL_PARAM = "r";

  /**
   * The locale code parameter.
   */
  public static final String LOCALE_CODE_PARAM = "l";

  /*
   * Generated serial version id.
   */
  private static final long serialVersionUID = 1;

  /**
   * Checks the return URL, then requires both parameters. It updates the locale in two places and
   * redirects. A rejected or missing parameter leaves the locale unchanged.
   */
  @Override
  protected void doGet(final HttpServletRequest request,
      final HttpServletResponse response) throws ServletException, IOException {

    final String localeCode = request.getParameter(LOCALE_CODE_PARAM);
    final String returnURL = request.getParameter(RETURN_URL_PARAM);

    final UserPreferences prefs = UserPreferencesFactory.getUserPreferences(request.getSession());

    // Runs before the empty checks and accepts null, so a missing URL is reported by the check
    // below instead.
    validateReturnURLParameter(returnURL);

    // check parameters
    if (localeCode == null || localeCode.length() == 0) {
      throw new ServletException(this.getClass().getName()
        + ": No locale code.");
    }

    if (returnURL == null || returnURL.length() == 0) {
      throw new ServletException(this.getClass().getName()
        + ": No url parameter.");
    }

    // construct locale
    final Locale locale = LocaleUtils.parseLocale(localeCode);

    // update user locale
    prefs.setLocale(locale);
    // The session copy under this key is kept in step with the preferences object.
    request.getSession().setAttribute("__o3uprefsCurrUserlocale", locale);

    // redirect to passed in URL
    response.sendRedirect(response.encodeRedirectURL(returnURL));
  }

  /**
   * Validates the return url parameter.
   *
   * <p>
   * Return url must be a relative URL, so this servlet may only be used to
   * return to the same web application.
   * </p>
   *
   * @param returnURL
   *          Return to URL parameter.
   * @throws ServletException
   *           If the return URL is not relative.
   */
  private void validateReturnURLParameter(final String returnURL)
    throws ServletException {

    // Matches "http:", "https:", "//", "/\", "://", "\"
    // at the start of the string.
    final Pattern LINK_SANITATION_PATTERN = Pattern
      .compile("^\\s*(\\w+:|//|/\\\\|://|\\\\){1}/*.*", Pattern.DOTALL);

    // Only allow relative URLs
    if (returnURL != null
      && LINK_SANITATION_PATTERN.matcher(returnURL).matches()) {
      final ClientException norvoraClientException = new ClientException(
        -117522, new String[] {
          this.getClass().getName(), String.valueOf(returnURL) });

      // The client exception is kept as the cause, so its message code survives in the
      // ServletException.
      throw new ServletException(norvoraClientException.toString(),
        norvoraClientException);
    }
  }

}
