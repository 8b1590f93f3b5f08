// Stand-in for the compiler of the product's page language.
package norvora.util.common.duim.generator;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import norvora.util.client.model.parser.CMElement;
import norvora.util.client.model.parser.ComponentModelParser;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.pim.parser.CMID;
import norvora.util.common.pim.parser.PIM;
import norvora.util.common.resource.ApplicationResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Stand-in for the compiler of the product's page language (UIM) into page
 * models, which no served package provides. It takes a UIM document whose
 * <code>display</code> and <code>action</code> parts each hold
 * component-model XML already (elements with no namespace; see
 * <code>DocumentUIMValidator</code>), replays each part as namespace-aware
 * SAX events in the component-model namespace <code>CMElement.CM_NS</code>
 * through the component model parser it is handed, and returns a
 * {@link PIM} holding {@link CMID#DISPLAY_MAIN} and {@link CMID#ACTION}.
 * <p>
 * The BOPI model interfaces resource read by {@link #init(String)} lists the
 * server interfaces of the application:
 * <pre>
 * &lt;bopi-model-interfaces&gt;
 *   &lt;interface class="PersonApi"&gt;&lt;operation name="read"/&gt;&lt;/interface&gt;
 * &lt;/bopi-model-interfaces&gt;
 * </pre>
 * A <code>server-interface</code> component of an action part must name one
 * of them through its <code>norvora-util-duim::si-class</code> and
 * <code>::si-operation</code> parameters.
 */
public class UIM2CMGenerator {

  /**
   * The parameter holding the component model parser.
   */
  private static final String PARSER_PARAMETER = "component.model.parser";

  /**
   * The known server operations, as <code>class.operation</code>.
   */
  private final Set<String> operations = new HashSet<String>();

  /**
   * Constructs a generator; {@link #init(String)} must run before use.
   */
  public UIM2CMGenerator() {
  }

  /**
   * Reads the BOPI model interfaces of the application.
   *
   * @param bmiResourcePath the class-path resource name of the interfaces.
   * @throws DataAccessException if the resource is missing or malformed.
   */
  public void init(String bmiResourcePath) throws DataAccessException {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) {
      loader = getClass().getClassLoader();
    }
    try (InputStream in = loader.getResourceAsStream(bmiResourcePath)) {
      if (in == null) {
        throw new DataAccessException(-132000, getClass().getName(),
          bmiResourcePath);
      }
      final Element root = DocumentBuilderFactory.newInstance()
        .newDocumentBuilder().parse(in).getDocumentElement();
      for (Node i = root.getFirstChild(); i != null; i = i.getNextSibling()) {
        if (isElement(i, "interface")) {
          for (Node o = i.getFirstChild(); o != null; o = o.getNextSibling()) {
            if (isElement(o, "operation")) {
              operations.add(((Element) i).getAttribute("class") + "."
                + ((Element) o).getAttribute("name"));
            }
          }
        }
      }
    } catch (DataAccessException e) {
      throw e;
    } catch (Exception e) {
      throw new DataAccessException(-132000, e, getClass().getName(),
        bmiResourcePath);
    }
  }

  /**
   * Builds the page model of a UIM page.
   *
   * @param resource a resource whose content is the UIM page as a DOM
   *          document.
   * @param parameters the parameters; <code>component.model.parser</code>
   *          holds the parser that builds each component model.
   * @return a resource of the same name and locale whose content is the
   *         page model.
   * @throws DataAccessException if the page cannot be compiled.
   */
  public ApplicationResource readResource(ApplicationResource resource,
    Map<String, Object> parameters) throws DataAccessException {
    final Object parser = parameters.get(PARSER_PARAMETER);
    final Element root =
      ((Document) resource.getContent()).getDocumentElement();
    final PIM pim = new PIM();
    for (Node part = root.getFirstChild(); part != null;
      part = part.getNextSibling()) {
      if (isElement(part, "display")) {
        pim.setComponentModel(CMID.DISPLAY_MAIN,
          compile((Element) part, parser, resource.getName()));
      } else if (isElement(part, "action")) {
        checkServerInterfaces((Element) part, resource.getName());
        pim.setComponentModel(CMID.ACTION,
          compile((Element) part, parser, resource.getName()));
      }
    }
    return new ApplicationResource(resource.getName(), resource.getLocale(),
      true, pim, null, null);
  }

  /**
   * Replays the component model of a part through the parser.
   *
   * @param part the part element.
   * @param parser the component model parser (a SAX content handler).
   * @param name the resource name, for messages.
   * @return the root component built.
   * @throws DataAccessException if the model is refused.
   */
  private Object compile(Element part, Object parser, String name)
    throws DataAccessException {
    Node model = part.getFirstChild();
    while (!isElement(model, null)) {
      model = model.getNextSibling();
    }
    final ComponentModelParser modelParser = (ComponentModelParser) parser;
    try {
      replay((Element) model, (ContentHandler) parser);
      return modelParser.getComponent();
    } catch (SAXException e) {
      throw new DataAccessException(-132000, e, getClass().getName(), name);
    } finally {
      modelParser.reset();
    }
  }

  /**
   * Sends an element and its content to a SAX handler, the element names in
   * the component-model namespace.
   *
   * @param element the element.
   * @param handler the handler.
   * @throws SAXException if the handler refuses the content.
   */
  private static void replay(Element element, ContentHandler handler)
    throws SAXException {
    final String name = element.getTagName();
    final AttributesImpl attributes = new AttributesImpl();
    final NamedNodeMap map = element.getAttributes();
    for (int i = 0; i < map.getLength(); i++) {
      final Node attribute = map.item(i);
      attributes.addAttribute("", attribute.getNodeName(), attribute.getNodeName(),
        "CDATA", attribute.getNodeValue());
    }
    handler.startElement(CMElement.CM_NS, name, name, attributes);
    for (Node child = element.getFirstChild(); child != null;
      child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        replay((Element) child, handler);
      } else if (child.getNodeType() == Node.TEXT_NODE
        || child.getNodeType() == Node.CDATA_SECTION_NODE) {
        final char[] text = child.getNodeValue().toCharArray();
        handler.characters(text, 0, text.length);
      }
    }
    handler.endElement(CMElement.CM_NS, name, name);
  }

  /**
   * Checks that every server interface of an action part is one that the
   * BOPI model interfaces list.
   *
   * @param part the action part.
   * @param name the resource name, for messages.
   * @throws DataAccessException naming the first unknown operation.
   */
  private void checkServerInterfaces(Element part, String name)
    throws DataAccessException {
    final NodeList components = part.getElementsByTagNameNS(null, "component");
    for (int i = 0; i < components.getLength(); i++) {
      final Element component = (Element) components.item(i);
      if ("server-interface".equals(component.getAttribute("name"))) {
        String siClass = null;
        String siOperation = null;
        for (Node p = component.getFirstChild(); p != null;
          p = p.getNextSibling()) {
          if (isElement(p, "param")) {
            final String param = ((Element) p).getAttribute("name");
            if ("norvora-util-duim::si-class".equals(param)) {
              siClass = ((Element) p).getAttribute("value");
            } else if ("norvora-util-duim::si-operation".equals(param)) {
              siOperation = ((Element) p).getAttribute("value");
            }
          }
        }
        if (!operations.contains(siClass + "." + siOperation)) {
          throw new DataAccessException(-132000, getClass().getName(), name,
            siClass + "." + siOperation);
        }
      }
    }
  }

  /**
   * Tells whether a node is an element in no namespace, with a name.
   *
   * @param node the node.
   * @param localName the local name, or null for any.
   * @return true if it is.
   */
  private static boolean isElement(Node node, String localName) {
    if (node.getNodeType() != Node.ELEMENT_NODE
      || node.getNamespaceURI() != null) {
      return false;
    }
    final String local = node.getLocalName() != null ? node.getLocalName()
      : node.getNodeName();
    return localName == null || localName.equals(local);
  }
}
