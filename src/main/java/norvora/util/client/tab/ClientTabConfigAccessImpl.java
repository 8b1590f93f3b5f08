package norvora.util.client.tab;

import norvora.util.client.bopi.InternalBOPI;
import norvora.util.common.tab.ApplicationViewValidator;
import norvora.util.common.tab.ConfigType;
import norvora.util.common.tab.ConfigValidator;
import norvora.util.common.tab.ConfigurationException;
import norvora.util.common.tab.MenuBarValidator;
import norvora.util.common.tab.NavigatorConfigValidator;
import norvora.util.common.tab.PageAssociationDetails;
import norvora.util.common.tab.ResourceNameHelper;
import norvora.util.common.tab.ResourceStoreAccess;
import norvora.util.common.tab.SectionPanelConfigValidator;
import norvora.util.common.tab.SectionShortcutPanelConfigValidator;
import norvora.util.common.tab.TabConfigAccess;
import norvora.util.common.tab.TabConfigAccessFactory;
import norvora.util.common.tab.TabConfigValidator;
import norvora.util.common.tab.XmlHelper;
import norvora.util.interfaces.TabResourceAccessPkg.TabResourceAccess_getConfig_TH;
import norvora.util.interfaces.TabResourceAccessPkg.TabResourceAccess_getPageAssociations_TH;
import norvora.util.resources.XMLParserCache;
import norvora.util.type.Blob;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
 * This facade provides access methods for retrieving navigation configuration
 * objects via the file system and the database blob. This includes
 * validating the structure of the configuration objects.
 *
 */
