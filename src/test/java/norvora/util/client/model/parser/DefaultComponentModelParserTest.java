package norvora.util.client.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.SAXParserFactory;

import norvora.util.client.domain.util.ClientDomains;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Field;
import norvora.util.client.model.internal.DefaultDomainsContext;
import norvora.util.common.JDEException;
import norvora.util.common.path.DefaultPath;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The component model parser builds models with the component builders and the domains.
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

    final SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    final XMLReader reader = factory.newSAXParser().getXMLReader();
    final DefaultComponentModelParser parser = new DefaultComponentModelParser(
      new DefaultDomainsContext(ClientDomains.getInstance()), null);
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
   * A container with a field and an action control.
   *
   * @throws Exception on failure
   */
  @Test
  public void buildsContainerWithFieldAndLinkedComponent() throws Exception {

    final Container page = (Container) parse(
      "<field domain='SVR_STRING' source-path='/a/b'><title source-path='/props[title]'/></field>"
        + "<component name='action-control' id='save'><param name='DEFAULT' value='true'/>"
        + "<link link-target='/Next.do'/><link-param name='id' source-path='/p/id'/></component>");

    assertEquals("page", page.getName());
    assertEquals("c1", page.getID());
    final Iterator<Component> children = page.iterator();
    final Field field = (Field) children.next();
    assertEquals("field", field.getName());
    assertEquals("SVR_STRING", field.getDomain().getName());
    assertEquals(new DefaultPath("/a/b"), field.getBinding().getSourcePath());
    assertEquals("title", field.getParameters().get("LABEL_PROP"));
    assertEquals("true", field.getParameters().get("allow-data-testid-param"));
    assertNotNull(field.getTitleText());
    final Component action = children.next();
    assertFalse(children.hasNext());
    assertEquals("save", action.getID());
    assertEquals("true", action.getParameters().getWithDefault("DEFAULT"));
    assertEquals(new DefaultPath("/Next.do"), action.getLink().getLinkTarget());
    assertEquals(new DefaultPath("/p/id"), action.getLink().getParameter("id"));
    assertTrue(action.getLink().getParameterNames().iterator().hasNext());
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
}
