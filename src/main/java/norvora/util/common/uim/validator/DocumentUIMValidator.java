package norvora.util.common.uim.validator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Checks the structure of a UIM document before its page model is built:
 * <pre>
 * &lt;uim&gt;
 *   &lt;display&gt; one component-model root element &lt;/display&gt;
 *   &lt;action&gt; one component-model root element &lt;/action&gt;
 * &lt;/uim&gt;
 * </pre>
 * No element has a namespace. Each part is optional and appears at most once,
 * and holds exactly one component-model root element (<code>component</code>,
 * <code>container</code> or <code>field</code>), with no other content beside
 * it. The inside of the component model is checked by its parser.
 */
public class DocumentUIMValidator {

  /**
   * The part elements of a UIM document.
   */
  private static final List<String> PARTS = Arrays.asList("display", "action");

  /**
   * The root elements of a component model.
   */
  private static final List<String> CM_ROOTS =
    Arrays.asList("component", "container", "field");

  /**
   * Constructs a validator.
   */
  public DocumentUIMValidator() {
  }

  /**
   * Checks a UIM document.
   *
   * @param document the document, parsed namespace-aware.
   * @throws IllegalArgumentException naming the first fault found.
   */
  public void validate(Document document) {
    final Element root = document.getDocumentElement();
    if (!isElement(root, "uim")) {
      throw new IllegalArgumentException("Not a UIM document: root element "
        + root.getNodeName());
    }
    final Set<String> seen = new HashSet<String>();
    for (Node part = root.getFirstChild(); part != null;
      part = part.getNextSibling()) {
      if (isIgnorable(part)) {
        continue;
      }
      if (!isElement(part, null) || !PARTS.contains(part.getLocalName())) {
        throw new IllegalArgumentException("Unexpected content in uim: "
          + part.getNodeName());
      }
      if (!seen.add(part.getLocalName())) {
        throw new IllegalArgumentException("More than one "
          + part.getLocalName() + " part");
      }
      validatePart((Element) part);
    }
  }

  /**
   * Checks that a part holds exactly one component-model root element.
   *
   * @param part the part element.
   */
  private void validatePart(Element part) {
    int roots = 0;
    for (Node child = part.getFirstChild(); child != null;
      child = child.getNextSibling()) {
      if (isIgnorable(child)) {
        continue;
      }
      if (!isElement(child, null)
        || !CM_ROOTS.contains(child.getLocalName())) {
        throw new IllegalArgumentException("Unexpected content in "
          + part.getLocalName() + ": " + child.getNodeName());
      }
      roots++;
    }
    if (roots != 1) {
      throw new IllegalArgumentException("The " + part.getLocalName()
        + " part must hold one component model, not " + roots);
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
    return node.getNodeType() == Node.ELEMENT_NODE
      && node.getNamespaceURI() == null
      && (localName == null || localName.equals(node.getLocalName()));
  }

  /**
   * Tells whether a node carries nothing: a comment, a processing
   * instruction or white space.
   *
   * @param node the node.
   * @return true if it can be skipped.
   */
  private static boolean isIgnorable(Node node) {
    switch (node.getNodeType()) {
      case Node.COMMENT_NODE:
      case Node.PROCESSING_INSTRUCTION_NODE:
        return true;
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
        return node.getNodeValue().trim().isEmpty();
      default:
        return false;
    }
  }
}
