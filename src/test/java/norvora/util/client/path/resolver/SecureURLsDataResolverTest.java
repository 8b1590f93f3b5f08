/*
 * Checks that /data/secureurls/data reads the current user's hashing settings and user name from
 * the server. The hashing entry comes back as a map of text values, and a path that leaves out the
 * data segment is refused.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;
import java.util.Map;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;

import org.junit.Rule;
import org.junit.Test;

/**
 * Secure URLs read the user's hashing settings and name from the server through
 * /data/secureurls/data.
 */
public class SecureURLsDataResolverTest {

  @Rule
  public final TestRequest request = new TestRequest();

  @Test
  public void hashingSettingsAndUserNameComeFromTheServer() throws Exception {
    request.bind(Locale.US);
    ClientDataAccessor accessor = ClientDataAccessor.getInstance();
    // getRaw gives the hashing settings as one Map keyed by setting name.
    Map<?, ?> hashing =
      (Map<?, ?>) accessor.getRaw(new DefaultPath("/data/secureurls/data/hashing"));
    assertEquals("SHA-256", hashing.get("messageDigestAlgorithm"));
    // Every setting is text, including the iteration count.
    assertEquals("1000", hashing.get("messageDigestIterationCount"));
    assertEquals("6f1d2a9c4b7e3058", hashing.get("messageDigestSalt"));
    assertEquals("user1", accessor.get(new DefaultPath("/data/secureurls/data/username")));
    try {
      // Without the data segment the path does not resolve, and it fails with -121613.
      accessor.get(new DefaultPath("/data/secureurls/hashing"));
      fail("read outside data");
    } catch (DataAccessException e) {
      assertEquals(-121613, e.getMessageID());
    }
  }
}
