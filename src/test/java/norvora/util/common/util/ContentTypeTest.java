/*
 * Checks ContentType.valueOf: the type and the parameter names are lower-cased, parameter lookup
 * ignores case, and a quoted token value loses its quotes when written. Null or blank text gives
 * null.
 */
package norvora.util.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

/**
 * Parsing of content types.
 */
public class ContentTypeTest {

  @Test
  public void parsesTypeAndParameters() throws ParseException {
    final ContentType type =
      ContentType.valueOf("Text/HTML ; Charset=\"UTF-8\"; q=1");
    assertEquals("text", type.getPrimaryType());
    assertEquals("UTF-8", type.getParameter("charset"));
    assertEquals("UTF-8", type.getParameter("CHARSET"));
    assertNull(type.getParameter("boundary"));
    assertEquals("text/html; charset=UTF-8; q=1", type.toString());
  }

  @Test
  public void noTextMeansNoType() throws ParseException {
    assertNull(ContentType.valueOf(null));
    assertNull(ContentType.valueOf(" "));
  }

  @Test
  public void rejectsMalformedTypes() {
    // Each text is missing the subtype, the type, a parameter's '=' or name, or a closing quote,
    // or it has an extra '/' or a space in the type; each must throw ParseException.
    for (final String text : new String[] {"text", "text/", "/html",
      "text/html/x", "te xt/html", "text/html; charset", "text/html; =x",
      "text/html; name=\"open"}) {
      try {
        ContentType.valueOf(text);
        fail(text);
      } catch (final ParseException e) {
        // expected
      }
    }
  }
}
