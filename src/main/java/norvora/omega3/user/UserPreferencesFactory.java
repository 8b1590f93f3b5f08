package norvora.omega3.user;

import java.util.Locale;

import javax.servlet.http.HttpSession;

import norvora.util.client.Trace;
import norvora.util.common.JDEException;
import norvora.util.common.util.LocaleUtils;
import norvora.util.interfaces.UserLocaleApiPkg.UserLocaleApi_getLocales_TH;

/**
 * Gives each HTTP session its own {@link UserPreferences}, kept in session attribute
 * {@link #SESSION_ATTRIBUTE}. There is no sign-in: a session's preferences are made on first use,
 * with the server's default user locale.
 */
public class UserPreferencesFactory {

  /** The session attribute that holds the session's preferences. */
  private static final String SESSION_ATTRIBUTE = "__o3uprefs";

  /** Not instantiated. */
  protected UserPreferencesFactory() {
  }

  /**
   * Gets the preferences of a session, making them on first use.
   *
   * @param session the session.
   * @return the session's preferences.
   */
  public static UserPreferences getUserPreferences(HttpSession session) {
    UserPreferences preferences = (UserPreferences) session.getAttribute(SESSION_ATTRIBUTE);
    if (preferences == null) {
      preferences = new UserPreferences(getDefaultLocale());
      session.setAttribute(SESSION_ATTRIBUTE, preferences);
    }
    return preferences;
  }

  /**
   * Asks the server for its default user locale.
   *
   * @return the locale, or the JVM's default locale if the server cannot say.
   */
  private static Locale getDefaultLocale() {
    UserLocaleApi_getLocales_TH locales = new UserLocaleApi_getLocales_TH();
    try {
      locales.callServer();
      Locale locale = LocaleUtils.parseLocale(locales.getFieldValue(1));
      if (locale != null) {
        return locale;
      }
    } catch (JDEException e) {
      Trace.warn(e.getMessage());
    }
    return Locale.getDefault();
  }
}
