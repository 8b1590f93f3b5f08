/*
 * Drives a server proxy through BOPI paths. A declare under /control/bopi/declare names the proxy
 * and its target, a set under /data/bopi sets its key, and a call runs it. After that, properties
 * are read by prefix, dtls$ for single values and relations$ for lists. /control/bopi/info gives a
 * property's metadata, and dates are read and written in the user's date format. Reading before
 * the call, or outside a list, fails with the message IDs the tests check.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import norvora.util.client.bopi.PropertyInfo;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessSecurityException;
import norvora.util.common.path.DefaultPath;

import org.junit.Rule;
import org.junit.Test;

/**
 * A page declares a server proxy, sets its key, calls the server and reads the results through
 * the BOPI paths.
 */
public class BOPIResolverTest {

  @Rule
  public final TestRequest request = new TestRequest();

  private final ClientDataAccessor accessor = ClientDataAccessor.getInstance();

  /** Declares the person proxy, sets its key to 101 and calls the server. */
  private void readPerson101() throws Exception {
    // The order matters: the proxy must be declared before its key is set, and the key must be set
    // before the call.
    request.bind(Locale.US);
    accessor.execute(new DefaultPath("/control/bopi/declare/person/norvora.app/PersonHome/read"));
    accessor.set(new DefaultPath("/data/bopi/person/key$personID"), "101");
    accessor.execute(new DefaultPath("/control/bopi/call/person"));
  }

  @Test
  public void declaredProxyIsCalledAndItsPropertiesRead() throws Exception {
    readPerson101();

    assertEquals("James Smith", accessor.get(new DefaultPath("/data/bopi/person/dtls$name")));
    assertEquals("Male", accessor.get(new DefaultPath("/data/bopi/person/dtls$gender")));
    assertEquals(List.of("Mary Smith", "Alex Smith", "Rose Smith"),
      accessor.getList(new DefaultPath("/data/bopi/person/relations$name")));
    // List indexes start at one, so [3] is the third relation, Rose Smith.
    assertEquals("Female", accessor.get(new DefaultPath("/data/bopi/person/relations$gender[3]")));
    assertEquals(3, accessor.count(new String[] { "/data/bopi/person/relations$name" }));
    // born 1978, 2010 and 2005: the second relation is the youngest
    assertEquals(2, accessor.getSortOrder(
      new DefaultPath("/data/bopi/person/relations$dateOfBirth[2]")));
    // The info path gives the PropertyInfo object through getRaw: its domain, here the CT_Gender
    // code table, and its list ID, here 1.
    PropertyInfo info = (PropertyInfo) accessor.getRaw(
      new DefaultPath("/control/bopi/info/person/relations$gender"));
    assertEquals("CT_Gender", info.getDomain().getName());
    assertEquals(1, info.getListID());
  }

  @Test
  public void datesAreShownAndReadInTheUsersDateFormat() throws Exception {
    readPerson101();
    DefaultPath date = new DefaultPath("/data/bopi/person/relations$dateOfBirth[2]");
    // For the US-bound user, the date shows as dd/MM/yyyy.
    assertEquals("15/06/2010", accessor.get(date));

    SimpleDateFormat generic = new SimpleDateFormat("yyyy-MM-dd");
    // Text set in the user's format is parsed to a Date, which is formatted generically here to
    // check it.
    accessor.set(date, "16/07/2011");
    assertEquals("2011-07-16", generic.format(accessor.getRaw(date)));
    // the locale-neutral form is read too
    accessor.set(date, "2011-07-17");
    assertEquals("2011-07-17", generic.format(accessor.getRaw(date)));
  }

  @Test
  public void aFieldTheUserMayNotReadIsRefused() throws Exception {
    request.bind(Locale.US);
    // The proxy is declared but not called, and the failures below must come before any value is
    // read.
    accessor.execute(new DefaultPath("/control/bopi/declare/person/norvora.app/PersonHome/read"));
    try {
      // The date of birth is guarded, so reading it throws DataAccessSecurityException with
      // -121612.
      accessor.get(new DefaultPath("/data/bopi/person/dtls$dateOfBirth"));
      fail("read a field guarded by a SID the user lacks");
    } catch (DataAccessSecurityException e) {
      assertEquals(-121612, e.getMessageID());
    }
    try {
      // Index 0 is out of range for a list that starts at one, and fails with -121613.
      accessor.get(new DefaultPath("/data/bopi/person/relations$name[0]"));
      fail("read element 0 of a one-based list");
    } catch (DataAccessException e) {
      assertEquals(-121613, e.getMessageID());
    }
  }
}
