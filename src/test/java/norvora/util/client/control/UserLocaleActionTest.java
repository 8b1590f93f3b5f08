/*
 * Posts the locale editor's form to UserLocaleAction through the embedded server. The tests check
 * the redirect, the locale in the session's preferences and the locale stored for the user;
 * stripSuffix is also called directly. Each test first GETs the editor page so the client holds a
 * session cookie before it posts.
 */
package norvora.util.client.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import norvora.omega3.user.UserPreferencesFactory;
import norvora.test.WebAppServer;
import norvora.util.interfaces.UserStore;

import org.junit.Test;

/**
 * Tests the user locale change (UserLocaleAction) through the Struts servlet, as the editor posts
 * it.
 */
public class UserLocaleActionTest {

  /** The editor's form, less the locale. */
  private static final String FORM =
    "version-number=3&__o3rpu=user-prefs-editor.jspx&__o3cpu=home.jspx&__o3btn=submit";

  @Test
  public void anOfferedLocaleIsSetOnTheServerAndTheSession() throws Exception {
    WebAppServer client = WebAppServer.start();
    // Gives the client the session cookie that client.session() needs when the preferences are
    // checked later.
    client.get("/user-locale-editor.jspx");

    WebAppServer.Response response =
      client.post("/en_US/UserLocaleAction.do", "selected-locale=fr&" + FORM);

    assertEquals(302, response.status);
    // The redirect leads to the return page under the new locale's path segment and carries the
    // closing page as __o3rpu.
    assertTrue(response.header("Location"), response.header("Location")
      .endsWith("/fr/user-prefs-editor.jspx?__o3rpu=home.jspx"));
    assertEquals(Locale.FRENCH,
      UserPreferencesFactory.getUserPreferences(client.session()).getLocale());
    // Besides the session, the choice is written as the locale property of the user's
    // locale.properties.
    assertEquals("fr",
      UserStore.read(UserStore.getUserPath("locale.properties")).getProperty("locale"));

    // With an empty __o3rpu and no __o3cpu there is no redirect; the closing page text "Done."
    // comes back with status 200.
    response = client.post("/fr/UserLocaleAction.do",
      "selected-locale=en_US&version-number=4&__o3rpu=&__o3btn=submit");
    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("Done."));
    assertEquals(Locale.US,
      UserPreferencesFactory.getUserPreferences(client.session()).getLocale());
  }

  @Test
  public void anUnknownLocaleGoesBackToTheEditor() throws Exception {
    WebAppServer client = WebAppServer.start();
    client.get("/user-locale-editor.jspx");

    WebAppServer.Response response =
      client.post("/en_US/UserLocaleAction.do", "selected-locale=de&" + FORM);

    // The locale de is not offered, so the editor comes back with the message and its
    // selected-locale field, and the session keeps Locale.US.
    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("The locale de is not available."));
    assertTrue(response.text(), response.text().contains("name=\"selected-locale\""));
    assertEquals(Locale.US,
      UserPreferencesFactory.getUserPreferences(client.session()).getLocale());
  }

  @Test
  public void stripSuffixCutsTheSuffixAtTheEnd() {
    UserLocaleAction action = new UserLocaleAction();
    // The cut part depends on the value: "SUM" for SUMMARY and "NEXT" for NEXTPAGE, while "Page"
    // is returned unchanged.
    assertEquals("SUMMARY", action.stripSuffix("SUMMARYSUM"));
    assertEquals("NEXTPAGE", action.stripSuffix("NEXTPAGENEXT"));
    assertEquals("Page", action.stripSuffix("Page"));
  }
}
