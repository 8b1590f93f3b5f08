package norvora.util.client.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import norvora.util.client.domain.util.ClientDomains;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.internal.DefaultDomainsContext;
import norvora.util.common.JDEException;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The component model parser refuses models that break its rules or name unknown domains.
 */
public class DefaultComponentModelParserTest {

  /**
   * Parses a document in the component model namespace.
   *
   * @param body the elements inside the root container
   * @return the root component
   * @throws Exception on a parse error
   */
  private static Component parse(final String body) throws Exception {

    return parse(new DefaultComponentModelParser(
      new DefaultDomainsContext(ClientDomains.getInstance()), null), body);
  }

  /**
   * Parses a document in the component model namespace with a given parser.
   *
   * @param parser the parser
   * @param body the elements inside the root container
   * @return the root component
   * @throws Exception on a parse error
   */
  private static Component parse(final DefaultComponentModelParser parser, final String body)
    throws Exception {

    final SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    final XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setContentHandler(parser);
    reader.parse(new InputSource(new StringReader("<container xmlns='" + CMElement.CM_NS
      + "' name='page' id='c1'>" + body + "</container>")));
    return parser.getComponent();
  }

  /**
   * Returns the message ID of the JDEException a parse failed with.
   *
   * @param body the elements inside the root container
   * @return the message ID
   * @throws Exception if the parse succeeds
   */
  private static int failure(final String body) throws Exception {

    try {
      parse(body);
    } catch (final SAXException e) {
      return ((JDEException) e.getException()).getMessageID();
    }
    fail("parsed: " + body);
    return 0;
  }

  /**
   * Rule breaks and unknown domains fail the parse.
   *
   * @throws Exception on failure
   */
  @Test
  public void rejectsBadFields() throws Exception {

    assertEquals(-132000, failure("<field domain='SVR_STRING'/>"));
    assertEquals(-132000, failure("<field domain='SVR_STRING' source-path='/a'>"
      + "<field domain='SVR_STRING' source-path='/b'/></field>"));
    assertEquals(-121700, failure("<field domain='NO_SUCH' source-path='/a'/>"));
  }

  /**
   * A parser reset after a failed parse builds the next model from its own root.
   *
   * @throws Exception on failure
   */
  @Test
  public void aResetParserForgetsAFailedParse() throws Exception {

    final DefaultComponentModelParser parser = new DefaultComponentModelParser(
      new DefaultDomainsContext(ClientDomains.getInstance()), null);
    try {
      parse(parser, "<field domain='SVR_STRING'/>");
      fail();
    } catch (final SAXException e) {
      parser.reset();
    }
    assertTrue(parse(parser, "") instanceof Container);
  }
}
