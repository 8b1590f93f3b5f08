/*
 * Runs a small UIM page through a namespace-aware SAX parser into OnlineHelpMetadataHelper. It
 * then applies the gathered interim metadata to the page properties and checks the help properties
 * that result. The field label in the display part gives one help entry, keyed by the property
 * name in the description's brackets. The component label in the action part gives none.
 */
package norvora.omega3.onlinehelp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tests that only the display part of a UIM page gives help entries (the action part's widgets
 * have none).
 */
public class OnlineHelpMetadataHelperTest {

  @Test
  public void onlyTheDisplayPartGivesHelpEntries() throws Exception {
    String uim = "<uim><display><field><param name='LABEL_PROP' value='Field.Label'/>"
      + "<description source-path='/p/Page.properties[Field.Help]'/></field></display>"
      + "<action><component><param name='LABEL_PROP' value='Action.Label'/>"
      + "<description source-path='/p/Page.properties[Action.Help]'/></component>"
      + "</action></uim>";
    final OnlineHelpMetadataHelper helper = new OnlineHelpMetadataHelper();
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    // The anonymous handler forwards only start and end element events, so the helper never
    // receives character data.
    factory.newSAXParser().parse(new InputSource(new StringReader(uim)), new DefaultHandler() {
      @Override
      public void startElement(String uri, String localName, String qName, Attributes a)
        throws SAXException {
        helper.startElement(uri, localName, qName, a);
      }

      @Override
      public void endElement(String uri, String localName, String qName) throws SAXException {
        helper.endElement(uri, localName, qName);
      }
    });
    // Both labels are defined here, so if Action.Help is absent from the result, it is because the
    // action part was skipped, not because its label was missing.
    Properties page = new Properties();
    page.setProperty("Field.Label", "Name");
    page.setProperty("Action.Label", "Save");
    Properties help = new Properties();

    OnlineHelpMetadataHelper.applyHelpMetadata(helper.getHelpInterimMetadata(), page, help);

    Properties expected = new Properties();
    expected.setProperty("Field.Help", "Name");
    // Properties equality compares every entry, so any extra key in help makes the test fail.
    assertEquals(expected, help);
  }
}
