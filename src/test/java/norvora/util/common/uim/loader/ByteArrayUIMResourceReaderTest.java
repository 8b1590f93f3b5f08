package norvora.util.common.uim.loader;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.uim.validator.DocumentUIMValidator;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Reading and checking UIM documents.
 */
public class ByteArrayUIMResourceReaderTest {

  /**
   * Reads text as a resource.
   */
  private static ApplicationResource read(String text) throws Exception {
    return new ByteArrayUIMResourceReader().readResource(new ApplicationResource(
      "Page", null, true, text.getBytes(StandardCharsets.UTF_8), null, null),
      null);
  }

  /**
   * A UIM page becomes a document; anything else (which online help must
   * tell from a page) comes back unchanged.
   */
  @Test
  public void onlyUIMDocumentsAreRead() throws Exception {
    final ApplicationResource page = read("<uim><display><container/></display></uim>");
    assertTrue(page.getContent() instanceof Document);
    new DocumentUIMValidator().validate((Document) page.getContent());

    final ApplicationResource html = new ApplicationResource("x.html", null,
      true, "<html/>".getBytes(StandardCharsets.UTF_8), null, null);
    assertSame(html, new ByteArrayUIMResourceReader().readResource(html, null));
    final ApplicationResource text = new ApplicationResource("x.txt", null,
      true, "hello".getBytes(StandardCharsets.UTF_8), null, null);
    assertSame(text, new ByteArrayUIMResourceReader().readResource(text, null));
  }

  /**
   * The validator refuses a repeated part, a part without one component
   * model, and other content.
   */
  @Test
  public void validatorRefusesBadStructure() throws Exception {
    final String[] bad = {
      "<uim><display><container/></display>"
        + "<display><container/></display></uim>",
      "<uim><action></action></uim>",
      "<uim><display><x:container xmlns:x=\"urn:x\"/></display></uim>",
      "<uim><display><param/></display></uim>",
      "<uim><display>text<container/></display></uim>",
    };
    for (String text : bad) {
      try {
        new DocumentUIMValidator().validate((Document) read(text).getContent());
        fail("accepted " + text);
      } catch (IllegalArgumentException e) {
        // refused
      }
    }
  }
}
