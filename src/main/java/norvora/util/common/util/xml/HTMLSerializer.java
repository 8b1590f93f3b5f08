package norvora.util.common.util.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes DOM nodes as markup for a page. In XHTML form an element with no
 * content is written as <code>&lt;br /&gt;</code> only if HTML defines it
 * empty; any other, such as <code>script</code> or <code>span</code>, gets an
 * end tag, which browsers need when the page is read as HTML.
 */
public final class HTMLSerializer {

  /**
   * The elements that HTML defines as empty.
   */
  private static final Set<String> EMPTY_ELEMENTS = new HashSet<String>(
    Arrays.asList("area", "base", "br", "col", "embed", "hr", "img", "input",
      "link", "meta", "param", "source", "track", "wbr"));

  /**
   * The elements whose text is script or style code, written unescaped.
   */
  private static final Set<String> RAW_TEXT_ELEMENTS =
    new HashSet<String>(Arrays.asList("script", "style"));

  /**
   * No instances.
   */
  private HTMLSerializer() {
  }

  /**
   * Writes a node and its descendants. A document fragment writes its
   * children; a document writes its document element.
   *
   * @param node
   *          The node.
   * @param out
   *          The writer; it is neither flushed nor closed.
   * @param method
   *          The output form.
   * @throws IOException
   *           if the writer fails.
   */
  public static void writeTo(final Node node, final Writer out,
    final HTMLSerializer.Method method) throws IOException {
    write(node, out, false);
  }

  /**
   * Writes a node.
   *
   * @param node
   *          The node.
   * @param out
   *          The writer.
   * @param rawText
   *          Whether text is script or style code.
   * @throws IOException
   *           if the writer fails.
   */
  private static void write(final Node node, final Writer out,
    final boolean rawText) throws IOException {
    switch (node.getNodeType()) {
    case Node.DOCUMENT_NODE:
    case Node.DOCUMENT_FRAGMENT_NODE:
      writeChildren(node, out, rawText);
      break;
    case Node.ELEMENT_NODE:
      writeElement(node, out);
      break;
    case Node.TEXT_NODE:
      out.write(rawText ? node.getNodeValue()
        : escape(node.getNodeValue(), false));
      break;
    case Node.CDATA_SECTION_NODE:
      out.write(rawText ? node.getNodeValue()
        : "<![CDATA[" + node.getNodeValue() + "]]>");
      break;
    case Node.COMMENT_NODE:
      out.write("<!--" + node.getNodeValue() + "-->");
      break;
    case Node.ENTITY_REFERENCE_NODE:
      out.write("&" + node.getNodeName() + ";");
      break;
    default:
      // Document types and processing instructions are not page content.
      break;
    }
  }

  /**
   * Writes an element with its attributes and content.
   *
   * @param element
   *          The element.
   * @param out
   *          The writer.
   * @throws IOException
   *           if the writer fails.
   */
  private static void writeElement(final Node element, final Writer out)
    throws IOException {
    final String name = element.getNodeName();
    final String lowerName = name.toLowerCase(Locale.ROOT);
    out.write('<');
    out.write(name);
    final NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      final Node attribute = attributes.item(i);
      out.write(' ');
      out.write(attribute.getNodeName());
      out.write("=\"");
      out.write(escape(attribute.getNodeValue(), true));
      out.write('"');
    }
    if (!element.hasChildNodes() && EMPTY_ELEMENTS.contains(lowerName)) {
      out.write(" />");
    } else {
      out.write('>');
      writeChildren(element, out, RAW_TEXT_ELEMENTS.contains(lowerName));
      out.write("</");
      out.write(name);
      out.write('>');
    }
  }

  /**
   * Writes the children of a node.
   *
   * @param parent
   *          The node.
   * @param out
   *          The writer.
   * @param rawText
   *          Whether text is script or style code.
   * @throws IOException
   *           if the writer fails.
   */
  private static void writeChildren(final Node parent, final Writer out,
    final boolean rawText) throws IOException {
    for (Node child = parent.getFirstChild(); child != null;
      child = child.getNextSibling()) {
      write(child, out, rawText);
    }
  }

  /**
   * Escapes markup characters of text or of an attribute value.
   *
   * @param text
   *          The text.
   * @param attribute
   *          Whether the text is an attribute value in double quotes.
   * @return The escaped text.
   */
  private static String escape(final String text, final boolean attribute) {
    final StringBuilder escaped = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      if (c == '&') {
        escaped.append("&amp;");
      } else if (c == '<') {
        escaped.append("&lt;");
      } else if (c == '>') {
        escaped.append("&gt;");
      } else if (c == '"' && attribute) {
        escaped.append("&quot;");
      } else {
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * Output forms.
   */
  public static enum Method {

    /**
     * XHTML that browsers also read as HTML.
     */
    XHTML;
  }
}
