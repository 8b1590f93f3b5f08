package norvora.omega3.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The context-bit rules that the modal, error and layout checks rest on.
 */
public class ScreenContextTest {

  /**
   * A mask is present only when all of its bits are: 258 (modal) needs both
   * 256 and 2.
   */
  @Test
  public void maskNeedsAllItsBits() {
    final ScreenContext sc = new ScreenContext();
    sc.set("257");
    assertTrue(sc.hasContextBits(new int[] {256}));
    assertFalse(sc.hasContextBits(new int[] {258}));
    sc.addContextBits(new int[] {2});
    assertTrue(sc.hasContextBits(new int[] {258, 1}));
    sc.set("not a number");
    assertEquals("0", sc.getValue());
  }

  /**
   * clear drops the given bits; clearLayout keeps only the error bit.
   */
  @Test
  public void clearAndClearLayout() {
    final ScreenContext sc = new ScreenContext();
    sc.set("4355");
    sc.clear(new int[] {1});
    assertEquals("4354", sc.getValue());
    sc.set("4355");
    sc.clearLayout();
    assertEquals("1", sc.getValue());
  }

  /**
   * The context is appended as a parameter; an existing one is kept.
   */
  @Test
  public void updateContextAppendsOrKeeps() {
    StringBuffer path = new StringBuffer("/en/FooPage.do");
    ScreenContext.updateContext(path, "4096", false);
    assertEquals("/en/FooPage.do?o3ctx=4096", path.toString());

    path = new StringBuffer("/en/FooPage.do?xo3ctx=5&o3ctx=3&a=b");
    ScreenContext.updateContext(path, "4096", false);
    assertEquals("/en/FooPage.do?xo3ctx=5&o3ctx=3&a=b", path.toString());
  }
}
