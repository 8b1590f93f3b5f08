package norvora.omega3.onlinehelp;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Properties;

import norvora.util.client.message.OnlineHelpInterimMetadata;
import norvora.util.client.model.parser.CMElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Gathers the online help metadata of a UIM page while its document is replayed as SAX events:
 * for each component, container or field (component-model elements, known by their local names)
 * of the page's display part that has both a caption key
 * (its <code>LABEL_PROP</code> parameter, or the key of its title's source path) and a description
 * key (the key of its description's source path), it records the caption key with the description
 * key, which is the key of the widget's help text. A source path's key is the text between its
 * '[' and ']', e.g. <code>Page.properties[Field.Help.Name]</code> gives
 * <code>Field.Help.Name</code>.
 */
public class OnlineHelpMetadataHelper {

  /** The UIM element holding the display part. */
  private static final String DISPLAY = "display";

  /** The parameter naming a component's caption key. */
  private static final String LABEL_PROP = "LABEL_PROP";

  /** The metadata gathered. */
  private final OnlineHelpInterimMetadata metadata = new OnlineHelpInterimMetadata();

  /** The caption and description keys of the open components, innermost first. */
  private final Deque<String[]> components = new ArrayDeque<>();

  /** Whether the events are inside the display part. */
  private boolean inDisplay;

  /** Creates a helper with no metadata yet. */
  public OnlineHelpMetadataHelper() {
  }

  /**
   * Takes the start of an element.
   *
   * @param uri the namespace URI.
   * @param localName the local name.
   * @param qName the qualified name.
   * @param attributes the attributes.
   * @throws SAXException never; declared for the SAX handler that calls it.
   */
  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException {

    String name = localName == null || localName.isEmpty() ? qName : localName;
    if (!inDisplay) {
      inDisplay = DISPLAY.equals(name);
      return;
    }
    switch (CMElement.getElement(CMElement.CM_NS, name)) {
      case COMPONENT:
      case CONTAINER:
      case FIELD:
        components.push(new String[2]);
        break;
      case PARAM:
        if (!components.isEmpty() && LABEL_PROP.equals(attributes.getValue("name"))) {
          components.peek()[0] = attributes.getValue("value");
        }
        break;
      case TITLE:
        setKey(0, attributes);
        break;
      case DESCRIPTION:
        setKey(1, attributes);
        break;
      default:
        break;
    }
  }

  /**
   * Takes the end of an element.
   *
   * @param uri the namespace URI.
   * @param localName the local name.
   * @param qName the qualified name.
   * @throws SAXException never; declared for the SAX handler that calls it.
   */
  public void endElement(String uri, String localName, String qName) throws SAXException {
    String name = localName == null || localName.isEmpty() ? qName : localName;
    if (!inDisplay || DISPLAY.equals(name)) {
      inDisplay = false;
      return;
    }
    switch (CMElement.getElement(CMElement.CM_NS, name)) {
      case COMPONENT:
      case CONTAINER:
      case FIELD:
        String[] keys = components.pop();
        if (keys[0] != null && keys[1] != null) {
          metadata.addHelpKey(keys[0], keys[1]);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Gets the metadata gathered so far.
   *
   * @return the metadata.
   */
  public OnlineHelpInterimMetadata getHelpInterimMetadata() {
    return metadata;
  }

  /**
   * Fills the help properties: for each caption key recorded with a description key, the caption
   * text of the page goes into the help properties under the description key, so the help text's
   * key leads to the caption of the widget it explains.
   *
   * @param metadata the metadata of the page.
   * @param pageProperties the page's texts, by key.
   * @param helpProperties the help properties to fill.
   */
  public static void applyHelpMetadata(OnlineHelpInterimMetadata metadata,
    Properties pageProperties, Properties helpProperties) {

    for (Map.Entry<String, String> entry : metadata.getHelpKeys().entrySet()) {
      String caption = pageProperties.getProperty(entry.getKey());
      if (caption != null) {
        helpProperties.setProperty(entry.getValue(), caption);
      }
    }
  }

  /**
   * Records the key of a title's or description's source path for the innermost component.
   *
   * @param index 0 for the caption key, 1 for the description key.
   * @param attributes the title's or description's attributes.
   */
  private void setKey(int index, Attributes attributes) {
    String sourcePath = attributes.getValue("source-path");
    if (components.isEmpty() || sourcePath == null) {
      return;
    }
    int open = sourcePath.indexOf('[');
    int close = sourcePath.lastIndexOf(']');
    if (open >= 0 && close > open) {
      components.peek()[index] = sourcePath.substring(open + 1, close);
    }
  }
}
