/*
 * Tests TextHelper's property rules through Proxy, a subclass whose callServer does nothing, so
 * every value is set directly by the test. The tests check how list properties are grouped and
 * sized, how text is parsed when it is read, how elements are ranked and which message IDs misuse
 * raises. expectFailure counts the failures it catches, so a call that returns without throwing
 * shows up in the final count.
 */
package norvora.omega3.texthelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import norvora.util.client.ClientException;

import org.junit.Test;

/**
 * Tests the property rules of {@link TextHelper}: lists, their sizing, element ranks and misuse.
 */
public class TextHelperTest {

  /** A proxy with one scalar and three list properties in two lists. */
  private static final class Proxy extends TextHelper {
    Proxy() {
      // Indexes follow this order: 0 id, 1 dtls$names, 2 dtls$codes, 3 other$x; a trailing "[]"
      // makes a list property, and getPropertyIndex looks a property up without it.
      super("id", "dtls$names[]", "dtls$codes[]", "other$x[]");
    }

    @Override
    public void callServer() {
      // the tests set values directly
    }
  }

  @Test
  public void listPropertiesSharingANamePrefixAreSizedTogether() throws Exception {
    Proxy proxy = new Proxy();
    // The scalar gets list ID 0, the two dtls$ properties share 1 and other$x gets 2.
    assertEquals(0, proxy.getPropertyInfo(0).getListID());
    assertEquals(1, proxy.getPropertyInfo(proxy.getPropertyIndex("dtls$codes")).getListID());
    assertEquals(2, proxy.getPropertyInfo(3).getListID());

    TextHelperUtils.initTextHelperListProps(proxy, 1, 2);
    proxy.setFormattedProperty(1, 1, "b");
    // Growing list 1 from 2 to 3 keeps "b" at element 1 and pads with null; dtls$codes grows with
    // it, while other$x in list 2 stays unsized (null).
    TextHelperUtils.initTextHelperListProps(proxy, 1, 3);
    assertArrayEquals(new String[] { null, "b", null }, proxy.getFormattedProperties(1));
    assertEquals(3, proxy.getRawProperties(2).length);
    assertNull(proxy.getRawProperties(3));

    try {
      TextHelperUtils.initTextHelperListProps(proxy, 7, 1);
      fail("an unknown list was sized");
    } catch (ClientException e) {
      // An unknown list ID such as 7 raises -110004.
      assertEquals(-110004, e.getMessageID());
    }
  }

  @Test
  public void textIsParsedByTheDomainWhenReadAndABadValueNamesTheLabel() throws Exception {
    // The text after the colon names the domain, so "42" is read back as the Long 42.
    TextHelper proxy = new TextHelper("age:SVR_INT64") {
      @Override
      public void callServer() {
        // the test sets values directly
      }
    };
    proxy.setFieldValue(0, "42");
    assertEquals(42L, proxy.getRawProperty(0));
    proxy.setFieldValue(0, "forty");
    proxy.setLabel(0, "Age");
    // Text the domain refuses is stored and returned unchanged; it fails only when parsed by
    // getRawProperty, with -110007 and a message naming the label set just before.
    assertEquals("forty", proxy.getFieldValue(0));
    try {
      proxy.getRawProperty(0);
      fail("parsed a value that is no number");
    } catch (ClientException e) {
      assertEquals(-110007, e.getMessageID());
      assertTrue(e.getMessage(), e.getMessage().contains("Age"));
    }
  }

  @Test
  public void sortOrderIsTheRankOfTheElementInItsList() throws Exception {
    Proxy proxy = new Proxy();
    // Ranks for 3, null, 1, 3: null ranks 0, 1 ranks 1, and the equal 3s rank 2 and 3 in element
    // order.
    proxy.setRawProperty(3, new Object[] { 3L, null, 1L, 3L });
    assertEquals(2, proxy.getSortOrder(3, 0));
    assertEquals(0, proxy.getSortOrder(3, 1));
    assertEquals(1, proxy.getSortOrder(3, 2));
    assertEquals(3, proxy.getSortOrder(3, 3));
  }

  @Test
  public void scalarAndListAccessAreNotMixed() throws Exception {
    Proxy proxy = new Proxy();
    proxy.setFieldValue(0, "7");
    // Without a domain the raw value is the text itself.
    assertEquals("7", proxy.getRawProperty(0));
    int[] failures = { 0 };
    expectFailure(failures, -110004, () -> proxy.getFormattedProperty(1));
    expectFailure(failures, -110004, () -> proxy.getFormattedProperties(0));
    // On a fresh proxy the lists are unsized, so element access to dtls$names fails too.
    expectFailure(failures, -110004, () -> proxy.setFormattedProperty(1, 0, "x"));
    expectFailure(failures, -110002, () -> proxy.getPropertyIndex("nope"));
    expectFailure(failures, -110003, () -> proxy.getFieldValue(4));
    // Five means every one of the five calls threw.
    assertEquals(5, failures[0]);
  }

  /** A call on the proxy. */
  private interface Call {
    /**
     * Lets the lambdas throw the checked ClientException.
     */
    void run() throws ClientException;
  }

  /** Runs a call that must fail with a message ID, counting the failures seen. */
  private static void expectFailure(int[] failures, int messageID, Call call) {
    try {
      call.run();
    } catch (ClientException e) {
      assertEquals(messageID, e.getMessageID());
      failures[0]++;
    }
  }
}