public class ClientTabConfigAccessImpl
  implements
    ClientTabConfigAccess {

  /** Page associations element. */
  private static final String PAGE_TAB_ROOT_ELEMENT =
    "page-to-tab-associations";

  /** Page tab association element. */
  private static final String PAGE_TAB_ASSOCIATE_ELEMENT =
    "page-to-tab-association";

  /** Section shortcut attribute. */
  private static final String SECTION_SHORTCUT_ATTRIB =
    "section-shortcut-panel";

  /** Page identifier attribute. */
  private static final String PAGE_ID_ATTRIB = "page-id";

  /** Section Id attribute. */
  private static final String SECTION_ID_ATTRIB = "section-id";

  /**
   * Tab element.
   */
  private static final String TAB_ELEMENT = "tab";

  /**
   * ID attribute.
   */
  private static final String ID_ATTRIB = "id";

  /**
   * Cache instance.
   */
  private final ClientConfigCache cache = new ClientConfigCache();

  /** TabConfig instance. */
  private TabConfigAccess tabConfigAccessInstance;

  /** Default constructor. */
  public ClientTabConfigAccessImpl() {

    // Default constructor.
  }

  /**
   * Classpath constructor.
   *
   * @param store Resource store.
   */
  public ClientTabConfigAccessImpl(final ResourceStoreAccess store) {

    // With this instance set, getConfig and getPageAssociations read from the given store
    // through TabConfigAccess and never call the server.
    this.tabConfigAccessInstance =
      TabConfigAccessFactory.getInstance(store);
  }

  /**
   * Retrieves the menu bar config associated with the menu ID provided.
   *
   * @param menuID Menu identifier.
   *
   * @return Menu configuration object.
   *
   * @throws ConfigurationException Configuration Exception.
   */
  @Override
  public MenuConfig getMenuBarConfig(final String menuID)
    throws ConfigurationException {

    return (MenuConfig) getConfig(ConfigType.MNU, menuID);

  }

  /**
   * Retrieves the navigation config associated with the navigation ID provided.
   *
   * @param navigationID Navigation identifer.
   *
   * @return Navigation configuration object.
   *
   * @throws ConfigurationException Configuration Exception.
   */
  @Override
  public NavigationConfig getNavigationConfig(final String navigationID)
    throws ConfigurationException {

    return (NavigationConfig) getConfig(ConfigType.NAV, navigationID);
  }

  /**
   * Retrieves the tab config associated with the tab ID provided.
   *
   * @param tabID Tab identifer.
   *
   * @return Tab configuration object.
   *
   * @throws ConfigurationException Configuration Exception.
   */
  @Override
  public TabConfig getTabConfig(final String tabID)
    throws ConfigurationException {

    return (TabConfig) getConfig(ConfigType.TAB, tabID);
  }

  /**
   * Retrieves the configuration for the section shortcut identifier provided.
   *
   * @param sspId Section Shortcut identifier
   *
   * @return SectionShortcutPanelConfig configuration object.
   *
   * @throws ConfigurationException Configuration exception.
   */
  @Override
  public SectionShortcutPanelConfig getSectionShortcutConfig(
    final String sspId) throws ConfigurationException {

    return (SectionShortcutPanelConfig) getConfig(ConfigType.SSP, sspId);
  }

  /**
   * Retrieves the configuration for the application view identifier provided.
   *
   * @param appId Application view identifier
   *
   * @return ApplicationViewConfig configuration object.
   *
   * @throws ConfigurationException Configuration exception.
   */
  @Override
  public ApplicationViewConfig getApplicationViewConfig(final String appId)
    throws ConfigurationException {

    return (ApplicationViewConfig) getConfig(ConfigType.APP, appId);
  }

  /**
   * Retrieves the configuration for the section  identifier provided.
   *
   * @param secId Section identifier
   *
   * @return SectionConfig configuration object.
   *
   * @throws ConfigurationException Configuration exception.
   */
  @Override
  public SectionConfig getSectionConfig(final String secId)
    throws ConfigurationException {

    return (SectionConfig) getConfig(ConfigType.SEC, secId);
  }

  /**
   * Retrieves the page association given the page id.
   *
   * @param pageId Page identifer.
   * @param appId App identifer.
   *
   * @return Document Document.
   *
   * @throws ConfigurationException Configuration exception.
   */
  @Override
  public Document getPageAssociations(final String pageId, final String appId)
    throws ConfigurationException {

    Document result = null;

    // A test loader short-circuits the server call entirely.
    if (this.tabConfigAccessInstance != null) {

      return this.tabConfigAccessInstance.getPageAssociations(pageId, appId);
    }

    try {

      InternalBOPI store = new TabResourceAccess_getPageAssociations_TH();

      // Property indexes are positional in the server call handle: 2 carries the app id, 0 the
      // page id, and 3 holds the returned blob.
      store.setFormattedProperty(2, appId);
      store.setFormattedProperty(0, pageId);
      store.callServer();

      byte[] content = ((Blob) store.getRawProperty(3)).copyBytes();

      DocumentBuilder parser = XMLParserCache.getDocumentBuilder();

      result = parser.parse(new ByteArrayInputStream(content));

    } catch (Exception e) {

      // Server failures and parse failures alike are rethrown as a ConfigurationException with the
      // same code.
      throw new ConfigurationException(-135024, e);
    }

    return result;
  }

  /**
   * Clears the navigation Cache.
   */
  @Override
  public void clearCache() {

    this.cache.clearCache();
  }

  /**
   * Retrieves a configuration object, from the cache, the test loader or the
   * server, and caches it.
   *
   * @param type The configuration type.
   * @param configID The configuration identifier.
   *
   * @return The parsed configuration object.
   *
   * @throws ConfigurationException Configuration exception.
   */
  private XMLDocumentObject getConfig(final ConfigType type,
    final String configID) throws ConfigurationException {

    XMLDocumentObject pojoDoc = null;

    // Two keys are derived from the type and id. This class only ever stores results under the
    // plain resource name, so runtime entries must come from elsewhere.
    String runtimeEntryName =
      ResourceNameHelper.getResourceRuntimeName(type, configID);

    String cacheEntryName = ResourceNameHelper.getResourceName(type, configID);

    // Runtime entry name should always supersede existing entries.
    pojoDoc = this.cache.get(runtimeEntryName);

    if (pojoDoc != null) {

      return pojoDoc;
    }

    pojoDoc = this.cache.get(cacheEntryName);

    if (pojoDoc != null) {

      return pojoDoc;
    }

    // Check if this is a test loader.
    if (this.tabConfigAccessInstance != null) {

      Document domDoc = null;

      // Dispatch on the type; a type outside these six leaves domDoc null.
      if (type == ConfigType.TAB) {
        domDoc = this.tabConfigAccessInstance.getTabConfig(configID);
      } else if (type == ConfigType.MNU) {

        domDoc = this.tabConfigAccessInstance.getMenuBarConfig(configID);
      } else if (type == ConfigType.NAV) {

        domDoc = this.tabConfigAccessInstance.getNavigationConfig(configID);
      } else if (type == ConfigType.SSP) {

        domDoc = this.tabConfigAccessInstance.getSectionShortcutConfig(configID);
      } else if (type == ConfigType.APP) {

        domDoc =
          this.tabConfigAccessInstance.getApplicationViewConfig(configID);
      } else if (type == ConfigType.SEC) {

        domDoc = this.tabConfigAccessInstance.getSectionConfig(configID);
      }

      byte[] bytes;

      try {

        // The DOM is serialized back to bytes because the handler builds its object from a SAX
        // stream, not from a DOM.
        bytes = XmlHelper.serialize(domDoc);
      } catch (Exception e) {

        e.printStackTrace();
        throw new ConfigurationException(-135024, e);
      }

      // The handler is chosen from the root element of the loaded document.
      Handler parseHandler = Handler.getInstance(domDoc);

      parseHandler.parse(new ByteArrayInputStream(bytes));

      pojoDoc = parseHandler.getPOJOObject();

      // If the test loader's handler yields no object, nothing is cached and the lookup falls
      // through to the server.
      if (pojoDoc != null) {
        this.cache.put(cacheEntryName, pojoDoc);

        return pojoDoc;
      }

    } // End of test section.

    try {

      InternalBOPI store = new TabResourceAccess_getConfig_TH();

      // Index 1 carries the config id, 2 the type name, and 3 holds the returned content.
      store.setFormattedProperty(1, configID);
      store.setFormattedProperty(2, type.toString());
      store.callServer();

      byte[] content = ((Blob) store.getRawProperty(3)).copyBytes();

      ConfigValidator validator = null;

      // Each type supplies its own schema through its validator, and the parser built from it
      // validates the raw bytes.
      if (type == ConfigType.TAB) {
        validator = new TabConfigValidator();
      } else if (type == ConfigType.MNU) {
        validator = new MenuBarValidator();
      } else if (type == ConfigType.NAV) {
        validator = new NavigatorConfigValidator();
      } else if (type == ConfigType.SSP) {
        validator = new SectionShortcutPanelConfigValidator();
      } else if (type == ConfigType.APP) {
        validator = new ApplicationViewValidator();
      } else if (type == ConfigType.SEC) {
        validator = new SectionPanelConfigValidator();
      }

      DocumentBuilder builder =
        XmlHelper.createParser(type, validator.getSchema());

      // The content is parsed twice: first as a validated DOM, which also selects the handler by
      // root element, then by the SAX handler that builds the object.
      Document domDoc = builder.parse(new ByteArrayInputStream(content));

      // An unknown root element makes getInstance throw an Error, which this catch block does not
      // intercept.
      Handler parseHandler = Handler.getInstance(domDoc);

      parseHandler.parse(new ByteArrayInputStream(content));

      pojoDoc = parseHandler.getPOJOObject();

    } catch (Exception e) {

      e.printStackTrace();

      throw new ConfigurationException(-135024, e);
    }

    // A handler that could not build its object gives null, which is neither cached nor returned.
    if (pojoDoc == null) {
      throw new ConfigurationException(-135024, null);
    }

    // The result is stored only under the plain resource name, never the runtime name.
    this.cache.put(cacheEntryName, pojoDoc);

    return pojoDoc;

  }

  /**
   * Returns all page associations as a map. Used during maintainability checks.
   *
   * @param associatedTabDoc Associated tabs document.
   *
   * @return Map of all page associations <page ID, page association details>.
   */
  @Override
  public Map<String, PageAssociationDetails> getPageAssociationsAsMap(
    final Document associatedTabDoc) {

    // A later association for the same page id replaces an earlier one.
    Map<String, PageAssociationDetails> pageAssociations =
      new HashMap<String, PageAssociationDetails>();

    // Parse page to tab associations.
    String pageID = null;

    String sectionID = null;

    PageAssociationDetails pageAssociation = null;

    DocumentTraversal traversal = (DocumentTraversal) associatedTabDoc;

    // Visits every element under the document root at any depth, starting with the root itself.
    NodeIterator iterator = traversal.createNodeIterator(
      associatedTabDoc.getDocumentElement(), NodeFilter.SHOW_ELEMENT, null,
      true);

    Node node = iterator.nextNode();

    while (node != null) {

      // Skips the root element; only association elements that carry at least one attribute are
      // recorded.
      if ((((Element) node)
        .getTagName().equals(PAGE_TAB_ROOT_ELEMENT) == false)
        && ((Element) node).getTagName().equals(PAGE_TAB_ASSOCIATE_ELEMENT)
        && (node.hasAttributes())) {

        pageID = ((Element) node).getAttribute(PAGE_ID_ATTRIB);

        sectionID = ((Element) node).getAttribute(SECTION_ID_ATTRIB);

        pageAssociation = new PageAssociationDetails(sectionID);

        List<Element> associatedtabsList =
          XmlHelper.getAllChildElements((Element) node);

        // Only direct child elements named tab contribute ids, and they are added in document
        // order.
        for (int i = 0; i < associatedtabsList.size(); i++) {
          Element tab = associatedtabsList.get(i);

          if (tab.getNodeName().equals(TAB_ELEMENT)) {
            pageAssociation.addTabID(tab.getAttribute(ID_ATTRIB));
          }
        }

        pageAssociations.put(pageID, pageAssociation);
      }
      node = iterator.nextNode();
    }

    return pageAssociations;
  }

}
