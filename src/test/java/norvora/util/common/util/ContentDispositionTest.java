/*
 * Checks ContentDisposition parsing and writing: empty text gives null, the disposition type is
 * written in lower case, and a parameter value is quoted only when it is not a plain token.
 * Written text parses back to the same text. Text with no type or with a space inside the type
 * throws ParseException.
 */
package norvora.util.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

/**
 * Parsing and writing of content dispositions.
 */
public class ContentDispositionTest {

  @Test
  public void noTextMeansNoDisposition() throws ParseException {
    assertNull(ContentDisposition.valueOf(""));
  }

  @Test
  public void dispositionQuotesParametersThatAreNotTokens()
    throws ParseException {
    // The filename holds escaped quotes and a ';' inside the quotes, so that ';' must not end the
    // parameter, and the escapes survive the rewrite.
    final ContentDisposition disposition =
      ContentDisposition.valueOf("ATTACHMENT; filename=\"a \\\"b\\\";c.pdf\"");
    assertEquals("attachment; filename=\"a \\\"b\\\";c.pdf\"",
      disposition.toString());
    assertEquals(disposition.toString(),
      ContentDisposition.valueOf(disposition.toString()).toString());

    final ContentDisposition inline = new ContentDisposition();
    inline.setDisposition("inline");
    // The '/' is not a token character, so this value is written quoted.
    inline.setParameter("FileName", "images/logo.png");
    assertEquals("inline; filename=\"images/logo.png\"", inline.toString());
    // "FileName" and "filename" name one parameter: this call replaces the earlier value, the name
    // is written lower case, and "logo.png" is a token, so it is written bare.
    inline.setParameter("filename", "logo.png");
    assertEquals("inline; filename=logo.png", inline.toString());
  }

  @Test
  public void rejectsMalformedDispositions() {
    for (final String text : new String[] {"; filename=x", "in line"}) {
      try {
        ContentDisposition.valueOf(text);
        fail(text);
      } catch (final ParseException e) {
        // expected
      }
    }
  }
}
