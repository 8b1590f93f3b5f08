/*
 * Checks the configured client domains through ClientDomains lookups by name. Server domains turn
 * their raw values into text and back, and bad text fails with one shared message ID. A domain
 * inherits the plug-ins it does not set itself. "CT_" names build code-table domains, which are
 * cached until the dynamic domains are invalidated, and unknown names fail.
 */
package norvora.util.client.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.GregorianCalendar;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.ClientDomain2;
import norvora.util.client.domain.convert.ConversionException;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.common.domain.DomainException;

import org.junit.Test;

/**
 * The configured domains: their converters, inheritance and code-table domains.
 */
public class ClientDomainsTest {

  /**
   * Each server domain's converter formats its raw type and parses the text back.
   *
   * @throws Exception on failure
   */
  @Test
  public void serverDomainsConvertTheirTypes() throws Exception {

    // formatGeneric and format both give "1234" here, and parse turns format's text back into an
    // equal Long.
    final DomainConverter int64 = ClientDomains.getClientDomain("SVR_INT64").getConverter();
    assertEquals("1234", int64.formatGeneric(Long.valueOf(1234)));
    assertEquals(Long.valueOf(1234), int64.parse(int64.format(Long.valueOf(1234))));
    // Empty text and null map to each other: empty text parses to null, and null formats as empty
    // text.
    assertEquals(null, int64.parse(""));
    assertEquals("", int64.format(null));

    // The date converter reads and writes the yyyy-MM-dd form. 2024 is a leap year, so 29 February
    // is valid.
    final DomainConverter date = ClientDomains.getClientDomain("SVR_DATE").getConverter();
    final Object parsed = date.parse("2024-02-29");
    assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime(), parsed);
    assertEquals("2024-02-29", date.format(parsed));

    assertEquals(Boolean.TRUE,
      ClientDomains.getClientDomain("SVR_BOOLEAN").getConverter().parse("TRUE"));
    // 2023 has no 29 February, and "yes" is not a boolean the converter accepts. Both inputs must
    // throw ConversionException.
    for (final String[] bad : new String[][] { { "SVR_DATE", "2023-02-29" },
      { "SVR_BOOLEAN", "yes" } }) {
      try {
        ClientDomains.getClientDomain(bad[0]).getConverter().parse(bad[1]);
        fail(bad[0] + " parsed " + bad[1]);
      } catch (final ConversionException e) {
        // Both failures report the same message ID, -121610.
        assertEquals(-121610, e.getMessageID());
      }
    }
  }

  /**
   * A domain inherits the plug-ins it does not configure; code-table domains have their own
   * converter and options, and only they are code tables.
   *
   * @throws Exception on failure
   */
  @Test
  public void codeTableDomainsInheritAndNameTheirTable() throws Exception {

    // CODETABLE_CODE takes its marshal from SVR_STRING as the same instance, but sets its own
    // converter. Neither of the two is a code table.
    final ClientDomain2 root = (ClientDomain2) ClientDomains.getClientDomain("CODETABLE_CODE");
    final ClientDomain2 string = (ClientDomain2) ClientDomains.getClientDomain("SVR_STRING");
    assertSame(string.getMarshal(), root.getMarshal());
    assertFalse(root.getConverter() == string.getConverter());
    assertFalse(root.isCodeTable());
    assertFalse(string.isCodeTable());

    // A "CT_" name followed by a table name gives a code-table domain that descends from
    // SVR_STRING. Its options name the table, and its converter passes a code through unchanged.
    final ClientDomain table = ClientDomains.getClientDomain("CT_Colour");
    // Both the lookup and createCodeTableDomain return the one cached instance.
    assertSame(table, ClientDomains.getInstanceInternal().createCodeTableDomain("Colour"));
    assertTrue(table.isCodeTable());
    assertTrue(table.isDescendant("SVR_STRING"));
    assertEquals("Colour", table.getClientOptions().getCodeTableName());
    assertEquals("B", table.getConverter().parse("B"));

    // Invalidating drops the dynamic domains, so the next lookup builds a new instance.
    ClientDomains.getInstanceInternal().invalidateDynamicDomains();
    assertFalse(table == ClientDomains.getClientDomain("CT_Colour"));
  }

  /**
   * Unknown names and a code-table name with no table fail.
   */
  @Test
  public void unknownDomainsFail() {

    // "CT_" with no table name after it fails with the same message ID as a name that does not
    // exist.
    for (final String name : new String[] { "NO_SUCH", "CT_" }) {
      try {
        ClientDomains.getClientDomain(name);
        fail(String.valueOf(name));
      } catch (final DomainException e) {
        assertEquals(-121700, e.getMessageID());
      }
    }
  }
}
