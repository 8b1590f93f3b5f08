/*
 * Reads the address formats under /config/addressformat through ClientDataAccessor, with a request
 * bound to a locale by the TestRequest rule. The locale's country picks the default format and
 * description. A locale with no country, or an unknown element property, gives a
 * DataAccessException whose message ID the second test checks.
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
 * Address forms read the shipped address formats through /config/addressformat: the elements of a
 * named format, and the format of the user's locale.
 */
public class AddressFormatResolverTest {

  /**
   * Each test binds the fake request to a locale before it reads any path.
   */
  @Rule
  public final TestRequest request = new TestRequest();

  private final ClientDataAccessor accessor = ClientDataAccessor.getInstance();

  @Test
  public void formatsAndTheirElementsAreRead() throws Exception {
    request.bind(Locale.US);
    assertEquals("Street 1", get("format[US][1]/title"));
    assertEquals("true", get("format[US][4]/conditionalMandatory"));
    assertEquals("Region", get("format[IE][4]/code-table"));
    // format[US][] counts the elements of the US format. There are five.
    assertEquals(5, accessor.count(new String[] { "/config/addressformat/format[US][]" }));
    assertEquals("US", get("default-format-name"));
    // Rebinding to en_IE changes which description is read.
    request.bind(new Locale("en", "IE"));
    assertEquals("Irish address", get("description"));
  }

  @Test
  public void aLocaleWithNoFormatAndAnUnknownPartAreRefused() throws Exception {
    // Locale.FRENCH carries no country, so neither default-country-code nor description can be
    // found, and both fail with -121616. The unknown property "colour" fails with -121614.
    request.bind(Locale.FRENCH);
    String[][] cases = { { "default-country-code", "-121616" }, { "description", "-121616" },
      { "format[US][1]/colour", "-121614" } };
    for (String[] c : cases) {
      try {
        get(c[0]);
        fail(c[0]);
      } catch (DataAccessException e) {
        assertEquals(c[0], Integer.parseInt(c[1]), e.getMessageID());
      }
    }
  }

  private String get(String path) throws DataAccessException {
    return accessor.get(new DefaultPath("/config/addressformat/" + path));
  }
}
