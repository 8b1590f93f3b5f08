/*
 * Checks that /data/request/pathinfo reads the request's URL in two forms: client-url keeps the
 * context path "/app", and current-page-uri drops it. Both keep the query string.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DefaultPath;

import org.junit.Rule;
import org.junit.Test;

/**
 * Pages read the URL of the request through /data/request/pathinfo.
 */
public class RequestPathInfoResolverTest {

  @Rule
  public final TestRequest request = new TestRequest();

  @Test
  public void clientURLAndCurrentPageURIAreRead() throws Exception {
    request.bind(Locale.US);
    ClientDataAccessor accessor = ClientDataAccessor.getInstance();
    assertEquals("/app/en_US/PersonHomePage.do?id=101",
      accessor.get(new DefaultPath("/data/request/pathinfo/client-url")));
    assertEquals("/en_US/PersonHomePage.do?id=101",
      accessor.get(new DefaultPath("/data/request/pathinfo/current-page-uri")));
    // The URI is one value, so its count is 1.
    assertEquals(1,
      accessor.count(new String[] { "/data/request/pathinfo/current-page-uri" }));
  }
}
