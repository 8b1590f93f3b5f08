package norvora.util.dom.html2;

import norvora.util.client.BidiUtils;
import norvora.util.common.util.xml.DOMUtils;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Toolkit of HTML manipulation methods.
 */
public final class HTMLUtils {

  /**
   * Caters for situation where we need to say more about the type of container 
   * we have. In this case, indicates that it's a container whose parent is a 
   * BorderContainer
   */
  public final static int IS_CONTAINER = 0x2;

  /** Should be added when there is no inner gutter in a borderLayout. */
  public final static int NO_GUTTERS = 0x4;

  /** 
   * Tells us the container has a single child that can be sized. This is some
   * sort of dijit which can be "resized" to the containers allocated space
   * i.e. a ContentPane or BorderContainer. This is used to determine which CSS
   * class that should be added based on the context.
   */
  public final static int HAS_SINGLE_CHILD = 0x8;

  /** 
   * Indicates that the widget has no layout; a "noLayout" hint is added to the
   * lookup key used to determine the CSS classes.
   */
  public final static int NO_LAYOUT = 0x10;

  /**
   * All languages require document to create element nodes, so a convenience way 
   * of obtaining one is provided here, and is a Singleton.
   */
  private static Document singletonDocument = null;

  /**
   * Static methods only; no instances.
   */
  private HTMLUtils() {
  }

  /**
   * Created a static Document object if not created already, and returns it.
   * 
   * @return A singleton Document instance.
   */
  public static Document getDocumentInstance() {
    // Created once. The "html" root can only be added once, because a DOM document allows a single
    // document element.
    if (singletonDocument == null) {
      try {
        singletonDocument = DOMUtils.newDocument();
        singletonDocument.appendChild(
          singletonDocument.createElement("html"));
      } catch (ParserConfigurationException pce) {
        // Wraps the checked exception so callers need not declare it.
        throw new RuntimeException(pce);
      }
    }

    return singletonDocument;
  }

  /**
   * Creates a document fragment node from the owner document of the one supplied.
   * 
   * @param groupNode
   * 
   * @return A DocumentFragment node for the owner document of groupNode.
   */
  public static DocumentFragment createDocumentFragment(
    DocumentFragment groupNode) {

    // The fragment belongs to the same document as groupNode. Nodes from another document cannot
    // be appended without importing them.
    return groupNode.getOwnerDocument().createDocumentFragment();
  }

  /**
   * Creates a document fragment from the supplied document.
   * 
   * @return A DocumentFragment node for the supplied document.
   */
  public static DocumentFragment createDocumentFragment(Document doc) {
    return doc.createDocumentFragment();
  }

  /**
   * If the parent passed in has a Text node among its children, provided text
   * is appended to the last such node, otherwise a new Text node with provided
   * text is created and appended as its last child.
   * 
   * @param parentNode
   *          The node to be appended to.
   * @param text
   *          The text to be added.
   * 
   * @return The text that's been added.
   */
  public static String appendTextAlt(Node parentNode, String text) {
    return appendTextAlt(parentNode, text, true);
  }

  /**
   * If the parent passed in has a Text node among its children, provided text
   * is appended to the last such node, otherwise a new Text node with provided
   * text is created and appended as its last child, or inserted before the
   * first child when atEnd is false.
   * 
   * @param parentNode
   *          The node to be appended to.
   * @param text
   *          The text to be added.
   * @return The text that's been added.
   */
  public static String appendTextAlt(Node parentNode, String text, boolean atEnd) {
    // Null or empty text changes nothing and is returned as given.
    if (text != null && text.length() > 0) {
      // Searches only direct children, from the end backwards, so the last Text child is the one
      // extended. atEnd is ignored when such a child exists.
      for (Node child = parentNode.getLastChild(); child != null; child = child
        .getPreviousSibling()) {
        if (child.getNodeType() == Node.TEXT_NODE) {
          // The returned value is the whole merged text, not just the added part.
          String modText = BidiUtils.appendText(child.getNodeValue(), text);
          child.setNodeValue(modText);
          return modText;
        }
      }

      appendTextNode(parentNode, text, atEnd);
    }

    return text;
  }

