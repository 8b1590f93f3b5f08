/*
 * Checks that /data/multilocale/userType reads the current user's type from the server store. A
 * user.properties record with external=true turns the type to EXTERNAL; with no record the type is
 * INTERNAL.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.interfaces.ServerStore;

import org.junit.Rule;
import org.junit.Test;

/**
 * Pages tell internal from external users through /data/multilocale/userType.
 */
public class MultiLocaleDataResolverTest {

  @Rule
  public final TestRequest request = new TestRequest();

  @Test
  public void theServerSaysWhetherTheUserIsExternal() throws Exception {
    request.bind(Locale.US);
    ClientDataAccessor accessor = ClientDataAccessor.getInstance();
    assertEquals("INTERNAL", accessor.get(new DefaultPath("/data/multilocale/userType")));
    // The locale path gives null for this user.
    assertNull(accessor.get(new DefaultPath("/data/multilocale/locale")));
    // The record's path is built from the current user's name.
    String record = "users/" + ServerStore.getCurrentUser() + "/user.properties";
    ServerStore.write(record, "external=true".getBytes(StandardCharsets.UTF_8));
    try {
      assertEquals("EXTERNAL", accessor.get(new DefaultPath("/data/multilocale/userType")));
    } finally {
      // Writing null in finally resets the record even if the assertion fails, so the EXTERNAL
      // state does not reach later tests.
      ServerStore.write(record, null);
    }
  }
}
