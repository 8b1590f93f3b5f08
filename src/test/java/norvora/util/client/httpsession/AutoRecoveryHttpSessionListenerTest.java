package norvora.util.client.httpsession;

import static org.junit.Assert.assertEquals;

import norvora.test.WebAppServer;

import org.apache.wink.json4j.JSONObject;
import org.junit.Test;

/**
 * Tests that the recovery data of a session that ends goes to the server, and that the user's
 * next session loads it back.
 */
public class AutoRecoveryHttpSessionListenerTest {

  @Test
  public void theDataOfAnEndedSessionComesBackInTheNextOne() throws Exception {
    WebAppServer first = WebAppServer.start();
    first.get("/servlet/autorecovery?command=load");
    first.get("/servlet/autorecovery?command=save&foregroundPage=PersonPage"
      + "&foregroundPageData=id%3D7&backgroundTD=tabs7&requestSentTimeStamp=7");

    first.session().invalidate();

    WebAppServer next = WebAppServer.start();
    JSONObject data = new JSONObject(next.get("/servlet/autorecovery?command=load").text());
    assertEquals("PersonPage", data.getString("foregroundPage"));
    assertEquals("id=7", data.getString("foregroundPageData"));
    assertEquals("tabs7", data.getString("backgroundTD"));
    // The server gave it up once read: a later session finds none.
    assertEquals("", WebAppServer.start().get("/servlet/autorecovery?command=load").text());
  }
}
