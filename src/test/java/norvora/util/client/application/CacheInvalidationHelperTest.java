package norvora.util.client.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import norvora.test.WebAppServer;
import norvora.util.interfaces.ServerStore;

import org.junit.After;
import org.junit.Test;

/**
 * Cache invalidation: after a change in the stand-in's store and a clear, the next request sees
 * the change.
 */
public class CacheInvalidationHelperTest {

  /** A resource of the store. */
  private static final String RESOURCE = "resources/cache-check.txt";

  /** The tab configuration of application Demo in the store. */
  private static final String APP_CONFIG = "tabconfig/Demo.app.xml";

  /** The request for the resource. */
  private static final String GET_RESOURCE = "/servlet/resource?r=cache-check.txt";

  /** The request for application Demo's configuration as XML. */
  private static final String GET_APP_CONFIG =
    "/servlet/PathResolver?p=/config/tablayout/tabconfig/app/Demo";

  /** The store's own configuration of application Demo. */
  private static final byte[] DEMO = ServerStore.read(APP_CONFIG);

  /**
   * Puts the store back as it was and clears the caches of the changes.
   */
  @After
  public void restoreStore() {
    ServerStore.write(RESOURCE, null);
    ServerStore.write(APP_CONFIG, null);
    CacheInvalidationHelper.invalidateAll();
  }

  /**
   * invalidateAll clears the resource cache and the tab configuration caches.
   */
  @Test
  public void invalidateAllShowsStoreChanges() throws Exception {
    final WebAppServer client = WebAppServer.start();
    ServerStore.write(RESOURCE, bytes("one"));
    assertEquals("one", client.get(GET_RESOURCE).text());
    assertTrue(client.get(GET_APP_CONFIG).text().contains("Application.Title"));

    ServerStore.write(RESOURCE, bytes("two"));
    ServerStore.write(APP_CONFIG, bytes(new String(DEMO, StandardCharsets.UTF_8)
      .replace("Application.Title", "Changed.Title")));
    assertEquals("one", client.get(GET_RESOURCE).text());
    assertTrue(client.get(GET_APP_CONFIG).text().contains("Application.Title"));

    CacheInvalidationHelper.invalidateAll();
    assertEquals("two", client.get(GET_RESOURCE).text());
    assertTrue(client.get(GET_APP_CONFIG).text().contains("Changed.Title"));
  }

  /**
   * invalidateTabConfig clears only the tab configuration caches.
   */
  @Test
  public void invalidateTabConfigLeavesResources() throws Exception {
    final WebAppServer client = WebAppServer.start();
    ServerStore.write(RESOURCE, bytes("one"));
    assertEquals("one", client.get(GET_RESOURCE).text());
    client.get(GET_APP_CONFIG);

    ServerStore.write(RESOURCE, bytes("two"));
    ServerStore.write(APP_CONFIG, bytes(new String(DEMO, StandardCharsets.UTF_8)
      .replace("Application.Title", "Changed.Title")));
    CacheInvalidationHelper.invalidateTabConfig();
    assertEquals("one", client.get(GET_RESOURCE).text());
    assertTrue(client.get(GET_APP_CONFIG).text().contains("Changed.Title"));
  }

  /**
   * Encodes text.
   *
   * @param text the text.
   * @return its UTF-8 bytes.
   */
  private static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }
}
