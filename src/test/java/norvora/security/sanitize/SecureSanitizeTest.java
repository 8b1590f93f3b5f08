package norvora.security.sanitize;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import norvora.util.common.resource.ApplicationResource;

import org.junit.Test;

/**
 * Active content is taken out as the allowlist says.
 */
public class SecureSanitizeTest {

  /**
   * The allowlist of the tests.
   */
  private static final ApplicationResource ALLOWLIST = new ApplicationResource(
    "allowlist.properties", null, false,
    ("tags=p,b\nattributes.a=href\nprotocols.a.href=https\n")
      .getBytes(StandardCharsets.UTF_8), null, null);

  /**
   * Scripts, event handlers, unlisted tags and protocols go; allowed markup
   * and text stay.
   */
  @Test
  public void removesWhatIsNotAllowed() throws Exception {
    assertEquals("<p>Hi <b>there</b></p><a>x</a><a href=\"https://e.org\">y</a>",
      new SecureSanitize().filterActiveContent(ALLOWLIST,
        "<p onclick=\"steal()\">Hi <b>there</b><script>steal()</script></p>"
          + "<a href=\"javascript:steal()\">x</a><a href=\"https://e.org\">y</a>"));
  }

  /**
   * Text that needs nothing taken out comes back as it was; with no
   * allowlist, only text remains.
   */
  @Test
  public void allowedTextIsKept() throws Exception {
    final String text = "<p>Plain <b>bold</b> text</p>";
    assertEquals(text, new SecureSanitize().filterActiveContent(ALLOWLIST, text));
    assertEquals("Plain bold text",
      new SecureSanitize().filterActiveContent(null, text));
  }
}
