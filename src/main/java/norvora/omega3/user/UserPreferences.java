package norvora.omega3.user;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import norvora.util.client.ClientException;
import norvora.util.common.JDEException;
import norvora.util.common.globalization.BaseTextDirection;
import norvora.util.interfaces.UserPreferenceEditorPkg.UserPreferenceEditor_getUserPreferencesForCurrentUser_TH;

/**
 * The preferences of the user of one HTTP session: the locale the session works in, the user's
 * preferences held by the server (read once, and again after {@link #clearAllPreferences()}),
 * preferences set for the session only, the auto-recovery data and the open tabs.
 * <p>
 * Server preference names used here: <code>timezone</code> (a JDK time zone ID),
 * <code>date.format</code>, <code>time.format</code>, <code>time.separator</code>,
 * <code>app.context</code>, <code>application.id</code> and <code>g11n.btd</code> (a base text
 * direction).
 */
public class UserPreferences {

  /** The message of a preference the user does not have. */
  private static final int NO_SUCH_PREFERENCE = -122131;

  /** The message of preferences that cannot be read. */
  private static final int BAD_PREFERENCES = -132000;

  /** The locale of the session. */
  private Locale locale;

  /** The user's preferences held by the server, or null until read. */
  private Properties serverPreferences;

  /** Preferences set for the session, which hide the server's. */
  private final Map<String, Object> sessionPreferences = new HashMap<>();

  /** The base text direction set for the session, or null to use the server preference. */
  private String baseTextDirection;

  /** The auto-recovery data, or null. */
  private AutoRecoveryData autoRecoveryData;

  /** Whether the session is still in its login flow; null before the first recovery read. */
  private Boolean userLoginFlow;

  /** The open tabs. */
  private final TabListing tabListing = new TabListing();

  /**
   * Creates the preferences of a new session.
   *
   * @param locale the locale the session starts in.
   */
  UserPreferences(Locale locale) {
    this.locale = locale;
  }

  /**
   * Gets the locale of the session.
   *
   * @return the locale.
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   * Sets the locale of the session.
   *
   * @param locale the locale.
   */
  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  /**
   * Gets the user's time zone (preference <code>timezone</code>).
   *
   * @return the time zone, or the JVM's default if the user has none.
   */
  public TimeZone getTimeZone() {
    String id = getPreferenceText("timezone");
    return id == null ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
  }

  /**
   * Gets the user's date format (preference <code>date.format</code>).
   *
   * @return the format, or null.
   */
  public String getDateFormat() {
    return getPreferenceText("date.format");
  }

  /**
   * Gets the user's time format (preference <code>time.format</code>).
   *
   * @return the format, or null.
   */
  public String getTimeFormat() {
    return getPreferenceText("time.format");
  }

  /**
   * Gets the user's time separator (preference <code>time.separator</code>).
   *
   * @return the separator, or null.
   */
  public String getTimeSeparator() {
    return getPreferenceText("time.separator");
  }

  /**
   * Gets the application context of the user, which filters code table views (preference
   * <code>app.context</code>).
   *
   * @return the context, or null.
   */
  public String getAppContext() {
    return getPreferenceText("app.context");
  }

  /**
   * Gets the identifier of the application the user works in (preference
   * <code>application.id</code>).
   *
   * @return the identifier, or null.
   */
  public String getApplicationID() {
    return getPreferenceText("application.id");
  }

  /**
   * Gets a preference: one set for the session, else the user's preference on the server.
   *
   * @param name the preference name.
   * @return the value: a String from the server, or the object set for the session.
   * @throws JDEException -122131 if the user has no such preference, or the server's error.
   */
  public Object getUserPreference(String name) throws JDEException {
    if (sessionPreferences.containsKey(name)) {
      return sessionPreferences.get(name);
    }
    String value = getServerPreferences().getProperty(name);
    if (value == null) {
      throw new ClientException(NO_SUCH_PREFERENCE, name);
    }
    return value;
  }

  /**
   * Sets a preference for the session; the server's preferences do not change.
   *
   * @param name the preference name.
   * @param value the value.
   */
  public void setUserPreference(String name, Object value) {
    sessionPreferences.put(name, value);
  }

  /**
   * Forgets every preference, so that they are read from the server again: the server's, those
   * set for the session and the base text direction. The locale stays.
   */
  public void clearAllPreferences() {
    serverPreferences = null;
    sessionPreferences.clear();
    baseTextDirection = null;
  }

  /**
   * Gets the base text direction: the one set for the session, else preference
   * <code>g11n.btd</code>.
   *
   * @return the direction, or null if none is set.
   */
  public BaseTextDirection getBaseTextDirection() {
    String direction =
      baseTextDirection != null ? baseTextDirection : getPreferenceText("g11n.btd");
    return direction == null || direction.isEmpty() ? null
      : BaseTextDirection.valueOf(direction.toUpperCase(Locale.ROOT));
  }

  /**
   * Sets the base text direction for the session.
   *
   * @param baseTextDirection the direction's name (any case), or "" for none.
   */
  public void setBaseTextDirection(String baseTextDirection) {
    this.baseTextDirection = baseTextDirection;
  }

  /**
   * Gets the auto-recovery data of the session.
   *
   * @return the data, or null.
   */
  public AutoRecoveryData getAutoRecoveryData() {
    return autoRecoveryData;
  }

  /**
   * Sets the auto-recovery data of the session.
   *
   * @param autoRecoveryData the data.
   */
  public void setAutoRecoveryData(AutoRecoveryData autoRecoveryData) {
    this.autoRecoveryData = autoRecoveryData;
  }

  /**
   * Forgets the auto-recovery data of the session.
   */
  public void clearAutoRecoveryData() {
    autoRecoveryData = null;
  }

  /**
   * Tells whether the session is in its login flow, when auto-recovery data is read from the
   * server.
   *
   * @return the flag, or null before it is first set.
   */
  public Boolean isUserLoginFlow() {
    return userLoginFlow;
  }

  /**
   * Sets whether the session is in its login flow.
   *
   * @param userLoginFlow the flag.
   */
  public void setUserLoginFlow(Boolean userLoginFlow) {
    this.userLoginFlow = userLoginFlow;
  }

  /**
   * Gets the open tabs of the session.
   *
   * @return the tab listing.
   */
  public TabListing getTabListing() {
    return tabListing;
  }

  /**
   * Gets a preference as text.
   *
   * @param name the preference name.
   * @return the text, or null if the user has no such preference or it cannot be read.
   */
  private String getPreferenceText(String name) {
    try {
      Object value = getUserPreference(name);
      return value == null ? null : value.toString();
    } catch (JDEException e) {
      return null;
    }
  }

  /**
   * Gets the user's preferences held by the server, reading them on first use.
   *
   * @return the preferences.
   * @throws JDEException the server's error, or -132000 if its answer cannot be read.
   */
  private Properties getServerPreferences() throws JDEException {
    if (serverPreferences == null) {
      UserPreferenceEditor_getUserPreferencesForCurrentUser_TH read =
        new UserPreferenceEditor_getUserPreferencesForCurrentUser_TH();
      read.callServer();
      Properties preferences = new Properties();
      try {
        preferences.loadFromXML(
          new ByteArrayInputStream(read.getFieldValue(0).getBytes(StandardCharsets.UTF_8)));
      } catch (IOException e) {
        throw new ClientException(BAD_PREFERENCES, getClass().getName(), e);
      }
      serverPreferences = preferences;
    }
    return serverPreferences;
  }
}
