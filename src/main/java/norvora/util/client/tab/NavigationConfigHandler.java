package norvora.util.client.tab;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The NavigationConfigHandler is called by the XML SAX parser when it 
 * parses in navigation descriptions. It creates the NavigationConfig objects
 * representing the navigation descriptions.
 * 
 */
public class NavigationConfigHandler extends Handler implements
  NavigationConfigTags {

  // ___________________________________________________________________________
  /** Holds the information on all the loaded navigation pages */
  private NavigationConfig navigationConfig;

  /** Holds the current navigation group variable */
  private final Stack<NavigationConfig.NavigationGroup> navGroupStack = new Stack<NavigationConfig.NavigationGroup>();

  /** Holds the current navigation page variable */
  private NavigationConfig.NavigationPage currentNavigationPage;

  // ___________________________________________________________________________
  /** {@inheritDoc} */
  @Override
  public void startElement(String uri, String localName, String qName,
    Attributes attributes) throws SAXException {

    // Elements are matched by local name only. Under SAX the local name is filled in only when the
    // parser is namespace-aware.
    if (ELEMENT_NAVIGATION.equals(localName)) {
      navigationConfig = new NavigationConfig();
      // Attributes are null-checked only here. The other branches assume they are present.
      if (attributes != null) {
        navigationConfig.setId(attributes.getValue(ATTR_ID));
      }
    } else if (ELEMENT_LOADER_REGISTRY.equals(localName)) {
      // Loader and nodes handling below rely on navigationConfig having been created by an earlier
      // navigation element.
      NavigationConfig.LoaderRegistryTypeNav loadRegistry = new NavigationConfig.LoaderRegistryTypeNav();
      // setting thru setter.
      navigationConfig.setLoaderRegistry(loadRegistry);
    } else if (ELEMENT_LOADER.equals(localName)) {
      NavigationConfig.LoaderNav loader = new NavigationConfig.LoaderNav();
      loader.setLoaderclass(attributes.getValue(ATTR_CLASS));
      // A loader element with no enclosing loader-registry element fails here, because the
      // registry is still null.
      navigationConfig.getLoaderRegistry().addLoader(loader);
    } else
      if (ELEMENT_NODES.equals(localName)) {
      navigationConfig.setNodes(new NavigationConfig.NodesNav());
    } else if (ELEMENT_NAVIGATION_GROUP.equals(localName)) {
      NavigationConfig.NodesNav nodes = navigationConfig.getNodes();
      NavigationConfig.NavigationGroup navGroup = new NavigationConfig.NavigationGroup();

      setSharedAttributes(navGroup.getCommonAttributes(), attributes);
      nodes.addNavigationGroup(navGroup);
      // Pushed so that pages inside it attach to the innermost open group. It is popped in
      // endElement.
      navGroupStack.push(navGroup);
    } else if (ELEMENT_NAVIGATION_PAGE.equals(localName)) {

      // Get the current NavigationPage
      currentNavigationPage = new NavigationConfig.NavigationPage();
      // intializes common attributes.
      setSharedAttributes(currentNavigationPage.getCommonAttributes(),
          attributes);
      // Attributes that are absent are stored as null.
      currentNavigationPage.setPageId(attributes.getValue(ATTR_PAGE_ID));
      currentNavigationPage.setIcon(attributes.getValue(ATTR_ICON));

      // With no open group the page is top level, and adding it through NodesNav records its
      // position in state.
      if (!navGroupStack.isEmpty()) {
        navGroupStack.peek().addNavigationPage(currentNavigationPage);
      } else {
        // case of top level navigation page
        // add to nodes and ensure preserves order.
        navigationConfig.getNodes().addNavigationPage(currentNavigationPage);
      }      
    } else if (ELEMENT_HIGHLIGHT.equals(localName)) {
      String pageId = attributes.getValue(ATTR_PAGE_ID);
      if (pageId != null) {
        // Highlights outside a navigation-page are ignored, because currentNavigationPage is
        // cleared when each page ends.
        if (currentNavigationPage != null) {
          // Set the highlight page id to the current NavigationPage
          currentNavigationPage.setHighlightPageId(pageId);
        }
      }
    }
  }

  // ___________________________________________________________________________
  /**
   * Retrieves data from parsed string and set the same into POJOS.
   * 
   * @param shAttributes
   * @param attributes
   */
  private void setSharedAttributes(
    NavigationConfig.SharedAttributes shAttributes, Attributes attributes) {

    // Any attribute not present is set to null and is later omitted by convertAsDocument.
    shAttributes.setDescription(attributes.getValue(ATTR_DESCRIPTION));
    shAttributes.setDynamic(attributes.getValue(ATTR_DYNAMIC));
    shAttributes.setId(attributes.getValue(ATTR_ID));
    shAttributes.setTitle(attributes.getValue(ATTR_TITLE));
    shAttributes.setVisible(attributes.getValue(ATTR_VISIBLE));

  }

  // ___________________________________________________________________________
  /** {@inheritDoc} */
  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException {

    if (ELEMENT_NAVIGATION_GROUP.equals(localName)) {
      // Tags in well-formed XML are balanced, so each group end matches an earlier push.
      navGroupStack.pop();
    } else if (ELEMENT_NAVIGATION_PAGE.equals(localName)) {
      currentNavigationPage = null;
    }
  }

  // ___________________________________________________________________________
  /**
   * Returns the NavigationConfig object loaded from the XML file
   * 
   * @return The loaded NavigationConfig object.
   */
  public NavigationConfig getNavigationConfig() {
    // This is null until a navigation element is seen. A later navigation element replaces the
    // earlier one.
    return navigationConfig;
  }

  @Override
  public XMLDocumentObject getPOJOObject() {
    return navigationConfig;
  }

  // ___________________________________________________________________________
}
