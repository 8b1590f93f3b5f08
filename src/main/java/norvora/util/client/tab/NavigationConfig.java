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
 * Represents navigation-config metadata
 */
public class NavigationConfig implements XMLDocumentObject {
  /**
   * Raw attribute values read from the root navigation element; nodes and loaderRegistry stay null
   * when the document has no matching element.
   */
  private String id;
  private LoaderRegistryTypeNav loaderRegistry;
  private NodesNav nodes;
  /**
   * @return Returns the id.
   */
  public String getId() {
    return id;
  }
  /**
   * @param id The id to set.
   */
  public void setId(String id) {
    this.id = id;
  }
  /**
   * @return Returns the loaderRegistry.
   */
  public LoaderRegistryTypeNav getLoaderRegistry() {
    return loaderRegistry;
  }
  /**
   * @param loaderRegistry The loaderRegistry to set.
   */
  public void setLoaderRegistry(LoaderRegistryTypeNav loaderRegistry) {
    this.loaderRegistry = loaderRegistry;
  }
  /**
   * @return Returns the nodes.
   */
  public NodesNav getNodes() {
    return nodes;
  }
  /**
   * @param nodes The nodes to set.
   */
  public void setNodes(NodesNav nodes) {
    this.nodes = nodes;
  }
  /**
   * @return The navigation configuration as a DOM document.
   */
  @Override
  public final Document convertAsDocument()  {
    Document doc = null;
    // Every element is given this prefix, so the output is written as nc:navigation, nc:nodes and
    // so on.
    String prefix = "nc";    
    String nsURI = NavigationConfigTags.NAMESPACE;
    
    try {
      DocumentBuilder docBuilder = XMLParserCache.getDocumentBuilder(true);

      //use the DOM Implementation to create a new document
      DOMImplementation domImplementation = docBuilder
          .getDOMImplementation();
      Element root = null;
      // The root is created in the navigation namespace without a prefix, and the prefix is set on
      // the next lines.
      doc = domImplementation.createDocument(NavigationConfigTags.NAMESPACE,
          NavigationConfigTags.ELEMENT_NAVIGATION, null);
      root = doc.getDocumentElement();
      root.setPrefix(prefix);
      //navigation details
      root.setAttribute(NavigationConfigTags.ATTR_ID, getId());

      // here the loader registry could be "NULL" .
      if (getLoaderRegistry() != null) {
        // The loader-registry element is appended before the nodes element further down, so it
        // always comes first under the root.
        Element loaderRegElem = doc.createElementNS(NavigationConfigTags.NAMESPACE,
            NavigationConfigTags.ELEMENT_LOADER_REGISTRY);
        loaderRegElem.setPrefix(prefix);
        root.appendChild(loaderRegElem);
        // adding loaders
        for (LoaderNav loader : getLoaderRegistry()
            .getLoaderList()) {
          Element loaderElem = doc.createElementNS(NavigationConfigTags.NAMESPACE,
              NavigationConfigTags.ELEMENT_LOADER);
          loaderElem.setPrefix(prefix);
          // A loader with no class is still written, as an element with no class attribute.
          if (loader.getLoaderclass() != null) {
            loaderElem.setAttribute(NavigationConfigTags.ATTR_CLASS,
                loader.getLoaderclass());
          }
          loaderRegElem.appendChild(loaderElem);
        }        
      }
      if (getNodes() != null) {
        Element nodesElem = doc.createElementNS(NavigationConfigTags.NAMESPACE,
            NavigationConfigTags.ELEMENT_NODES);
        nodesElem.setPrefix(prefix);

        // looping through the ordered types and get the corresponding navigation pages/groups
        for (Pair pos : getNodes().getState()) {

          // State holds the interleaved order in which pages and groups were added. "NP" indexes
          // the page list and "NG" indexes the group list. For example, adding a page, then a
          // group, then a page gives NP0, NG0, NP1. Any other type is skipped.
          if (pos.getType().equals("NP")) {
            // A state index outside the list throws here, and the catch below rethrows it
            // unchecked.
            NavigationPage navPage = getNodes().getNavigationPageList()
                .get(pos.getIndex());

            Element nPageElem = doc.createElementNS(NavigationConfigTags.NAMESPACE,
                NavigationConfigTags.ELEMENT_NAVIGATION_PAGE);
            nPageElem.setPrefix(prefix);

            if (navPage.getPageId() != null) {
              nPageElem.setAttribute(NavigationConfigTags.ATTR_PAGE_ID,
                  navPage.getPageId());
            }
            // add common attributes group Elements
            setCommonAttributesXML(navPage.getCommonAttributes(),
                nPageElem);
            nodesElem.appendChild(nPageElem);
          } else if (pos.getType().equals("NG")) {
            // retrieve the nodes group config with the pos value.
            NavigationGroup navGroup = getNodes().getNavigationGroupList().get(
                pos.getIndex());
            // Pages inside a group are not in state, so they are written as children of the group
            // element in list order.
            Element navGroupElem = doc.createElementNS(NavigationConfigTags.NAMESPACE,
                NavigationConfigTags.ELEMENT_NAVIGATION_GROUP);
            navGroupElem.setPrefix(prefix);
            setCommonAttributesXML(navGroup.getCommonAttributes(), navGroupElem);
            nodesElem.appendChild(navGroupElem);
            // now retrieve the group navigation page configurations.
            for (NavigationPage groupNavPage : navGroup.getNavigationPage()) {
              Element nPageElem = doc.createElementNS(NavigationConfigTags.NAMESPACE,
                  NavigationConfigTags.ELEMENT_NAVIGATION_PAGE);
              nPageElem.setPrefix(prefix);
              if (groupNavPage.getPageId() != null) {
                nPageElem.setAttribute(NavigationConfigTags.ATTR_PAGE_ID,
                    groupNavPage.getPageId());
              }
              setCommonAttributesXML(groupNavPage.getCommonAttributes(), nPageElem);
              navGroupElem.appendChild(nPageElem);
              
            }
          }
        }
        root.appendChild(nodesElem);
      }
      // The document URI is set to the namespace string, not to a file location.
      doc.setDocumentURI(NavigationConfigTags.NAMESPACE);

      return doc;

    } catch (Exception e) {
      // Every failure, including builder setup and bad indexes, reaches the caller as an unchecked
      // RuntimeException.
      throw new RuntimeException(e);
    }
  }
  /**
   * @param shAttributes
   * @param elem
   */
  private void setCommonAttributesXML(SharedAttributes shAttributes,
    Element elem) {
    // Each attribute is written only when it is non-null, so an attribute absent on input is also
    // absent on output. The shAttributes argument must not be null.
    if (shAttributes.getDescription() != null) {
      elem.setAttribute(NavigationConfigTags.ATTR_DESCRIPTION,
          shAttributes.getDescription());
    }
    if (shAttributes.getDynamic() != null) {
      elem.setAttribute(NavigationConfigTags.ATTR_DYNAMIC,
          shAttributes.getDynamic());
    }
    if (shAttributes.getId() != null) {
      elem.setAttribute(NavigationConfigTags.ATTR_ID,
          shAttributes.getId());
    }
    if (shAttributes.getTitle() != null) {
      elem.setAttribute(NavigationConfigTags.ATTR_TITLE,
          shAttributes.getTitle());
    }
    if (shAttributes.getVisible() != null) {
      elem.setAttribute(NavigationConfigTags.ATTR_VISIBLE,
          shAttributes.getVisible());
    }
  }

