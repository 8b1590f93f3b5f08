/*
 * Checks that the user preference editor's form, posted to the Struts action, stores a time zone
 * in the session's preferences or sends the user back to the editor when the zone is unknown. The
 * post helper builds the body the editor would send, and timeZone reads the stored zone straight
 * from the session. Each test starts its own server, and the @After method posts a reset so the
 * next test finds the default zone again.
 */
package norvora.util.client.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import norvora.omega3.user.UserPreferencesFactory;
import norvora.test.WebAppServer;

import org.junit.After;
import org.junit.Test;

/**
 * Tests the user preference update (UserPreferenceAction) through the Struts servlet, as the
 * editor posts it.
 */
public class UserPreferenceActionTest {

  /** The client of the test. */
  private WebAppServer client;

  /**
   * Posts the editor's form with a time zone and an action.
   */
  private WebAppServer.Response post(String timeZone, String action) throws Exception {
    // The field name is URL-encoded because it holds '$' and '.'. __o3rpu names the page to return
    // to, __o3cpu the page after that, and __o3btn picks the action, such as "submit" or "reset".
    return client.post("/en_US/UserPreferenceAction.do", URLEncoder.encode(
      "__o3urpf.userPreferenceBean.userPreferenceList$userPrefXML.SVR_STRING.en_US.timezone",
      StandardCharsets.UTF_8) + "=" + URLEncoder.encode(timeZone, StandardCharsets.UTF_8)
      + "&__o3rpu=user-prefs-editor.jspx&__o3cpu=home.jspx&__o3btn=" + action);
  }

  /** Gives the time zone the session's preferences hold now. */
  private String timeZone() {
    return UserPreferencesFactory.getUserPreferences(client.session()).getTimeZone().getID();
  }

  /**
   * Runs after every test so a zone stored by one test cannot leak into the next.
   */
  @After
  public void resetThePreferences() throws Exception {
    post("", "reset");
  }

  @Test
  public void aTimeZoneGoesToTheServerAndIsReadBack() throws Exception {
    // Loading the editor first sets up the session's preferences, which start at Europe/London.
    client = WebAppServer.start();
    client.get("/en_US/user-prefs-editor.jspx");
    assertEquals("Europe/London", timeZone());

    // The lower-case "gmt+5" is accepted and stored in its canonical form, "Etc/GMT+5".
    WebAppServer.Response response = post("gmt+5", "submit");

    // A good submit redirects to the editor, carrying home.jspx as the next return page.
    assertEquals(302, response.status);
    assertTrue(response.header("Location"), response.header("Location")
      .endsWith("/en_US/user-prefs-editor.jspx?__o3rpu=home.jspx"));
    assertEquals("Etc/GMT+5", timeZone());
    post("", "reset");
    assertEquals("Europe/London", timeZone());
  }

  @Test
  public void anUnknownTimeZoneGoesBackToTheEditor() throws Exception {
    client = WebAppServer.start();

    WebAppServer.Response response = post("Mars/Phobos", "submit");

    // An unknown zone gets no redirect: the editor is shown again with an error, and the input
    // still holds the stored zone.
    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("The time zone is not valid"));
    assertTrue(response.text(), response.text().contains("value=\"Europe/London\""));
  }
}