  /**
   * If the parent passed in has a Text node among its children, provided text
   * is appended to the last such node, otherwise a new Text node with provided
   * text is created and appended as its last child.
   * 
   * @param parentNode
   *          The node to be appended to.
   * @param text
   *          The text to be added.
   */
  public static void appendText(Node parentNode, String text) {
    if (text != null && text.length() > 0) {
      for (Node child = parentNode.getLastChild(); child != null; child = child
        .getPreviousSibling()) {
        if (child.getNodeType() == Node.TEXT_NODE) {
          // Plain concatenation, unlike appendTextAlt, which goes through BidiUtils.
          child.setNodeValue(child.getNodeValue() + text);
          return;
        }
      }

      appendTextNode(parentNode, text);
    }
  }

  /**
   * Creates a new Text node with the given text and appends it as the last child
   * of the parent nodes passed in.
   * 
   * @param parentNode
   *          The parent node to which the new text node is appended.
   * @param text
   *          The text in the new node.
   */
  public static void appendTextNode(Node parentNode, String text) {
    appendTextNode(parentNode, text, true);
  }

  /**
   * Creates a new Text node with the given text and appends it as the last child
   * of the parent nodes passed in when atEnd is true, otherwise inserts it
   * before the first child.
   * 
   * @param parentNode
   *          The parent node to which the new text node is appended.
   * @param text
   *          The text in the new node.
   */
  public static void appendTextNode(Node parentNode, String text,
    boolean atEnd) {
    if (text != null && text.length() > 0) {
      if (atEnd) {
        parentNode.appendChild(parentNode.getOwnerDocument().createTextNode(
          text));
      } else {
        // With no children, first is null, and insertBefore with a null reference appends, per
        // DOM.
        Node first = parentNode.getFirstChild();
        Node newNode = parentNode.getOwnerDocument().createTextNode(text);
        parentNode.insertBefore(newNode, first);
      }
    }
  }

  /**
   * Creates a new comment node with the given text and appends it as the last
   * child of the parent node passed in.
   * 
   * @param parent
   *          The parent node to which this new comment node is to be attached.
   * @param text
   *          The text of the new comment node.
   */
  public static void appendComment(Node parent, String text) {
    // Null text gives an empty comment rather than no comment.
    String commentText = text != null ? text : "";

    parent.appendChild(parent.getOwnerDocument().createComment(commentText));
  }

  /**
   * Appends an non-breaking space to the supplied parent node.
   * 
   * @param parentNode
   *          Node to add the non-breaking space node to.
   */
  public static void appendNbsp(Node parentNode) {
    HTMLUtils.appendTextNode(parentNode, NON_BREAKING_SPACE);
  }

  /**
   * If the given attribute value has some value (non-null, non-empty string),
   * an attribute with given name and value is set on the given element. If not,
   * the given attribute is not set.
   * 
   * @param element
   *          The element on which the attribute is to be set.
   * @param attrName
   *          The name of the attribute.
   * @param attrValue
   *          The value of the attribute.
   *  
   */
  public static void setAttributeIfValue(Element element, String attrName,
    String attrValue) {
    // An empty value leaves any existing attribute as it is; it is not removed.
    if (attrValue != null && attrValue.length() > 0) {
      element.setAttribute(attrName, attrValue);
    }
  }

  /**
   * Returns a unique (within a page) identifier string.
   * 
   * @return Unique identifier.
   */
  public static String getUniqueID() {
    // Once idSeed++ wraps past Integer.MAX_VALUE, or a negative seed is set, numbering restarts at
    // 0. Example: "__o3uid0", then "__o3uid1".
    if (idSeed < 0) {
      idSeed = 0;
    }

    return "__o3uid" + idSeed++;
  }

  /** Seed value for IDs -- See getUniqueID(). */
  private static int idSeed = 0;

  /**
   * Package-private; lets IDs start from a chosen seed.
   */
  static void setIDSeed(int newSeed) {
    idSeed = newSeed;
  }

  /** A non-breaking space string used in the appendNbsp convenience method. */
  private static final String NON_BREAKING_SPACE = "\u00A0";

  public static Element createElement(DocumentFragment fragment, String type) {
    // Created in the fragment's owner document but not attached to anything.
    return fragment.getOwnerDocument().createElement(type);
  }

  /**
   * Provided the widget type, its parent widget type and the node itself, sets 
   * the data-dojo-type attribute, class attribute name, and CSS class name 
   * combination in the given node.
   * 
   * @param widgetNode A node
   * @param name The widget type (eg "dijit.layout.ContentPane").
   * @param parentName The parent widget type (eg "dijit.layout.TabContainer").
   * 
   */
  public static void setWidgetProperties(Element widgetNode, String name,
    String parentName) {
    // extraInfo 0 adds no hints to the lookup key.
    setWidgetProperties(widgetNode, name, parentName, 0);
  }

