/*
 * Checks /data/request/parameters: single values, the list of names, counts, and a pageID value
 * that is refused. The parameters are set on the TestRequest before it is bound.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Locale;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;

import org.junit.Rule;
import org.junit.Test;

/**
 * Pages read the request's parameters through /data/request/parameters.
 */
public class RequestParametersResolverTest {

  @Rule
  public final TestRequest request = new TestRequest();

  private final ClientDataAccessor accessor = ClientDataAccessor.getInstance();

  @Test
  public void parametersTheirNamesAndCountsAreRead() throws Exception {
    // param returns the request, so calls can be chained, and bind comes last.
    request.param("id", "101").param("pageID", "PersonHome").bind(Locale.US);
    assertEquals("101", accessor.get(new DefaultPath("/data/request/parameters/id")));
    assertNull(accessor.get(new DefaultPath("/data/request/parameters/none")));
    // The "[]" path lists the parameter names in the order they were added.
    assertEquals(List.of("id", "pageID"),
      accessor.getList(new DefaultPath("/data/request/parameters/[]")));
    // A present parameter counts 1 and a missing one counts 0, while reading a missing one gives
    // null.
    assertEquals(1, accessor.count(new String[] { "/data/request/parameters/id" }));
    assertEquals(0, accessor.count(new String[] { "/data/request/parameters/none" }));
  }

  @Test
  public void aPageIDThatIsNoWordIsRefused() throws Exception {
    // pageID is checked when read: "../Other" is not a single word and fails with -121614, while
    // other parameters are not checked.
    request.param("pageID", "../Other").bind(Locale.US);
    try {
      accessor.get(new DefaultPath("/data/request/parameters/pageID"));
      fail("read a page ID that is no word");
    } catch (DataAccessException e) {
      assertEquals(-121614, e.getMessageID());
    }
  }
}
