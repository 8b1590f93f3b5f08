/*
 * Holds a section shortcut panel configuration as a tree of nodes and writes it out as a
 * namespaced DOM document. SectionShortcutPanelHandler fills the ShortcutType returned by
 * getSectionShortcutPanel while reading XML, and convertAsDocument later walks that tree. The root
 * element carries the panel id and title. One nodes child holds the top-level Node objects, and
 * each Node's own nodeList becomes nested node elements to any depth. Every element shares one
 * namespace and the sc prefix, and attributes other than the root id are written only when their
 * value is non-null.
 */
package norvora.util.client.tab;

import norvora.util.resources.XMLParserCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

/**
 * A POJO representing the section shortcut panel configuration object.
 * This objects created by
 * <code>norvora.util.client.tab.SectionShortcutPanelHandler</code> and
 * converted into
 * <code>org.w3c.dom.Document</code> by
 * <code>convertAsDocument()</code>
 * <p>
 * <br>
 *
 * @see XMLDocumentObject
 *
 */
public class SectionShortcutPanelConfig
    implements XMLDocumentObject {

  /**
   * Final and created eagerly, so getSectionShortcutPanel never returns null; the handler fills
   * this one instance in place.
   */
  private final ShortcutType sectionShortcutPanel = new ShortcutType();

  /**
   * @return the section and shortcut panel config
   */
  public ShortcutType getSectionShortcutPanel() {

    return sectionShortcutPanel;
  }

  /**
   * Constructor
   */
  public SectionShortcutPanelConfig() {
    // no-op
  }

  /**
   * Populates a <code>org.w3c.dom.Document</code> object with this configuration
   * and returns it.
   *
   * @return a configured <code>org.w3c.dom.Document</code>
   */
  @Override
  public Document convertAsDocument() {

    // Stays null only when an exception is thrown, and in that case the method throws instead of
    // returning it.
    Document doc = null;
    // Applied to the root here and to every child through createElement, giving qualified names
    // such as sc:node.
    String prefix = "sc";
    String nsURI = SectionShortcutPanelTags.NAMESPACE;

    try {
      DocumentBuilder docBuilder = XMLParserCache.getDocumentBuilder(true);
      DOMImplementation domImplementation = docBuilder.getDOMImplementation();

      Element root = null;
      // The root is created in the namespace with an unprefixed name; setPrefix below turns it
      // into sc:section-shortcut-panel without changing its namespace.
      doc = domImplementation
        .createDocument(nsURI, SectionShortcutPanelTags.ELEMENT_SHORTCUTPANEL, null);
      root = doc.getDocumentElement();
      root.setPrefix(prefix);

      // Written without the null check that guards the title.
      root.setAttribute(SectionShortcutPanelTags.ATTR_ID, sectionShortcutPanel.getId());

      if (sectionShortcutPanel.getTitle() != null) {
        root.setAttribute(SectionShortcutPanelTags.ATTR_TITLE, sectionShortcutPanel.getTitle());
      }

      // nodes
      if (sectionShortcutPanel.getNodes() != null) {

        // The nodes element is emitted only when a Nodes object was set; a Nodes with an empty
        // list still yields an empty nodes element.
        Element nodesElem = createElement(prefix, doc, SectionShortcutPanelTags.ELEMENT_NODES);

        // Each top-level node gets its attributes and its whole subtree before it is attached, so
        // the output follows the order of each nodeList.
        for (Node node : sectionShortcutPanel.getNodes().getNodeList()) {

          Element nodeElem = createElement(prefix, doc, SectionShortcutPanelTags.ELEMENT_NODE);
          setNodeAttributes(node, nodeElem);
          collectAllNodeItems(node, nodeElem, prefix, doc);
          nodesElem.appendChild(nodeElem);
        }
        root.appendChild(nodesElem);

      }

      // Sets the document location to the namespace URI once the tree is complete.
      doc.setDocumentURI(nsURI);

    } catch (Exception e) {
      // Checked parser and DOM exceptions are wrapped, so callers do not have to handle checked
      // exceptions.
      throw new RuntimeException(e);
    }

    return doc;
  }

  /**
   * Every child element is created through here, so it shares the root's namespace and carries the
   * given prefix.
   */
  private Element createElement(String prefix, Document doc,
    String elementName) {

    Element elem = doc.createElementNS(SectionShortcutPanelTags.NAMESPACE, elementName);
    elem.setPrefix(prefix);

    return elem;
  }

  /**
   * Serializes the document to standard output with DOM Load and Save; any failure is only printed
   * to standard error.
   */
  private void printDocument(String title, Document doc) {
    try {

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();

      DOMImplementation impl = builder.getDOMImplementation();
      DOMImplementationLS ls = (DOMImplementationLS) impl;

      LSSerializer lss = ls.createLSSerializer();
      LSOutput lso = ls.createLSOutput();
      lso.setByteStream(System.out);

      lss.write(doc, lso);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Depth-first recursion: for each child it creates a node element, sets the attributes, attaches
   * it under parent, then descends into that child's list. For A containing B, and B containing C,
   * the result is node A, node B, node C nested in that order. Recursion stops at nodes whose list
   * is empty.
   */
  private void collectAllNodeItems(SectionShortcutPanelConfig.Node node,
    Element parent, String prefix, Document doc) {

    for (Node n : node.getNodeList()) {

      Element nodeElem = createElement(prefix, doc, SectionShortcutPanelTags.ELEMENT_NODE);
      setNodeAttributes(n, nodeElem);
      parent.appendChild(nodeElem);
      collectAllNodeItems(n, nodeElem, prefix, doc);
    }
  }

  /**
   * Takes NodeType so any node can be passed; each of the seven string fields becomes an attribute
   * only when non-null, so attributes absent when parsing stay absent in the output.
   */
  private void setNodeAttributes(NodeType type, Element nodeElem) {

    if (type.getAppendEllipsis() != null) {
      nodeElem.setAttribute(SectionShortcutPanelTags.ATTR_APPEND_ELLIPSIS,
        type.getAppendEllipsis());
    }

    if (type.getId() != null) {
      nodeElem.setAttribute(SectionShortcutPanelTags.ATTR_ID, type.getId());
    }

    if (type.getOpenAs() != null) {
      nodeElem.setAttribute(SectionShortcutPanelTags.ATTR_OPENAS, type.getOpenAs());
    }

    if (type.getPageId() != null) {
      nodeElem.setAttribute(SectionShortcutPanelTags.ATTR_PAGE_ID, type.getPageId());
    }

    if (type.getTitle() != null) {
      nodeElem.setAttribute(SectionShortcutPanelTags.ATTR_TITLE, type.getTitle());
    }

    if (type.getType() != null) {
      nodeElem.setAttribute(SectionShortcutPanelTags.ATTR_TYPE, type.getType());
    }

    if (type.getVisible() != null) {
      nodeElem.setAttribute(SectionShortcutPanelTags.ATTR_VISIBLE, type.getVisible());
    }
  }

  /**
   * Keeps node attributes exactly as read, all as strings. isVisible and isAppendEllipsis use
   * Boolean's string constructor: only a case-insensitive "true" gives true, and null or other
   * text gives false, e.g. "TRUE" is true and "yes" is false.
   */
  public static class NodeType implements Serializable {

    private String openAs;
    private String appendEllipsis;
    private String id;
    private String pageId;
    private String title;
    private String type;
    private String visible;

    public boolean isVisible() {
      return new Boolean(visible).booleanValue();
    }

    public boolean isAppendEllipsis() {
      return new Boolean(appendEllipsis).booleanValue();
    }

    public String getOpenAs() {
      return openAs;
    }

    public void setOpenAs(String openAs) {
      this.openAs = openAs;
    }

    public String getAppendEllipsis() {
      return appendEllipsis;
    }

    public void setAppendEllipsis(String appendEllipsis) {
      this.appendEllipsis = appendEllipsis;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getPageId() {
      return pageId;
    }

    public void setPageId(String pageId) {
      this.pageId = pageId;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getVisible() {
      return visible;
    }

    public void setVisible(String visible) {
      this.visible = visible;
    }
  }

  /**
   * A node that can contain further nodes; addNode appends, so children keep the order in which
   * the handler reads them.
   */
  public static class Node extends NodeType {

    private List<Node> nodeList = new ArrayList<>();

    public List<Node> getNodeList() {
      return nodeList;
    }

    public void setNodeList(List<Node> nodeList) {
      this.nodeList = nodeList;
    }

    public void addNode(Node node) {
      nodeList.add(node);
    }
  }

  /**
   * Container for the top-level nodes written under the nodes element.
   */
  public static class Nodes implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<Node> nodeList = new ArrayList<>();

    public List<Node> getNodeList() {
      return nodeList;
    }

    public void setNodeList(List<Node> nodeList) {
      this.nodeList = nodeList;
    }

    public void addNode(Node node) {
      nodeList.add(node);
    }
  }

  /**
   * Root-level data; a null nodes means convertAsDocument writes no nodes element.
   */
  public static class ShortcutType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private Nodes nodes;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public Nodes getNodes() {
      return nodes;
    }

    public void setNodes(Nodes nodes) {
      this.nodes = nodes;
    }
  }
}
