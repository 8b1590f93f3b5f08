/*
 * Drives the locale servlet through an in-process web client. A relative return URL sets the
 * session's locale and answers 302 to that URL. Absolute URLs, scheme-relative URLs and URLs with
 * an encoded line break or backslash give 500 and leave the locale unchanged.
 */
package norvora.util.client.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import norvora.omega3.user.UserPreferencesFactory;
import norvora.test.WebAppServer;

import org.junit.Test;

/**
 * Tests the user locale servlet at /servlet/userlocale, as web.xml maps it.
 */
public class UserLocaleServletTest {

  @Test
  public void setsTheLocaleAndGoesToTheReturnURL() throws Exception {
    WebAppServer client = WebAppServer.start();
    // The first request opens the session whose preferences the servlet later updates.
    client.get("/user-locale-editor.jspx");

    // The return URL's ? and = are percent-encoded, so x=1 stays inside r instead of becoming a
    // parameter of its own.
    WebAppServer.Response response =
      client.get("/servlet/userlocale?l=fr&r=/user-locale-editor.jspx%3Fx%3D1");

    assertEquals(302, response.status);
    assertTrue(response.header("Location"), response.header("Location").endsWith(
      "/user-locale-editor.jspx?x=1"));
    assertEquals(Locale.FRENCH,
      UserPreferencesFactory.getUserPreferences(client.session()).getLocale());
  }

  @Test
  public void refusesAnAbsoluteOrSchemeRelativeReturnURL() throws Exception {
    WebAppServer client = WebAppServer.start();
    // This sets en_US first, so the final check shows that none of the refused requests changed
    // the locale.
    client.get("/servlet/userlocale?l=en_US&r=/user-locale-editor.jspx");

    for (String url : new String[] {"http://evil.example/", "//evil.example/",
      "http://evil.example/%0Ax", "/%5Cevil.example/"}) {
      assertEquals(url, 500, client.get("/servlet/userlocale?l=fr&r=" + url).status);
    }
    assertEquals(Locale.US,
      UserPreferencesFactory.getUserPreferences(client.session()).getLocale());
  }
}