  /**
   * Builds a lookup key and tries the most specific key first. Example: ContentPane under
   * BorderContainer, region "center", NO_GUTTERS|HAS_SINGLE_CHILD. It tries
   * "dijit.layout.BorderContainer,noGutter,center,dijit.layout.ContentPane,singleChild", then the
   * same key without "center", then the child key alone.
   */
  public static void setWidgetProperties(Element widgetNode, String name,
    String parentName, int extraInfo) {
    DojoLayoutMap map = DojoLayoutMap.getInstance();

    String clsToAdd = null;
    String existingCls = null;
    String type = name;
    String parentType = parentName;

    final String BORDER_CONTAINER = "dijit.layout.BorderContainer";
    final String EXPANDO_PANE = "norvora.layout.ExpandoPane";

    // TODO at some point, we need to really look into this; rather than
    // have to pass in more information or make many recursive calls
    if ((extraInfo & HTMLUtils.HAS_SINGLE_CHILD) > 0) {
      // Hints are appended in a fixed order (singleChild, noLayout, then type-specific ones). Keys
      // in DojoLayoutMap must use the same order.
      type = type + "," + "singleChild";
    }

    if ((extraInfo & HTMLUtils.NO_LAYOUT) > 0) {
      type = type + "," + "noLayout";
    }

    // Tests name, not type, because type may already carry hints.
    if (name.equals(BORDER_CONTAINER)) {
      String gutters = widgetNode.getAttribute("gutters");
      if ("false".equals(gutters)) {
        type = type + "," + "noGutter";
      }

    } else if (name.equals(EXPANDO_PANE)) {
      // DOM getAttribute returns "" for a missing attribute, so the length check decides whether a
      // region is added.
      String alignment = widgetNode.getAttribute("region");

      if (alignment != null && alignment.length() > 0) {
        type = type + "," + widgetNode.getAttribute("region");
      }

      // Any value other than exactly "true", including a missing attribute, gives "closed".
      if ("true".equals(widgetNode.getAttribute("startExpanded"))) {
        type = type + "," + "open";
      } else {
        type = type + "," + "closed";
      }
    }

    if (parentName != null) {
      // Only BorderContainer parents use region and the NO_GUTTERS and IS_CONTAINER flags.
      if (parentName.equals(BORDER_CONTAINER)) {

        if ((extraInfo & HTMLUtils.NO_GUTTERS) > 0) {

          parentType = parentType + "," + "noGutter";
        }

        String region = widgetNode.getAttribute("region");
        if (region != null && region.length() > 0) {

          if ((extraInfo & HTMLUtils.IS_CONTAINER) > 0) {
            // The region sits between the parent and the child in the key.
            clsToAdd = map.getMapType(parentType + "," + region + ",isContainer"
              + "," + type);
          } else {
            clsToAdd = map.getMapType(parentType + "," + region + "," + type);
          }
        }

        if (clsToAdd == null) {

          if ((extraInfo & HTMLUtils.IS_CONTAINER) > 0) {
            clsToAdd = map.getMapType(parentType + "," + "isContainer" + ","
              + type);
          } else {
            clsToAdd = map.getMapType(parentType + "," + type);
          }
        }
      } else {
        // Other parents use only "parent,type".
        clsToAdd = map.getMapType(parentType + "," + type);
      }
    }

    // Falls back to the widget's own key, which also covers a null parentName.
    if (clsToAdd == null) {
      clsToAdd = map.getMapType(type);
    }

    // With no match, the class attribute is left alone, but data-dojo-type is still set below.
    if (clsToAdd != null) {
      existingCls = widgetNode.getAttribute("class");
      if (existingCls != null && existingCls.length() > 0) {
        // New classes are appended without checking for duplicates, so a second call repeats them.
        widgetNode.setAttribute("class", existingCls + " "
          + clsToAdd);
      } else {
        widgetNode.setAttribute("class", clsToAdd);
      }
    }
    // Set the widgetNode's data-dojo-type attribute
    widgetNode.setAttribute("data-dojo-type",
      name.replaceAll("\\.", "/"));
  }
}
