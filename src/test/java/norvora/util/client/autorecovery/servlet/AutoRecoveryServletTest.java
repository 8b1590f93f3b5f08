/*
 * Drives the auto-recovery servlet over HTTP through the shared embedded server, and each test's
 * client keeps its own session cookie. save posts the fields of a save command and returns the
 * reply text. A load returns JSON of the last saved state, or empty text when there is none, and
 * delete clears that state.
 */
package norvora.util.client.autorecovery.servlet;

import static org.junit.Assert.assertEquals;

import norvora.test.WebAppServer;

import org.apache.wink.json4j.JSONObject;
import org.junit.Test;

/**
 * Tests the auto-recovery servlet at /servlet/autorecovery, as web.xml maps it.
 */
public class AutoRecoveryServletTest {

  /** Saves a page and its data, as the client does. */
  private static String save(WebAppServer client, String page, long time) throws Exception {
    // id%3D decodes to "id=", so saving at 1000 loads back foregroundPageData "id=1000" and
    // backgroundTD "tabs1000".
    return client.post("/servlet/autorecovery", "command=save&foregroundPage=" + page
      + "&foregroundPageData=id%3D" + time + "&backgroundTD=tabs" + time
      + "&requestSentTimeStamp=" + time).text();
  }

  @Test
  public void savesLoadsAndDeletesTheSessionsData() throws Exception {
    WebAppServer client = WebAppServer.start();
    // The session's first load reads the server, which has nothing for the user.
    assertEquals("", client.get("/servlet/autorecovery?command=load").text());

    assertEquals("OK", save(client, "PersonPage", 1000));
    JSONObject data = new JSONObject(client.get("/servlet/autorecovery?command=load").text());
    assertEquals("PersonPage", data.getString("foregroundPage"));
    assertEquals("id=1000", data.getString("foregroundPageData"));
    assertEquals("tabs1000", data.getString("backgroundTD"));

    assertEquals("OK", save(client, "CasePage", 2000));
    data = new JSONObject(client.get("/servlet/autorecovery?command=load").text());
    assertEquals("CasePage", data.getString("foregroundPage"));
    // A second save replaces the first, and the loaded timestamp is the requestSentTimeStamp that
    // was posted.
    assertEquals(2000, data.getLong("timestamp"));

    assertEquals("OK", client.get("/servlet/autorecovery?command=delete").text());
    assertEquals("", client.get("/servlet/autorecovery?command=load").text());
  }

  @Test
  public void anUnknownCommandFails() throws Exception {
    // A command the servlet does not know, such as purge, gives status 500.
    assertEquals(500, WebAppServer.start().get("/servlet/autorecovery?command=purge").status);
  }
}
