/*
 * Checks that /data/page/properties reads the properties of the page named by the request's
 * __o3pageID attribute. A property the page lacks reads as null.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DefaultPath;

import org.junit.Rule;
import org.junit.Test;

/**
 * Pages read the properties of the page the request shows through /data/page/properties.
 */
public class PagePropertiesResolverTest {

  @Rule
  public final TestRequest request = new TestRequest();

  @Test
  public void thePropertiesOfTheRequestsPageAreRead() throws Exception {
    // The attribute must be in place before bind, since it picks which page's properties are read.
    request.attributes.put("__o3pageID", "DataPaths");
    request.bind(Locale.US);
    ClientDataAccessor accessor = ClientDataAccessor.getInstance();
    assertEquals("Data paths", accessor.get(new DefaultPath("/data/page/properties/title")));
    // A missing property gives null instead of an exception.
    assertNull(accessor.get(new DefaultPath("/data/page/properties/none")));
  }
}
