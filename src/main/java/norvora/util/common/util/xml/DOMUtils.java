package norvora.util.common.util.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * DOM helpers.
 */
public final class DOMUtils {

  /**
   * No instances.
   */
  private DOMUtils() {
  }

  /**
   * Creates an empty, namespace-aware DOM document.
   *
   * @return The document.
   * @throws ParserConfigurationException
   *           if the platform cannot make a document builder.
   */
  public static Document newDocument() throws ParserConfigurationException {
    final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().newDocument();
  }
}
