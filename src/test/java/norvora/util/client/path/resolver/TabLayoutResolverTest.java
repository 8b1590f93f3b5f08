/*
 * Binds a US display context on a test request, reads the PersonTab refresh events as a raw list
 * through the client data accessor, and checks the fields of both events.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Locale;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DefaultPath;

import org.apache.wink.json4j.JSONObject;
import org.junit.Rule;
import org.junit.Test;

/**
 * Pages read a tab's refresh events through /config/tablayout/refresh, a raw list that
 * /servlet/PathResolver has no mode for.
 */
public class TabLayoutResolverTest {

  /**
   * JUnit runs this rule around each test, so the context that bind sets is cleared in after().
   */
  @Rule
  public final TestRequest request = new TestRequest();

  @Test
  public void theRefreshEventsOfATabAreRead() throws Exception {
    request.bind(Locale.US);
    // The bracketed part picks the tab. The call returns a plain list of JSON objects, one per
    // event, in their configured order.
    List<Object> events = ClientDataAccessor.getInstance().getRawList(
      new DefaultPath("/config/tablayout/refresh[PersonTab]"));
    assertEquals(2, events.size());
    JSONObject onsubmit = (JSONObject) events.get(0);
    assertEquals("Person_edit", onsubmit.get("pageId"));
    assertEquals(true, onsubmit.get("details"));
    assertEquals(false, onsubmit.get("menuBar"));
    assertEquals(true, ((JSONObject) events.get(1)).get("menuBar"));
  }
}
