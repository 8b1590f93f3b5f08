package norvora.util.client.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import norvora.test.WebAppServer;
import norvora.util.type.Blob;

import org.junit.Test;

/**
 * Tests the file edit servlet at /servlet/fileedit, as web.xml maps it. Nothing in the code fills
 * the servlet context's data map; the tests put entries there as its producer would: under
 * <code>&lt;pageId&gt;_&lt;command&gt;_&lt;token&gt;</code>, a String for dt, a Blob for ct and a
 * class name for tg.
 */
public class FileEditServletTest {

  /** A commit target, as a page would name it. */
  public static final class Target {

    /** The contents last committed. */
    static String committed;

    /**
     * Takes the edited contents.
     *
     * @param request the commit request.
     * @param contents the contents.
     * @return true.
     */
    public static Boolean initTarget(HttpServletRequest request, String contents) {
      committed = contents;
      return Boolean.TRUE;
    }
  }

  /** Gives the servlet context's file edit data. */
  @SuppressWarnings("unchecked")
  static Map<String, Object> data() {
    return (Map<String, Object>) WebAppServer.servletContext().getAttribute("fedDataMap");
  }

  @Test
  public void givesTheDetailsAndTheContentsOnceAndClearsThem() throws Exception {
    WebAppServer client = WebAppServer.start();
    data().put("P1_dt_tok1", "Détails été");
    data().put("P1_ct_tok1", new Blob(new byte[] {1, 2, 3}));

    WebAppServer.Response details =
      client.get("/servlet/fileedit?pageId=P1&c=dt", "X-token", "tok1");
    assertEquals("Détails été", details.text());
    assertEquals(String.valueOf("Détails été".getBytes(StandardCharsets.UTF_8).length),
      details.header("Content-Length"));

    WebAppServer.Response contents =
      client.get("/servlet/fileedit?pageId=P1&c=ct", "X-token", "tok1");
    assertEquals("application/msword", contents.header("Content-Type"));
    assertArrayEquals(new byte[] {1, 2, 3}, contents.body);
    assertFalse(data().containsKey("P1_dt_tok1") || data().containsKey("P1_ct_tok1"));
    // A second request finds nothing.
    assertEquals(404, client.get("/servlet/fileedit?pageId=P1&c=dt", "X-token", "tok1").status);
    assertEquals(404, client.get("/servlet/fileedit?pageId=P1&c=ct", "X-token", "tok1").status);

    data().put("P1_dt_tok1", "d");
    data().put("P1_ct_tok1", new Blob(new byte[] {1}));
    data().put("P1_tg_tok1", Target.class.getName());
    assertEquals("CLEAR_OK",
      client.get("/servlet/fileedit?pageId=P1&c=clear", "X-token", "tok1").text());
    assertFalse(data().containsKey("P1_dt_tok1") || data().containsKey("P1_ct_tok1"));
    assertEquals(Target.class.getName(), data().remove("P1_tg_tok1"));
  }

  @Test
  public void aCommitGoesToTheTargetClass() throws Exception {
    data().put("P3_tg_tok3", Target.class.getName());
    data().put("P3_dt_tok3", "d");

    assertEquals("COMMIT_SUCCESS", WebAppServer.start().post("/servlet/fileedit",
      "pageId=P3&c=tg&tp=true&contents=edited%20text", "X-token", "tok3").text());

    assertEquals("edited text", Target.committed);
    assertNull(data().get("P3_tg_tok3"));
    assertNull(data().get("P3_dt_tok3"));
  }

  @Test
  public void aCommitToAMissingClassFails() throws Exception {
    data().put("P4_tg_tok4", "norvora.example.NoSuchTarget");

    assertEquals("COMMIT_FAILURE_NOCLASS", WebAppServer.start().post("/servlet/fileedit",
      "pageId=P4&c=tg&contents=x", "X-token", "tok4").text());
    assertEquals("COMMIT_FAILURE_NOCLNAME", WebAppServer.start().post("/servlet/fileedit",
      "pageId=P5&c=tg&contents=x", "X-token", "tok4").text());
    data().remove("P4_tg_tok4");
  }
}
