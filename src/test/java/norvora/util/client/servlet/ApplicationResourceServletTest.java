package norvora.util.client.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import norvora.test.WebAppServer;
import norvora.util.interfaces.ServerStore;

import org.junit.Test;

/**
 * /servlet/resource as web.xml maps it: application resources from the store, by locale.
 */
public class ApplicationResourceServletTest {

  /** A resource comes in the asked locale with its headers, and unchanged gives 304. */
  @Test
  public void servesAResourceInTheAskedLocale() throws Exception {
    final WebAppServer client = WebAppServer.start();
    final WebAppServer.Response fr = client.get("/servlet/resource?r=welcome.html&l=fr");
    assertEquals(200, fr.status);
    assertTrue(fr.text(), fr.text().contains("Bienvenue"));
    assertEquals("text/html;charset=utf-8",
      fr.header("Content-Type").replace(" ", "").toLowerCase());
    assertEquals("inline; filename=welcome.html", fr.header("Content-Disposition"));
    assertEquals("public", fr.header("Cache-Control"));
    final long expires = expires(fr);
    assertTrue(expires < System.currentTimeMillis() + 60000);

    final String lastModified = fr.header("Last-Modified");
    assertNotNull(lastModified);
    assertEquals(304, client.get("/servlet/resource?r=welcome.html&l=fr",
      "If-Modified-Since", lastModified).status);
  }

  /** d and t change disposition and expiry for one response only. */
  @Test
  public void dispositionAndExpiryFollowTheRequest() throws Exception {
    final WebAppServer client = WebAppServer.start();
    final WebAppServer.Response attachment =
      client.get("/servlet/resource?r=images/logo.png&d=A&t=1");
    assertEquals(200, attachment.status);
    assertEquals("image/png", attachment.header("Content-Type"));
    assertArrayEquals(ServerStore.read("resources/images/logo.png"), attachment.body);
    assertEquals("attachment; filename=\"images/logo.png\"",
      attachment.header("Content-Disposition"));
    final long expires = expires(attachment);
    assertTrue(expires > System.currentTimeMillis() + 100L * 24 * 3600 * 1000);

    assertEquals("inline; filename=\"images/logo.png\"",
      client.get("/servlet/resource?r=images/logo.png").header("Content-Disposition"));
  }

  /** A locale without its own file falls back to a less specific one; no l is the user's. */
  @Test
  public void fallsBackToLessSpecificLocales() throws Exception {
    final WebAppServer client = WebAppServer.start();
    assertTrue(client.get("/servlet/resource?r=welcome.html&l=fr_CA").text()
      .contains("Bienvenue"));
    assertTrue(client.get("/servlet/resource?r=welcome.html&l=de").text()
      .contains("Welcome"));

    assertEquals(302, client.get("/servlet/userlocale?l=fr_CA&r=x").status);
    assertTrue(client.get("/servlet/resource?r=welcome.html").text().contains("Bienvenue"));
    assertTrue(client.get("/servlet/resource?r=welcome.html&l=").text().contains("Bienvenue"));
  }

  /** No name, an empty name, an unknown resource and an internal one (a UIM page) give 404. */
  @Test
  public void missingResourcesGive404() throws Exception {
    final WebAppServer client = WebAppServer.start();
    assertEquals(404, client.get("/servlet/resource").status);
    assertEquals(404, client.get("/servlet/resource?r=").status);
    assertEquals(404, client.get("/servlet/resource?r=nothing.html&l=fr").status);
    assertEquals(404, client.get("/servlet/resource?r=Profile_home").status);
  }

  private static long expires(final WebAppServer.Response response) {
    return ZonedDateTime.parse(response.header("Expires"),
      DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
  }
}
