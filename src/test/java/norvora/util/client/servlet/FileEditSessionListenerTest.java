package norvora.util.client.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import norvora.test.WebAppServer;
import norvora.util.client.security.CSRFToken;

import org.junit.Test;

/**
 * Tests that the file edit data of a session's CSRF token goes when the token goes.
 */
public class FileEditSessionListenerTest {

  @Test
  public void theTokensDataGoesWithTheSession() throws Exception {
    WebAppServer client = WebAppServer.start();
    // Any request that opens a session.
    client.get("/user-locale-editor.jspx");
    String token = CSRFToken.getToken(client.session());
    Map<String, Object> data = FileEditServletTest.data();
    data.put("P6_dt_" + token, "d");
    data.put("P6_tg_" + token, "x.Y");
    data.put("P6_dt_other", "kept");

    client.session().invalidate();

    assertFalse(data.containsKey("P6_dt_" + token) || data.containsKey("P6_tg_" + token));
    assertTrue(data.containsKey("P6_dt_other"));
    assertEquals("kept", data.remove("P6_dt_other"));
  }
}
