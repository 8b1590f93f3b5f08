package norvora.util.common.uim.loader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.resource.ApplicationResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a UIM page from a resource whose content is its bytes. A UIM page is
 * an XML document whose root element is <code>uim</code> (no namespace); it
 * holds the page's display and action parts (see
 * <code>DocumentUIMValidator</code>).
 */
public class ByteArrayUIMResourceReader {

  /**
   * The root element of a UIM document.
   */
  static final String UIM_ROOT = "uim";

  /**
   * Constructs a reader.
   */
  public ByteArrayUIMResourceReader() {
  }

  /**
   * Reads a UIM page. The result holds the page as a namespace-aware DOM
   * document, under the resource's name, locale, content type and
   * disposition. A resource that is not a UIM document (its content is not
   * XML with a <code>uim</code> root) is returned as it is; one that already
   * holds a document is returned as it is too.
   *
   * @param resource the resource to read.
   * @param parameters reader parameters (none are used).
   * @return the resource holding the DOM document, or the given resource.
   * @throws DataAccessException if there is no resource.
   */
  public ApplicationResource readResource(ApplicationResource resource,
    Map<String, Object> parameters) throws DataAccessException {
    if (resource == null) {
      throw new DataAccessException(-132000, getClass().getName());
    }
    if (!(resource.getContent() instanceof byte[])) {
      return resource;
    }
    final Document document = parse((byte[]) resource.getContent());
    if (document == null) {
      return resource;
    }
    return new ApplicationResource(resource.getName(), resource.getLocale(),
      true, document, resource.getContentType(),
      resource.getContentDisposition());
  }

  /**
   * Parses bytes as a UIM document.
   *
   * @param content the bytes.
   * @return the document, or null if the bytes are not a UIM document.
   * @throws DataAccessException if no XML parser can be had.
   */
  private Document parse(byte[] content) throws DataAccessException {
    try {
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      final DocumentBuilder builder = factory.newDocumentBuilder();
      // Bytes that are not XML are a normal case here: report no parse
      // errors on the console.
      builder.setErrorHandler(new DefaultHandler());
      final Document document =
        builder.parse(new ByteArrayInputStream(content));
      final Element root = document.getDocumentElement();
      if (root.getNamespaceURI() == null
        && UIM_ROOT.equals(root.getLocalName())) {
        return document;
      }
      return null;
    } catch (SAXException | IOException e) {
      return null;
    } catch (ParserConfigurationException e) {
      throw new DataAccessException(-132000, e, getClass().getName());
    }
  }
}