  /**
   * Dump the document to system.out
   * 
   * @param title
   */
  private void printDocument(String title, Document doc) {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      DOMImplementation impl = builder.getDOMImplementation();
      DOMImplementationLS ls = (DOMImplementationLS)impl;
      LSSerializer lss = ls.createLSSerializer();
      LSOutput lso = ls.createLSOutput();
      lso.setByteStream(System.out);
      lss.write(doc, lso);
    } catch (Throwable e) {

    }
  }

  /**
   * inner class.
   */
  public static class LoaderNav extends LoaderType {

    private static final long serialVersionUID = 1L;

  }

  /**
   * Holds loaders in the order they were added, plus a comma-joined string of their classes that
   * toString returns.
   */
  public static class LoaderRegistryTypeNav implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<LoaderNav> loaderList = new ArrayList<LoaderNav>();

    /**
     * to store directly loaderList values.
     */
    private String loaderListString = "";

    /**
     * @return Returns the loaderList.
     */
    public List<LoaderNav> getLoaderList() {

      return loaderList;
    }

    /**
     * @param loaderList The loaderList to set.
     */
    public void setLoaderList(List<LoaderNav> loaderList) {
      // Replacing the list leaves loaderListString unchanged, so toString then reflects only
      // loaders added through addLoader.
      this.loaderList = loaderList;
    }

    /**
     * @param loader
     */
    public void addLoader(LoaderNav loader) {
      loaderList.add(loader);
      // indicate that comma then a value.
      if (loaderListString.length() != 0)
        loaderListString += ",";
      // For classes a.A and b.B added in that order, the string becomes "a.A,b.B". A null class is
      // appended as the text "null".
      loaderListString += loader.getLoaderclass();
    }

    @Override
    public String toString() {
      return loaderListString;
    }

  }

  /**
   * 
   * represents common attributes present in navigation-page,
   * navigation-group-page and navigation-group elements.
   * 
   */

  public static class SharedAttributes implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values are kept as raw strings so that a missing attribute stays null and is left out when
     * written back.
     */
    private String id;
    private String title;
    private String description;
    private String visible;
    private String dynamic;

    /**
     * @return Returns the id.
     */
    public String getId() {

      return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(String id) {
      this.id = id;
    }

    /**
     * @return Returns the title.
     */
    public String getTitle() {
      return title;
    }

    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
      this.title = title;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {

      return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {

      this.description = description;
    }

    /**
     * @return Returns the visible.
     */
    public String getVisible() {
      return visible;
    }

    /**
     * @param visible The visible to set.
     */
    public void setVisible(String visible) {

      this.visible = visible;
    }

    /**
     * @return Returns the dynamic.
     */
    public String getDynamic() {

      return dynamic;
    }

    /**
     * @param dynamic The dynamic to set.
     */
    public void setDynamic(String dynamic) {
      this.dynamic = dynamic;
    }

    public boolean isVisible() {

      // Boolean.parseBoolean is true only for "true" in any case, so a null or missing value reads
      // as false here.
      return Boolean.parseBoolean(visible);
    }

    public boolean isDynamic() {

      return Boolean.parseBoolean(dynamic);
    }

  }

  /**
   * Top-level nodes, kept in two typed lists plus a state list that records their combined order.
   */
  public static class NodesNav implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The getters return these live lists. Adding to them directly bypasses state, so such items
     * are not serialized.
     */
    private final List<NavigationGroup> navigationGroupList = new ArrayList<NavigationGroup>();
    private final List<NavigationPage> navigationPageList = new ArrayList<NavigationPage>();

    private final List<Pair> state = new ArrayList<Pair>();

    /**
     * @param type
     */
    public void addNavigationPage(NavigationPage type) {
      navigationPageList.add(type);
      // size() - 1 after the add is the index of the item just added.
      state.add(new Pair("NP", navigationPageList.size() - 1));
    }

    /**
     * @param type
     */
    public void addNavigationGroup(NavigationGroup type) {
      navigationGroupList.add(type);
      state.add(new Pair("NG", navigationGroupList.size() - 1));
    }

    /**
     * @return Returns the navigationGroupList.
     */
    public List<NavigationGroup> getNavigationGroupList() {
      return navigationGroupList;
    }

    /**
     * @return Returns the navigationPageList.
     */
    public List<NavigationPage> getNavigationPageList() {
      return navigationPageList;
    }

    /**
     * @return Returns the state.
     */
    public List<Pair> getState() {
      return state;
    }

  }

  /**
   * 
   * represents the bean corresponding to navigation-group element
   * 
   */

  public static class NavigationGroup extends NavigationGroupType {

    public NavigationGroup() {
      super();
    }

  }

  /**
   * Pages added here are not recorded in any state list, so their order is simply list order.
   */
  public static class NavigationGroupType implements Serializable {

    private static final long serialVersionUID = 1L;

    private SharedAttributes commonAttributes = new SharedAttributes();
    private List<NavigationPage> navigationPage = new ArrayList<NavigationPage>();;

    /**
     * @param type
     */
    public void addNavigationPage(NavigationPage type) {
      navigationPage.add(type);
    }

    /**
     * @return Returns the commonAttributes.
     */
    public SharedAttributes getCommonAttributes() {
      return commonAttributes;
    }

    /**
     * @param commonAttributes The commonAttributes to set.
     */
    public void setCommonAttributes(SharedAttributes commonAttributes) {
      this.commonAttributes = commonAttributes;
    }

    /**
     * @return Returns the navigationPage.
     */
    public List<NavigationPage> getNavigationPage() {
      return navigationPage;
    }

    /**
     * @param navigationPage The navigationPage to set.
     */
    public void setNavigationPage(List<NavigationPage> navigationPage) {
      this.navigationPage = navigationPage;
    }

  }

  /**
   * 
   *represents navigation-page element
   */

  public static class NavigationPage extends NavigationPageType {

  }

  /**
   * common elements in navigation page declaration.
   * 
   * 
   */

  public static class NavigationPageType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Neither icon nor highlightPageIds is written by convertAsDocument.
     */
    private String pageId;
    private String icon;

    /**
     * Page ids added through highlight elements of this navigation page.
     */
    private final List<String> highlightPageIds = new ArrayList<String>();
    private SharedAttributes commonAttributes = new SharedAttributes();

    /**
     * @return Returns the pageId.
     */
    public String getPageId() {

      return pageId;
    }

    /**
     * @param pageId The pageId to set.
     */
    public void setPageId(String pageId) {
      this.pageId = pageId;
    }

    /**
     * @return Returns the icon.
     */
    public String getIcon() {

      return icon;
    }

    /**
     * @param icon The icon to set.
     */
    public void setIcon(String icon) {
      this.icon = icon;
    }

    /**
     * @return Returns the highlightPageIds.
     */
    public List<String> getHighlightPageIds() {
      return highlightPageIds;
    }

    /**
     * Add a new highlightPageId to the underlying List
     * 
     * @param pageID String - the highlight pageId to be added.
     */
    public void setHighlightPageId(String pageID) {
      // Each call appends, and duplicates are kept.
      highlightPageIds.add(pageID);
    }

    /**
     * @return Returns the commonAttributes.
     */
    public SharedAttributes getCommonAttributes() {

      return commonAttributes;
    }

    /**
     * @param commonAttributes The commonAttributes to set.
     */
    public void setCommonAttributes(SharedAttributes commonAttributes) {
      this.commonAttributes = commonAttributes;
    }

  }

}
