/*
 * Builds a SectionShortcutPanelConfig from SAX events. A section-shortcut-panel start tag creates
 * a fresh config and copies the id and title. A nodes tag attaches an empty Nodes container, and
 * each node tag becomes a Node under the innermost open node or, when none is open, under that
 * container. getPOJOObject and getSectionShortcutPanel return the last config built. Tags are
 * matched by local name, which a SAX parser fills in only when namespace-aware.
 */
package norvora.util.client.tab;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SectionShortcutPanelHandler handles the section shortcut panel configuration
 * elements.
 * <p>
 * <br>
 *
 *
 * @see SectionShortcutPanelConfig
 */
public class SectionShortcutPanelHandler extends Handler
  implements SectionShortcutPanelTags {

  private SectionShortcutPanelConfig sectionShortcutPanel;
  /**
   * Open node elements with the innermost on top; its size equals the current nesting depth of
   * node tags.
   */
  private final Stack<SectionShortcutPanelConfig.Node> nodeStack = new Stack<>();

  /**
   * Constructor
   */
  public SectionShortcutPanelHandler() {
    // no-op
  }

  @Override
  public void startElement(String uri, String localName, String qName,
    Attributes attributes) throws SAXException {

    if (ELEMENT_SHORTCUTPANEL.equals(localName)) {

      sectionShortcutPanel = new SectionShortcutPanelConfig();

      if (attributes != null) {
        sectionShortcutPanel.getSectionShortcutPanel().setId(
          attributes.getValue(ATTR_ID));
        sectionShortcutPanel.getSectionShortcutPanel().setTitle(
          attributes.getValue(ATTR_TITLE));
      }
    } else if (ELEMENT_NODES.equals(localName)) {

      // Relies on document order: nodes and node tags dereference the config made for
      // section-shortcut-panel, so they are expected inside it.
      SectionShortcutPanelConfig.Nodes nodes = new SectionShortcutPanelConfig.Nodes();
      sectionShortcutPanel.getSectionShortcutPanel().setNodes(nodes);

    } else if (ELEMENT_NODE.equals(localName)) {

      SectionShortcutPanelConfig.Node node = new SectionShortcutPanelConfig.Node();

      setAttributesNodeType(node, attributes);
      // An empty stack marks a direct child of nodes; for nodes, node A, node B nested, A goes to
      // the container and B is added to A.
      if (nodeStack.isEmpty()) {
        sectionShortcutPanel.getSectionShortcutPanel().getNodes().addNode(node);
      } else {
        nodeStack.peek().addNode(node);
      }
      nodeStack.push(node);
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException {

    if (ELEMENT_NODE.equals(localName)) {
      // Only node tags push, so only they pop; other end tags leave the stack unchanged.
      nodeStack.pop();

    }
  }

  /**
   * return the configuration object
   * @return The section shortcut panel POJO obtained from given configuration
   *         XML module.
   */
  @Override
  public XMLDocumentObject getPOJOObject() {
    return sectionShortcutPanel;
  }

  /**
   * A missing attribute comes back from getValue as null and is stored as null, which
   * convertAsDocument then skips.
   */
  private void setAttributesNodeType(SectionShortcutPanelConfig.NodeType type,
    Attributes attributes) {

    type.setAppendEllipsis(attributes.getValue(ATTR_APPEND_ELLIPSIS));
    type.setId(attributes.getValue(ATTR_ID));
    type.setOpenAs(attributes.getValue(ATTR_OPENAS));

    type.setPageId(attributes.getValue(ATTR_PAGE_ID));
    type.setTitle(attributes.getValue(ATTR_TITLE));
    type.setType(attributes.getValue(ATTR_TYPE));
    type.setVisible(attributes.getValue(ATTR_VISIBLE));
  }

  public SectionShortcutPanelConfig getSectionShortcutPanel() {
    return sectionShortcutPanel;
  }

}
