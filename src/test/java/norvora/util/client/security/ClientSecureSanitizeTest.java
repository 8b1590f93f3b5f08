package norvora.util.client.security;

import static org.junit.Assert.assertEquals;

import norvora.util.interfaces.ServerStore;

import org.junit.After;
import org.junit.Test;

/**
 * Active-content filtering with the store's default allowlist and with a named one.
 */
public class ClientSecureSanitizeTest {

  /** A named allowlist written to the store. */
  private static final String NAMED = "resources/bold-only-allowlist.properties";

  /**
   * Removes the named allowlist.
   */
  @After
  public void removeAllowlist() {
    ServerStore.write(NAMED, null);
  }

  /**
   * The default allowlist keeps formatting and web links and takes out scripts, event handlers
   * and script URLs.
   */
  @Test
  public void defaultAllowlistTakesOutActiveContent() throws Exception {
    assertEquals("<p>Hi <b>there</b><a>x</a> <a href=\"https://example.org/\">ok</a></p>",
      new ClientSecureSanitize().filterActiveContent("<p>Hi <b>there</b>"
        + "<script>alert(1)</script><a href=\"javascript:go()\" onclick=\"go()\">x</a> "
        + "<a href=\"https://example.org/\">ok</a></p>"));
  }

  /**
   * Text with nothing active comes back as it was.
   */
  @Test
  public void keepsTextWithNothingActive() throws Exception {
    final String text = "<p>Plain <i>text</i>, <b>bold</b> and a <a href=\"mailto:a@b.c\">"
      + "mail</a>.</p>";
    assertEquals(text, new ClientSecureSanitize().filterActiveContent(text));
  }

  /**
   * A named allowlist is used instead of the default one.
   */
  @Test
  public void namedAllowlistIsUsed() throws Exception {
    ServerStore.write(NAMED, "tags=b".getBytes("UTF-8"));
    assertEquals("Plain <b>bold</b> link", new ClientSecureSanitize().filterActiveContent(
      "<p>Plain <b>bold</b> <a href=\"https://example.org/\">link</a></p>",
      "bold-only-allowlist.properties"));
  }
}
