package norvora.util.common.tab;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML helpers for configuration documents.
 */
public final class XmlHelper {

  /** Message identifier of a configuration that cannot be read. */
  private static final int CONFIGURATION_ERROR = -135024;

  /**
   * No instances.
   */
  private XmlHelper() {

  }

  /**
   * Writes a document as UTF-8 XML.
   *
   * @param document the document.
   *
   * @return the XML bytes.
   *
   * @throws ConfigurationException if the document cannot be written.
   * @throws IOException if the output fails.
   */
  public static byte[] serialize(final Document document)
    throws ConfigurationException, IOException {

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();

      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(new DOMSource(document), new StreamResult(out));
    } catch (TransformerException e) {
      throw new ConfigurationException(CONFIGURATION_ERROR, e);
    }

    out.close();

    return out.toByteArray();
  }

  /**
   * Creates a namespace-aware parser that validates against a schema. Any validation error makes
   * <code>parse</code> throw a SAXException naming the configuration type.
   *
   * @param type the configuration type the parser reads.
   * @param schema the schema that documents must satisfy.
   *
   * @return the parser.
   *
   * @throws ConfigurationException if no such parser can be made.
   */
  public static DocumentBuilder createParser(final ConfigType type,
    final Schema schema) throws ConfigurationException {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    factory.setNamespaceAware(true);
    factory.setSchema(schema);

    DocumentBuilder builder;

    try {
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      builder = factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new ConfigurationException(CONFIGURATION_ERROR, e);
    }

    builder.setErrorHandler(new ErrorHandler() {

      @Override
      public void warning(final SAXParseException exception) {

        // Warnings do not make a document invalid.
      }

      @Override
      public void error(final SAXParseException exception) throws SAXException {

        throw new SAXException(type + ": " + exception.getMessage(), exception);
      }

      @Override
      public void fatalError(final SAXParseException exception)
        throws SAXException {

        throw new SAXException(type + ": " + exception.getMessage(), exception);
      }
    });

    return builder;
  }

  /**
   * Returns the child elements of an element, in document order.
   *
   * @param element the parent element.
   *
   * @return its child elements.
   */
  public static List<Element> getAllChildElements(final Element element) {

    List<Element> result = new ArrayList<Element>();

    for (Node child = element.getFirstChild(); child != null; child =
      child.getNextSibling()) {

      if (child.getNodeType() == Node.ELEMENT_NODE) {
        result.add((Element) child);
      }
    }

    return result;
  }

  /**
   * Returns the child elements of a namespace-aware element that have a given local name, in
   * document order.
   *
   * @param element the parent element.
   * @param name the local name, without any prefix.
   *
   * @return the matching child elements.
   */
  public static List<Element> getChildElements(final Element element,
    final String name) {

    List<Element> result = new ArrayList<Element>();

    for (Element child : getAllChildElements(element)) {

      if (name.equals(child.getLocalName())) {
        result.add(child);
      }
    }

    return result;
  }
}
