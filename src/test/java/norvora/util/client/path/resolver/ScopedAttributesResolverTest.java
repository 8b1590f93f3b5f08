/*
 * Checks /data/scope/<scope>/<name>: it reads and writes the attributes of the named request or
 * session scope, and counts them in that scope alone. A scope name the resolver does not know
 * fails.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;

import org.junit.Rule;
import org.junit.Test;

/**
 * Pages read and write the attributes of a scope through /data/scope.
 */
public class ScopedAttributesResolverTest {

  @Rule
  public final TestRequest request = new TestRequest();

  private final ClientDataAccessor accessor = ClientDataAccessor.getInstance();

  @Test
  public void attributesAreSetReadAndCountedInTheirScope() throws Exception {
    // Request attributes are put in place before bind so the resolver can see them.
    request.attributes.put("shown", 3);
    request.bind(Locale.US);
    // A set on the session path lands in the request's session attribute map.
    accessor.set(new DefaultPath("/data/scope/session/color"), "blue");
    assertEquals("blue", request.sessionAttributes.get("color"));
    assertEquals("blue", accessor.get(new DefaultPath("/data/scope/session/color")));
    // getRaw keeps the stored Integer 3 instead of turning it into text.
    assertEquals(3, accessor.getRaw(new DefaultPath("/data/scope/request/shown")));
    assertEquals(1, accessor.count(new String[] { "/data/scope/request/shown" }));
    // color lives only in the session, so the request scope counts 0.
    assertEquals(0, accessor.count(new String[] { "/data/scope/request/color" }));
    try {
      // "cookie" is not a scope, so the read fails with -121614.
      accessor.get(new DefaultPath("/data/scope/cookie/color"));
      fail("read a scope that does not exist");
    } catch (DataAccessException e) {
      assertEquals(-121614, e.getMessageID());
    }
  }
}
