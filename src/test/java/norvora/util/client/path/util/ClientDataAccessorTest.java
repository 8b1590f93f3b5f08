package norvora.util.client.path.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;

import org.junit.Test;

/**
 * Dispatching paths to the resolvers that the path-resolver configuration mounts.
 */
public class ClientDataAccessorTest {

  /**
   * A path reaches the resolver mounted at its prefix with the rest of the path: the client texts
   * and the configuration settings, which renderers and the tab layout read.
   */
  @Test
  public void dispatchesByMountedPrefix() throws Exception {
    final ClientDataAccessor accessor = ClientDataAccessor.getInstance();
    assertEquals("More", accessor.get(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("extapp.side.nav.overflow.button.label")));
    assertEquals("norvora.app", accessor.get(ClientPaths.CONFIG_RESOURCES_PATH
      .extendPath("norvora.omega3.ApplicationConfiguration", "projectPackage")));
    assertEquals(null, accessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("no.such.key")));
  }

  /**
   * A path under no mount, and one shorter than its resolver needs, are refused.
   */
  @Test
  public void refusesUnmountedAndShortPaths() {
    final String[][] cases = {{"/no/mount", "-121613"}, {"/resource/config/bundle", "-121614"}};
    for (String[] c : cases) {
      try {
        ClientDataAccessor.getInstance().get(new DefaultPath(c[0]));
        fail(c[0]);
      } catch (DataAccessException e) {
        assertEquals(c[0], Integer.parseInt(c[1]), e.getMessageID());
      }
    }
  }
}
