package norvora.util.common.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Path text parsing and the path operations that resolvers and callers rest on.
 */
public class DefaultPathTest {

  /**
   * Steps, selectors and predicates: integers become Integers, everything else Strings; quotes
   * keep numeric or empty text a String; a '/' inside brackets does not split.
   */
  @Test
  public void parsesStepsAndPredicates() {
    Path path = new DefaultPath("/config/tablayout/defaultpage[Tab1][2]");
    assertEquals(3, path.size());
    Step step = path.getStep(2);
    assertEquals("defaultpage", step.getSelector());
    assertEquals(2, step.size());
    assertEquals("Tab1", step.getPredicate(0));
    assertEquals(Integer.valueOf(2), step.getPredicate(1));

    assertEquals("10", new DefaultPath("Gender['10']").getStep(0).getPredicate(0));
    Step empty = new DefaultPath("/['']").getStep(0);
    assertEquals("", empty.getSelector());
    assertEquals("", empty.getPredicate(0));
    assertEquals("", new DefaultPath("format[US][]").getStep(0).getPredicate(1));
    assertEquals("a/b.png", new DefaultPath("image[a/b.png]").getStep(0).getPredicate(0));
    assertEquals(0, new DefaultPath((String) null).size());
    assertEquals(2, new DefaultPath("a//b/").size());
  }

  /**
   * An element of a String[] or of extendPath that begins with '/' is path text, as the servlets
   * pass whole paths; any other element is one step, whose predicates are parsed ("name[key]")
   * and whose selector keeps a '/' (a resource name such as "images/logo.png").
   */
  @Test
  public void elementsArePathText() {
    Path path = new DefaultPath(new String[] {"/config/tabconfig/app/App1"});
    assertEquals(4, path.size());
    assertEquals("App1", path.getStep(3).getSelector());

    Path extended = new DefaultPath("/resource/properties").extendPath("app1.properties[title]");
    assertEquals(3, extended.size());
    assertEquals("app1.properties", extended.getStep(2).getSelector());
    assertEquals("title", extended.getStep(2).getPredicate(0));
    assertEquals(5, extended.extendPath("a", "b").size());
    assertEquals(extended, extended.extendPath((String) null));
    final Path resource = new DefaultPath("/resource/app").extendPath("images/logo.png");
    assertEquals(3, resource.size());
    assertEquals("images/logo.png", resource.getStep(2).getSelector());
  }

  /**
   * The text form parses back to an equal path, so it can serve as a key.
   */
  @Test
  public void textRoundTrips() {
    Path path = new DefaultPath("/a/b[1]/c['1'][x]/['']");
    assertEquals("/a/b[1]/c['1'][x]/['']", path.toString());
    assertEquals(path, new DefaultPath(path.toString()));
    assertEquals(path.hashCode(), new DefaultPath(path.toString()).hashCode());
    assertEquals("", new DefaultPath("").toString());
  }

  /**
   * Prefix test and the two slices that split a path at a mount or a property.
   */
  @Test
  public void prefixAndSlices() {
    Path path = new DefaultPath("/data/bopi/person/names[2]/first");
    assertTrue(path.startsWith(new DefaultPath("/data/bopi")));
    assertFalse(path.startsWith(new DefaultPath("/data/bop")));
    assertFalse(new DefaultPath("/a[1]/b").startsWith(new DefaultPath("/a")));
    assertFalse(new DefaultPath("/a").startsWith(new DefaultPath("/a/b")));
    assertEquals(new DefaultPath("/data/bopi/person/names[2]"), path.pathTo(4));
    assertEquals(new DefaultPath("names[2]/first"), path.pathFrom(3));
    assertEquals(0, path.pathFrom(5).size());
    try {
      path.pathTo(6);
      fail();
    } catch (IndexOutOfBoundsException e) {
      // expected
    }
  }

  /**
   * A loop index goes on the last step: added, replaced, or kept when replace is false.
   */
  @Test
  public void appliesIndexFromTheLastStep() {
    Path path = new DefaultPath("/data/bopi/person/names");
    assertEquals(new DefaultPath("/data/bopi/person/names[3]"), path.applyIndex(0, 3, true));
    Path indexed = new DefaultPath("/data/bopi/person/names[1][x]");
    assertEquals(new DefaultPath("/data/bopi/person/names[3][x]"),
      indexed.applyIndex(0, 3, true));
    assertSame(indexed, indexed.applyIndex(0, 3, false));
    assertEquals(new DefaultPath("/data/bopi/person[4]/names"), path.applyIndex(1, 4, true));
  }

  /**
   * Unclosed brackets and text after a predicate are refused.
   */
  @Test
  public void refusesMalformedText() {
    for (String text : new String[] {"a[1", "a[1]b", "a]", "a['x]"}) {
      try {
        new DefaultPath(text);
        fail(text);
      } catch (IllegalArgumentException e) {
        // expected
      }
    }
  }
}
