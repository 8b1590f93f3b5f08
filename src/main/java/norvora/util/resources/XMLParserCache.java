package norvora.util.resources;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Gives XML parsers from factories configured once. Parsers are not
 * thread-safe, so each call gives a new one. Every parser is namespace-aware
 * unless asked otherwise, and none reads external entities or DTDs.
 */
public final class XMLParserCache {

  /**
   * Feature: do not resolve external general entities.
   */
  private static final String EXTERNAL_GENERAL_ENTITIES =
    "http://xml.org/sax/features/external-general-entities";

  /**
   * Feature: do not resolve external parameter entities.
   */
  private static final String EXTERNAL_PARAMETER_ENTITIES =
    "http://xml.org/sax/features/external-parameter-entities";

  /**
   * Feature: do not load external DTDs.
   */
  private static final String LOAD_EXTERNAL_DTD =
    "http://apache.org/xml/features/nonvalidating/load-external-dtd";

  /**
   * SAX factory for {@link #getSecureXMLReader()}.
   */
  private static final SAXParserFactory SAX_FACTORY = createSAXFactory();

  /**
   * DOM factory for namespace-aware builders.
   */
  private static final DocumentBuilderFactory NS_FACTORY =
    createDocumentBuilderFactory(true);

  /**
   * DOM factory for builders that are not namespace-aware.
   */
  private static final DocumentBuilderFactory PLAIN_FACTORY =
    createDocumentBuilderFactory(false);

  /**
   * No instances.
   */
  private XMLParserCache() {
  }

  /**
   * Returns a namespace-aware SAX reader that reads no external entities or
   * DTDs.
   *
   * @return A new reader.
   * @throws IllegalStateException
   *           if the platform cannot make one.
   */
  public static XMLReader getSecureXMLReader() {
    try {
      return SAX_FACTORY.newSAXParser().getXMLReader();
    } catch (final ParserConfigurationException | SAXException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns a namespace-aware DOM builder.
   *
   * @return A new builder.
   */
  public static DocumentBuilder getDocumentBuilder() {
    return getDocumentBuilder(true);
  }

  /**
   * Returns a DOM builder that reads no external entities or DTDs.
   *
   * @param namespaceAware
   *          Whether the builder is namespace-aware.
   * @return A new builder.
   * @throws IllegalStateException
   *           if the platform cannot make one.
   */
  public static DocumentBuilder getDocumentBuilder(
    final boolean namespaceAware) {
    try {
      return (namespaceAware ? NS_FACTORY : PLAIN_FACTORY)
        .newDocumentBuilder();
    } catch (final ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Creates the SAX factory.
   *
   * @return The factory.
   */
  private static SAXParserFactory createSAXFactory() {
    final SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    try {
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
      factory.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
      factory.setFeature(LOAD_EXTERNAL_DTD, false);
    } catch (final ParserConfigurationException | SAXException e) {
      throw new IllegalStateException(e);
    }
    return factory;
  }

  /**
   * Creates a DOM factory.
   *
   * @param namespaceAware
   *          Whether its builders are namespace-aware.
   * @return The factory.
   */
  private static DocumentBuilderFactory createDocumentBuilderFactory(
    final boolean namespaceAware) {
    final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(namespaceAware);
    factory.setExpandEntityReferences(false);
    try {
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
      factory.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
      factory.setFeature(LOAD_EXTERNAL_DTD, false);
    } catch (final ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
    return factory;
  }
}
