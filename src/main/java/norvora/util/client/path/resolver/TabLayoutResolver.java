package norvora.util.client.path.resolver;

import norvora.omega3.config.appconfig.OptimalBrowserConfigurationUtil;
import norvora.omega3.util.CDEJResources;
import norvora.util.client.ClientException;
import norvora.util.client.Trace;
import norvora.util.client.model.ApplicationResourceContext;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.tab.ApplicationViewConfig;
import norvora.util.client.tab.BannerMenu;
import norvora.util.client.tab.ClientTabConfigAccess;
import norvora.util.client.tab.ClientTabConfigAccessFactory;
import norvora.util.client.tab.NavigationConfig;
import norvora.util.client.tab.TabConfig;
import norvora.util.client.tab.TimeoutWarning;
import norvora.util.client.view.internal.DefaultRendererContext;
import norvora.util.common.JDEException;
import norvora.util.common.path.AbstractPathResolverPlugIn;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;
import norvora.util.common.plugin.PlugInContext;
import norvora.util.common.plugin.PlugInFriend;
import norvora.util.common.tab.ConfigurationException;
import norvora.util.common.tab.PageAssociationDetails;
import norvora.util.common.tab.TabDetailsConfig;
import norvora.util.common.tab.TabRefreshConfig;
import norvora.util.common.tab.TabSmartPanelConfig;
import norvora.util.common.tab.XmlHelper;
import norvora.util.common.util.JavaScriptEscaper;
import norvora.util.configuration.NorvoraConfiguration;
import norvora.util.configuration.NorvoraConfigurationUtil;
import norvora.util.interfaces.StateControllerPkg.StateController_getState_TH;
import norvora.util.resources.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Resolves tab-layout lookups by dispatching on the selector of the first path step, whose
 * predicates carry the IDs. Unknown selectors and missing or empty predicates fail with -121613.
 * Missing or ambiguous configuration generally fails with -121614, and JSON or configuration
 * conversion errors fail with -121615.
 */
public class TabLayoutResolver extends AbstractPathResolverPlugIn {

  private static final String ASSOCIATED_STEP = "associated";

  /**
   * Path step constant. Used for paths such as.
   * <ul>
   * <li><code>tabs:tab-config=46/menu</code></li>
   * </ul>
   */
  private static final String MENU_STEP = "menu";

  private static final String IMAGE_PREFIX = "norvora.config.img.";
  private static final String IMAGE_STEP = "image";

  /**
   * Path step constant. Used for paths such as.
   * <ul>
   * <li><code>tabs:tab-config=46/context</code></li>
   * </ul>
   */
  private static final String DETAILS_STEP = "context";

  /**
   * Path step constant. Used for paths such as.
   * <ul>
   * <li><code>tabs:tab-config=46/navigation</code></li>
   * </ul>
   */
  private static final String NAVIGATION_STEP = "navigation";

  /**
   * Path step constant. Used for paths such as.
   * <ul>
   * <li><code>tabs:tab-config=46/smart-panel</code></li>
   * </ul>
   */
  private static final String SMART_PANEL_STEP = "smart-panel";

  /**
   * Path step constant. Used for paths such as.
   * <ul>
   * <li><code>tabs:orchestration-settings=optimal-browser/settings</code></li>
   * </ul>
   */
  private static final String SETTINGS_STEP = "settings";

  /**
   * The constant for external timeout Warning Dialog Time.
   */
  private static final String EXTERNAL_TIMEOUT_WARNING_DIALOG_TIME =
    "norvora.environment.timeout.warning.modal.time";
  
  /**
   * The constant for internal timeout Warning Dialog Time.
   */
  private static final String INTERNAL_TIMEOUT_WARNING_DIALOG_TIME =
    "norvora.environment.internal.timeout.warning.modal.time";

  /**
   * The constant for external time out warning dailog logout page.
   */
  private static final String EXTERNAL_TIMEOUT_WARNING_DIALOG_LOGOUT_PAGE =
    "norvora.environment.timeout.warning.modal.logoutpage";
  
  /**
   * The constant for internal time out warning dailog logout page.
   */
  private static final String INTERNAL_TIMEOUT_WARNING_DIALOG_LOGOUT_PAGE =
    "norvora.environment.internal.timeout.warning.modal.logoutpage";

  /**
   * Path step constant. Used for paths such as.
   * <ul>
   * <li><code>tabs:tab-config=46/parameters</code></li>
   * </ul>
   */
  private static final String PARAMETERS_STEP = "parameters";

  private static final String EXT_APPLICATION_STEP = "extapp";
  private static final String EXT_APPLICATION_NAV_STEP = "extnav";
  private static final String APPLICATION_STEP = "app";
  private static final String APPLICATION_ELEMENT = "application";

  private static final String SECTION_STEP = "sec";
  private static final String SECTION_ELEMENT = "section";

  private static final String SECTION_SHORTCUT_PANEL_STEP = "ssp";
  private static final String SECTION_SHORTCUT_PANEL_ELEMENT = "ssp";

  /**
   * Path step constant. Used for paths such as.
   * <ul>
   * <li><code>tabs:tab-config=46/refresh</code></li>
   * </ul>
   */
  private static final String REFRESH_STEP = "refresh";

  private static final String ID_ATTRIB = "id";

  /**
   * Path step constant. Used for paths such as.
   * <ul>
   * <li><code>tabs:tab-config=46/defaultpage[nav1]</code></li>
   * </ul>
   */
  private static final String DEFAULT_PAGE_STEP = "defaultpage";

  /**
   * Path element constant. Used for getting just
   * timeout-warning element.
   *
   */
  private static final String TIMEOUT_ELEMENT = "timeout-warning";

  /**
   * String constant for external web application.
   */
  private static final String EXTERNAL_APP_CONTAINER = "EXT-APP";

  /*
   * A map where the key is application ID and the value is a map of page/tab
   * associations
   */
  private static Map<String, Map<String, PageAssociationDetails>> pageTabAssociations =
    new ConcurrentHashMap<String, Map<String, PageAssociationDetails>>();

  /**
   * This needs to be called in case the resolver changes for a certain
   * application
   */
  public static void clearCache() {

    // The cache is static and shared by every instance, so this clears it for all of them. The
    // next associated request for each application fetches its associations again.
    pageTabAssociations.clear();
  }

  /**
   * Only the first step is ever read, so one step is enough.
   */
  public int getMinimumPathSize() {

    return 1;
  }

  /**
   * {@inheritDoc}
   */
  public String get(Path path) throws DataAccessException {

    Step step = path.getStep(0);

    if (step.getSelector().equals(MENU_STEP)) {
      List<TabConfig.Menu> menuElements = getMenuList(path);

      // Zero or several menus resolve to null, as do section and shortcut panel below. Navigation,
      // application and default page throw -121614 on the same condition instead.
      if (menuElements.size() != 1) {

        return null;
      }

      return menuElements.get(0).getId();
    } else if (step.getSelector().equals(NAVIGATION_STEP)) {
      List<TabConfig.Navigation> navElements = getNavigationList(path);

      if (navElements.size() != 1) {
        throw new DataAccessException(-121614,
          new String[] { getClass().getName(), String.valueOf(path) });
      }

      return navElements.get(0).getId();
    } else if (step.getSelector().equals(SECTION_SHORTCUT_PANEL_STEP)) {
      List<Element> panelElements =
        getChildElements(path, SECTION_SHORTCUT_PANEL_ELEMENT);

      if (panelElements.size() != 1) {
        return null;
      }

      NamedNodeMap attributes = panelElements.get(0).getAttributes();

      // getAttribute also gives null for an empty id attribute.
      return getAttribute(attributes, ID_ATTRIB);
    } else if (step.getSelector().equals(SECTION_STEP)) {
      List<Element> sectionElements = getChildElements(path, SECTION_ELEMENT);

      if (sectionElements.size() != 1) {
        return null;
      }

      NamedNodeMap attributes = sectionElements.get(0).getAttributes();

      return getAttribute(attributes, ID_ATTRIB);
    } else if (step.getSelector().equals(APPLICATION_STEP)) {
      List<Element> appElements = getChildElements(path, APPLICATION_ELEMENT);

      if (appElements.size() != 1) {
        throw new DataAccessException(-121614,
          new String[] { getClass().getName(), String.valueOf(path) });
      }

      NamedNodeMap attributes = appElements.get(0).getAttributes();

      return getAttribute(attributes, ID_ATTRIB);
    } else if (step.getSelector().equals(DEFAULT_PAGE_STEP)) {

      // The step carries two predicates. Index 0 is the tab ID read by getNavigationList, and
      // index 1 is the page whose default is wanted. The tab must have exactly one navigation
      // element, otherwise -121614 is thrown.
      String pageID = getPredicate(path, step, 1);

      List<TabConfig.Navigation> navElements = getNavigationList(path);
      String navID;

      if (navElements.size() != 1) {
        throw new DataAccessException(-121614,
          new String[] { getClass().getName(), String.valueOf(path) });
      }
      navID = navElements.get(0).getId();

      ClientTabConfigAccess configAccess =
        ClientTabConfigAccessFactory.getInstance();

      try {
        // A ConfigurationException from any lookup in this block becomes an empty page ID rather
        // than an error.
        NavigationConfig navConfig = configAccess.getNavigationConfig(navID);
        String firstPage = navConfig.getNodes().getNavigationPageList().get(0)
          .getPageId();
        
        // Use an empty page ID if none is set
        if(firstPage == null) {
          firstPage = "";
        }
  
        List<NavigationConfig.NavigationGroup> navigationGroups =
          navConfig.getNodes().getNavigationGroupList();

        // The outer loop stops at the first group that holds pageID, with siblingNo the matched
        // page's index.
        NavigationConfig.NavigationGroup containingFolder = null;
        int siblingNo = -1;

        for (NavigationConfig.NavigationGroup folder : navigationGroups) {
          siblingNo = 0;

          List<NavigationConfig.NavigationPage> pages = folder.getNavigationPage();

          for (NavigationConfig.NavigationPage page : pages) {

            // The break leaves the inner loop with siblingNo at the matched index (for example 2
            // for the third page of a group); the outer loop then stops too.
            if (page.getPageId().equals(pageID)) {
              containingFolder = folder;

              break;
            }
            siblingNo++;
          }

          if (containingFolder != null) {
            break;
          }
        }

        // A page that sits in no group falls back to the first page of the top-level navigation
        // page list.
        if (containingFolder == null) {

          return firstPage;
        } else {

          // Here pageID was found in a group. A page that is not the group's first
          // (siblingNo > 0) resolves to the group's first page, while the group's own first page
          // resolves to firstPage. Example: group [p1, p2, p3] with pageID p3 gives siblingNo
          // 2 and returns p1; pageID p1 gives siblingNo 0 and returns firstPage.
          return siblingNo > 0 ? containingFolder.getNavigationPage().get(0)
            .getPageId() : firstPage;
        }
      } catch (ConfigurationException e) {
        return "";
      }
    } else {
      throw new DataAccessException(-121613,
        new String[] { getClass().getName(), String.valueOf(path) });
    }
  }

  /**
   * {@inheritDoc}
   */
  public List<String> getList(Path path) throws DataAccessException {

    Step step = path.getStep(0);

    if (step.getSelector().equals(PARAMETERS_STEP)) {
      List<TabConfig.PageParam> pageParamElements = getPageParamList(path);

      // A tab without parameters gives an empty list, and parameters with no name are skipped.
      if (pageParamElements.size() == 0) {

        return new ArrayList<String>();
      }

      List<String> result = new ArrayList<String>();

      for (int i = 0; i < pageParamElements.size(); i++) {
        String name = pageParamElements.get(i).getName();

        if (name != null) {
          result.add(name);
        }
      }

      return result;
    } else {

      throw new DataAccessException(-121613,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

  }

  public Object getRaw(Path path) throws DataAccessException {

    Step step = path.getStep(0);

    if (step.getSelector().equals(DETAILS_STEP)) {
      List<TabConfig.Context> contextPanelElements = getDetailsList(path);

      if (contextPanelElements.size() != 1) {
        throw new DataAccessException(-121614,
          new String[] { getClass().getName(), String.valueOf(path) });
      }

      String pageId = contextPanelElements.get(0).getPageId();
      String header = contextPanelElements.get(0).getTabName();
      String desc = contextPanelElements.get(0).getTabTitle();
      // no longer used
      String description = null;

      String height = contextPanelElements.get(0).getHeight();

      return new TabDetailsConfig(pageId, header, desc, description, height);
    } else if (step.getSelector().equals(SMART_PANEL_STEP)) {
      List<TabConfig.SmartPanel> smartPanelElements = getSmartPanelList(path);

      if (smartPanelElements.size() != 1) {
        throw new DataAccessException(-121614,
          new String[] { getClass().getName(), String.valueOf(path) });
      }

      String pageId = smartPanelElements.get(0).getPageId();
      String title = smartPanelElements.get(0).getTitle();
      String width = smartPanelElements.get(0).getWidth();
      String collapsed = smartPanelElements.get(0).getCollapsed();

      return new TabSmartPanelConfig(pageId, title, width, collapsed);
    } else if (step.getSelector().equals(ASSOCIATED_STEP)) {

      // Exactly two predicates are required: the page ID at index 0 and the application ID at
      // index 1.
      if (step.size() != 2) {
        throw new DataAccessException(-121613,
          new String[] { getClass().getName(), String.valueOf(path) });
      }

      String pageID = getPredicate(path, step, 0);
      String appID = getPredicate(path, step, 1);

      // Associations are fetched once per application and kept in the static map, using the page
      // ID of whichever request came first. Later pages of the same application are answered from
      // that map until clearCache empties it.
      if (pageTabAssociations.get(appID) == null) {
        try {
          pageTabAssociations.put(appID, getPageAssociationsForApp(path));
        } catch (ParserConfigurationException e) {
          throw new DataAccessException(-121613,
            new String[] { getClass().getName(), String.valueOf(path) });
        }
      }

      try {
        // A page missing from the cached map gives an empty JSON object, not an error.
        return convertPageAssociationToJSON(pageTabAssociations.get(appID)
          .get(pageID));
      } catch (JSONException e) {
        throw new DataAccessException(-121615, e,
          new String[] { String.valueOf(path) });
      }
    } else if (step.getSelector().equals(EXT_APPLICATION_STEP)) {
      return getExternalApplicationConfigAsJSON(path);
    } else if (step.getSelector().equals(EXT_APPLICATION_NAV_STEP)) {
      return getExternalNavigationConfigAsJSON(path);
    } else if (step.getSelector().equals(IMAGE_STEP)) {

      // norvora.config.img.abc.png
      String imageName = IMAGE_PREFIX + getPredicate(path, step, 0);
      String imageFileTypes = "png;jpg;gif;ico;jpeg";

      // The file type is the text after the last dot. For example, predicate abc.png gives
      // norvora.config.img.abc.png and type png. A predicate without a dot yields the segment after
      // the prefix's last dot; abc gives type abc, which is rejected.
      String type = imageName.substring(imageName.lastIndexOf(".") + 1);

      // A type not found in the list fails with -121613 before any resource lookup.
      if (!Arrays.asList(imageFileTypes.split(";")).contains(type)) {

        throw new DataAccessException(-121613,
          new String[] { getClass().getName(), String.valueOf(path) });
      }
      try {
        PlugInContext availableContext =
          PlugInFriend.getContext(this);
        // The image can only be loaded through an ApplicationResourceContext. Any other plug-in
        // context, or none, fails with -121614.
        if (availableContext == null
          || !(availableContext instanceof ApplicationResourceContext)) {
          throw new DataAccessException(-121614,
            new String[] { getClass().getName(), String.valueOf(path) });
        }
        return ((ApplicationResourceContext) availableContext)
          .getApplicationResource(imageName, null);
      } catch (ClientException ce) {
        throw new DataAccessException(-121614, ce,
          new String[] { getClass().getName(), String.valueOf(path) });
      }
    } else if (step.getSelector().equals(SETTINGS_STEP)) {

      return getOptimalBrowserConfig(path);
    } else if (step.getSelector().equals(TIMEOUT_ELEMENT)) {

      return getTimeoutWarningConfigurationAsJSON(path);
    }
    throw new DataAccessException(-121613,
      new String[] { getClass().getName(), String.valueOf(path) });
  }

  private JSONObject convertPageAssociationToJSON(
    PageAssociationDetails pageAssociationDetails) throws JSONException {

    JSONObject jsonObj = new JSONObject();

    if (pageAssociationDetails != null) {
      jsonObj.put("sectionID", pageAssociationDetails.getSectionID());
      jsonObj.put("tabIDs", pageAssociationDetails.getTabIDs());
    }

    return jsonObj;
  }

  /**
   * Converts the external application config to JSON.
   *
   * @param path
   *          The path to resolve
   * @return the JSON object for external applications
   * @throws DataAccessException
   */
  private JSONObject getExternalApplicationConfigAsJSON(Path path)
    throws DataAccessException {

    Step step = path.getStep(0);

    JSONObject jsonObj = new JSONObject();

    String appID = getPredicate(path, step);

    ClientTabConfigAccess configAccess =
      ClientTabConfigAccessFactory.getInstance();

    try {
      ApplicationViewConfig appConfig =
        configAccess.getApplicationViewConfig(appID);

      // A list of all the navigation nodes referenced by this application
      List<String> navRefList = appConfig.getNavigationRefList();

      // Map of page ID to navigation node ID of first occurrence
      Map<String, String> pageToNavMapping =
        new HashMap<String, String>();

      // mapping of page to navigation node (only first occurs)
      for (String navID : navRefList) {
        // Navigation configs are scanned in navRefList order, and the first navigation that lists
        // a page ID keeps it. A missing config, or one without nodes, is skipped.
        NavigationConfig navConfig =
          configAccess.getNavigationConfig(navID);

        if ((navConfig == null) || (navConfig.getNodes() == null)) {
          continue;
        }

        List<NavigationConfig.NavigationPage> navigationPages =
          navConfig.getNodes().getNavigationPageList();

        for (NavigationConfig.NavigationPage page : navigationPages) {

          String pageID = page.getPageId();

          if (!pageToNavMapping.containsKey(pageID)) {
            pageToNavMapping.put(pageID, navID);
          }

          // Highlight pages map to the same navigation node under the same first-wins rule. A page
          // highlighted in one navigation therefore stays with it, even if a later navigation
          // lists it as a page.
          List<String> highlightPageIDs = page.getHighlightPageIds();
          for (String highlight : highlightPageIDs) {

            if (!pageToNavMapping.containsKey(highlight)) {
              pageToNavMapping.put(highlight, navID);
            }
          }
        }
      }

      String navOverflowButtonLabel = ClientDataAccessor.getInstance().get(
        ClientPaths.CDEJ_RESOURCES_PATH
          .extendPath(new String[] { "extapp.side.nav.overflow.button.label" }));
      String hoverCardCloseButtonLabel =
        ClientDataAccessor.getInstance().get(
          ClientPaths.CDEJ_RESOURCES_PATH
            .extendPath(new String[] { "extapp.hover.card.close.button.label" }));
      String navBarContainerLabel = ClientDataAccessor.getInstance().get(
        ClientPaths.CDEJ_RESOURCES_PATH
          .extendPath(new String[] { "extapp.side.nav.container.label" }));
      String hoverCardContainerLabel =
        ClientDataAccessor.getInstance().get(
          ClientPaths.CDEJ_RESOURCES_PATH
            .extendPath(new String[] { "extapp.hover.card.container.label" }));
      String mainContenDivLabel = ClientDataAccessor.getInstance().get(
        ClientPaths.CDEJ_RESOURCES_PATH
          .extendPath(new String[] { "landmark.main" }));
      String navBarListContainerLabel =
        ClientDataAccessor.getInstance()
          .get(
            ClientPaths.CDEJ_RESOURCES_PATH
              .extendPath(new String[] { "extapp.side.nav.list.container.label" }));

      // A banner menu label is looked up only when that menu is configured. The key is
      // <appId>.properties[<title>], so app1 with title Print.Title gives
      // app1.properties[Print.Title].
      BannerMenu printMenuConfig = appConfig.getBannerMenu("print");
      String printMenuLabel = null;
      if (printMenuConfig != null) {
        printMenuLabel = ClientDataAccessor.getInstance().get(
          ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(new String[] { appConfig
            .getId() + ".properties[" + printMenuConfig.getTitle() + "]" }));
      }
      BannerMenu logoutMenuConfig = appConfig.getBannerMenu("logout");
      String logoutMenuLabel = null;
      if (logoutMenuConfig != null) {
        logoutMenuLabel =
          ClientDataAccessor.getInstance().get(
            ClientPaths.APP_PROP_RESOURCE_PATH
              .extendPath(new String[] { appConfig.getId() + ".properties["
                + logoutMenuConfig.getTitle() + "]" }));
      }

      BannerMenu helpMenuConfig = appConfig.getBannerMenu("help");
      String helpMenuLabel = null;
      if (helpMenuConfig != null) {
        helpMenuLabel =
          ClientDataAccessor.getInstance().get(
            ClientPaths.APP_PROP_RESOURCE_PATH
              .extendPath(new String[] { appConfig.getId() + ".properties["
                + helpMenuConfig.getTitle() + "]" }));
      }

      BannerMenu megaMenuConfig = appConfig.getBannerMenu("mega");
      String megaMenuLabel = null;
      if (megaMenuConfig != null) {
        megaMenuLabel =
          ClientDataAccessor.getInstance().get(
            ClientPaths.APP_PROP_RESOURCE_PATH
              .extendPath(new String[] { appConfig.getId() + ".properties["
                + megaMenuConfig.getTitle() + "]" }));

      }
      // Every label is escaped with JavaScriptEscaper before it is added. Menu labels that were
      // not looked up are left out of the object entirely.
      jsonObj.put("id", appConfig.getId());

      jsonObj.put("map", pageToNavMapping);
      jsonObj.put("navOverflowButtonLabel",
        JavaScriptEscaper.escapeText(navOverflowButtonLabel, true));
      jsonObj.put("hoverCardCloseButtonLabel",
        JavaScriptEscaper.escapeText(hoverCardCloseButtonLabel, true));
      jsonObj.put("navBarContainerLabel",
        JavaScriptEscaper.escapeText(navBarContainerLabel, true));
      jsonObj.put("hoverCardContainerLabel",
        JavaScriptEscaper.escapeText(hoverCardContainerLabel, true));
      jsonObj.put("mainContenDivLabel",
        JavaScriptEscaper.escapeText(mainContenDivLabel, true));
      jsonObj.put("navBarListContainerLabel",
        JavaScriptEscaper.escapeText(navBarListContainerLabel, true));

      if (printMenuLabel != null) {
        jsonObj.put("printMenuLabel",
          JavaScriptEscaper.escapeText(printMenuLabel, true));
      }
      if (logoutMenuLabel != null) {
        jsonObj.put("logoutMenuLabel",
          JavaScriptEscaper.escapeText(logoutMenuLabel, true));
      }

      if (helpMenuLabel != null) {
        jsonObj.put("helpMenuLabel",
          JavaScriptEscaper.escapeText(helpMenuLabel, true));
      }

      if (megaMenuLabel != null) {
        jsonObj.put("megaMenuLabel",
          JavaScriptEscaper.escapeText(megaMenuLabel, true));
      }

      // The fragment registry is read from norvora/uimreg.json through this class's class loader and
      // embedded whole under uimFragRegistry.
      try (InputStream is =
        this.getClass().getClassLoader().getResourceAsStream("norvora/uimreg.json")) {

        jsonObj.put("uimFragRegistry", new JSONObject(is));
      }

    } catch (JSONException | IOException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    }

    catch (ConfigurationException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    }

    return jsonObj;
  }

  /**
   * This method fetches timeout warning configuration for application of type
   * internal and for extra application.
   *
   * @param path
   *          The path to resolve.
   * @return the JSON object of timeout warning configurations.
   * @throws DataAccessException
   */
  private JSONObject getTimeoutWarningConfigurationAsJSON(Path path)
    throws DataAccessException {

    Step step = path.getStep(0);
    JSONObject jsonObj = new JSONObject();

    ClientTabConfigAccess configAccess =
      ClientTabConfigAccessFactory.getInstance();

    try {
      String appID = getPredicate(path, step);
      // Predicate 0 is the application ID and predicate 1 the container context. Only the exact
      // value EXT-APP selects the external timeout and logout settings.
      String appContext = getPredicate(path, step, 1);

      ApplicationViewConfig appConfig =
        configAccess.getApplicationViewConfig(appID);
      TimeoutWarning timeoutWarningConfig = appConfig.getTimeoutWarning();

      // check if the timeout warning configuration is available at
      // application configuration level.
      JSONObject timeoutWarningJson;

      // The application-level config wins. The global path is taken only when the application
      // defines no timeout-warning element, and then no application value is used at all.
      if (timeoutWarningConfig != null) {
        timeoutWarningJson =
          getApplicationTimeoutWarningConfig(path, appID,
            appConfig.getBannerMenuItemlogoutPage(), timeoutWarningConfig,
            appContext);
      } else {

        // if the timeout warning configuration is not available use
        // global configurations specified at properties and configuration xml
        // files
        timeoutWarningJson = getGlobalTimeoutWarningConfig(path, appContext);
      }

      if (timeoutWarningJson != null) {
        jsonObj.put("timeoutWarning", timeoutWarningJson);
      }

    } catch (JSONException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    }

    catch (ConfigurationException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    }

    return jsonObj;
  }

  /**
   * Converts the external navigation config to JSON.
   *
   * @param path
   *          The path to resolve
   * @return the JSON object for external applications
   * @throws DataAccessException
   */
  private JSONObject getExternalNavigationConfigAsJSON(Path path)
    throws DataAccessException {

    JSONObject jsonObj = new JSONObject();

    Step step = path.getStep(0);

    String appID = getPredicate(path, step);
    String navID = getPredicate(path, step, 1);

    ClientTabConfigAccess configAccess =
      ClientTabConfigAccessFactory.getInstance();

    try {
      ApplicationViewConfig appConfig =
        configAccess.getApplicationViewConfig(appID);

      NavigationConfig navConfig = configAccess.getNavigationConfig(navID);

      // The navigation bar width comes from <appID>.properties, keyed by the application's
      // navigation bar width attribute.
      String pixelWidth = ClientDataAccessor.getInstance().get(
        ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(new String[] { appID
          + ".properties[" + appConfig.getNavigationBarWidth() + "]" }));

      // The loaders run before the page list is walked, so their results are available to override
      // static visibility below.
      Map<String, Boolean> dynamicallyVisibleList =
        callNavigationLoaders(navConfig);

      NavigationConfig.NodesNav nodes = navConfig.getNodes();

      List<NavigationConfig.NavigationPage> pages =
        new ArrayList<NavigationConfig.NavigationPage>();

      if (nodes != null) {
        pages = nodes.getNavigationPageList();
      }

      JSONArray jsonPages = new JSONArray();

      for (NavigationConfig.NavigationPage page : pages) {

        String nid = page.getCommonAttributes().getId();
        boolean visible = true;
        // A loader result for the node overrides the static visible attribute. Without one, only a
        // case-insensitive "false" hides the page. Hidden pages are left out of navItems entirely,
        // not sent with a flag.
        if (dynamicallyVisibleList.containsKey(nid)) {
          visible = dynamicallyVisibleList.get(nid);
        } else if ("false"
          .equalsIgnoreCase(page.getCommonAttributes().getVisible())) {

          visible = false;
        }

        if (!visible)
          continue;
        JSONObject jsonPage = new JSONObject();

        jsonPage.put("id", page.getCommonAttributes().getId());
        jsonPage.put("pageID", page.getPageId());

        // Icon and title are property keys resolved against <navID>.properties. The icon value is
        // then turned into an image resource URI.
        String icon = ClientDataAccessor.getInstance().get(
          ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(new String[] { navID
            + ".properties[" + page.getIcon() + "]" }));
        String title = ClientDataAccessor.getInstance().get(
          ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(new String[] { navID
            + ".properties[" + page.getCommonAttributes().getTitle() + "]" }));

        jsonPage.put("title", title);
        jsonPage.put("iconPath",
          DefaultRendererContext.getConfigImageResourceURI(icon));
        jsonPage.put("subPageIds", page.getHighlightPageIds().toArray());

        jsonPages.add(jsonPage);
      }

      jsonObj.put("id", appConfig.getId());
      jsonObj.put("navBarPixelWidth", pixelWidth);

      jsonObj.put("navItems", jsonPages);

    } catch (ClientException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    } catch (JSONException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    }

    catch (ConfigurationException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    } catch (JDEException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    }

    return jsonObj;
  }

  /**
   * This method provides configurations necessary to display optimal browser
   * message
   *
   * @param path
   *          The path to resolve.
   * @return the JSON object of configurations related to optimal browser check
   * @throws DataAccessException
   */
  public JSONObject getOptimalBrowserConfig(Path path)
    throws DataAccessException {

    JSONObject outputJsonObj = new JSONObject();
    // The flag is true only for a case-insensitive "true". It is written to JSON as the string
    // "true" or "false", not as a boolean.
    boolean optimalBrowserMsgEnabled =
      "true".equalsIgnoreCase(OptimalBrowserConfigurationUtil
        .getOptimalBrowserConfigProp("optimal.browser.detection.enabled", false));

    // A missing or unparseable version is reported as 0.
    double ieMinVersion = getMinOrMaxBrowserVersion("ie.min.version");
    double ieMaxVersion = getMinOrMaxBrowserVersion("ie.max.version");
    double ffMinVersion = getMinOrMaxBrowserVersion("ff.min.version");
    double ffMaxVersion = getMinOrMaxBrowserVersion("ff.max.version");
    double chromeMinVersion = getMinOrMaxBrowserVersion("chrome.min.version");
    double chromeMaxVersion = getMinOrMaxBrowserVersion("chrome.max.version");
    double safariMinVersion = getMinOrMaxBrowserVersion("safari.min.version");
    double safariMaxVersion = getMinOrMaxBrowserVersion("safari.max.version");
    double edgeMinVersion = getMinOrMaxBrowserVersion("edge.min.version");
    double edgeMaxVersion = getMinOrMaxBrowserVersion("edge.max.version");

    String optimalMessageDivLabel =
      OptimalBrowserConfigurationUtil.getOptimalBrowserConfigProp(
        "optimal.browser.child.msg.description", false);

    try {
      outputJsonObj.put("optimalBrowserMessageEnabled",
        String.valueOf(optimalBrowserMsgEnabled));
      outputJsonObj.put("ieMinVersion", ieMinVersion);
      outputJsonObj.put("ieMaxVersion", ieMaxVersion);
      outputJsonObj.put("ffMinVersion", ffMinVersion);
      outputJsonObj.put("ffMaxVersion", ffMaxVersion);
      outputJsonObj.put("chromeMinVersion", chromeMinVersion);
      outputJsonObj.put("chromeMaxVersion", chromeMaxVersion);
      outputJsonObj.put("safariMinVersion", safariMinVersion);
      outputJsonObj.put("safariMaxVersion", safariMaxVersion);
      outputJsonObj.put("edgeMinVersion", edgeMinVersion);
      outputJsonObj.put("edgeMaxVersion", edgeMaxVersion);
      outputJsonObj.put("nextBrowserCheck", getNumDaysForNextBrowserCheck());
      outputJsonObj.put("optimalMessageDivLabel",
        JavaScriptEscaper.escapeText(optimalMessageDivLabel, true));

    } catch (JSONException e) {
      throw new DataAccessException(-121615, e,
        new String[] { String.valueOf(path) });
    }

    return outputJsonObj;
  }

  /**
   * This method fetches timeout warning configuration defined for an
   * application.
   *
   * @param path
   *          The path to resolve.
   * @param appID
   *          The application id.
   * @param appConfigLogoutPage
   *          logout page configured specific to the extra application.
   * @param timeoutWarningConfig
   *          Timeout warning configuration object configured specific to
   *          extra-application.
   * @param appContext
   *          the timeout warning modal container context.
   * @return the JSON object for timeout warning configurations.
   */
  public JSONObject getApplicationTimeoutWarningConfig(final Path path,
    final String appID, final String appConfigLogoutPage,
    final TimeoutWarning timeoutWarningConfig, final String appContext)
    throws DataAccessException {

    NorvoraConfiguration norvoraConfig = NorvoraConfigurationUtil.getConfiguration();
    final String propertyFile = appID + ".properties";
    // Each value from the application's timeout-warning element takes priority. Only a null value
    // falls back to norvora.omega3.ApplicationConfiguration, so an empty string from the element is
    // kept as it is.
    String width =
      getApplicationConfigProp("timeout.warning.modal.width",
        timeoutWarningConfig.getWidth());
    String height =
      getApplicationConfigProp("timeout.warning.modal.height",
        timeoutWarningConfig.getHeight());
    String bufferingPeriod =
      getApplicationConfigProp(
        "timeout.warning.modal.appServer.buffering.period", null);

    // Each text is first used as a key into <appID>.properties and replaced by the localized value
    // when one exists. Only when that result is null is the CDEJ resource for the same purpose
    // used.
    String titleTxt =
      getCDEJResourcesProp("timeout.warning.modal.title",
        getLocalizedText(timeoutWarningConfig.getTitle(), propertyFile));
    String userMessageTxt =
      getCDEJResourcesProp("timeout.warning.modal.user.message",
        getLocalizedText(timeoutWarningConfig.getUserMessage(), propertyFile));
    String expiredUserMessageTxt =
      getCDEJResourcesProp("timeout.warning.modal.expired.user.message",
        getLocalizedText(timeoutWarningConfig.getExpiredUserMessage(),
          propertyFile));
    String continueBtnTxt =
      getCDEJResourcesProp("timeout.warning.modal.continue.buton",
        getLocalizedText(timeoutWarningConfig.getContinueButton(), propertyFile));
    String quitBtnTxt =
      getCDEJResourcesProp("timeout.warning.modal.quit.buton",
        getLocalizedText(timeoutWarningConfig.getQuitButton(), propertyFile));

    // The application's timeout string is parsed as an int. A non-numeric value throws
    // NumberFormatException out of this method.
    String timeout =
      String.valueOf(getTimeoutWarningTimeConfig(norvoraConfig,
        timeoutWarningConfig.getTimeout(), appContext));

    /*
     * Logout page configuration is optional. So if the config is not present then
     * use the global logout page configuration.
     */
    String logoutPageID =
      getTimeoutWarningLogoutPageConfig(norvoraConfig, appConfigLogoutPage,
        appContext);

    return createTimeoutWarningJSON(path, width, height, timeout, titleTxt,
        userMessageTxt, expiredUserMessageTxt, continueBtnTxt, quitBtnTxt,
        logoutPageID, bufferingPeriod);
  }

  /**
   * This method fetches the global timeout warning configuration, used when
   * the application defines none.
   *
   * @param path
   *          The path to resolve.
   * @param appContext
   *          the timeout warning modal container context.
   * @return the JSON object of timeout warning configurations.
   * @throws DataAccessException
   */
  private JSONObject getGlobalTimeoutWarningConfig(final Path path,
    final String appContext)
    throws DataAccessException {

    NorvoraConfiguration norvoraConfig = NorvoraConfigurationUtil.getConfiguration();

    // Passing null forces every value to come from the properties. A lookup that throws a
    // RuntimeException gives an empty string, so the key is still written to the JSON.
    String height =
      getApplicationConfigProp("timeout.warning.modal.height", null);
    String width =
      getApplicationConfigProp("timeout.warning.modal.width", null);
    String bufferingPeriod =
      getApplicationConfigProp(
        "timeout.warning.modal.appServer.buffering.period", null);
    String titleTxt =
      getCDEJResourcesProp("timeout.warning.modal.title", null);
    String userMessageTxt =
      getCDEJResourcesProp("timeout.warning.modal.user.message", null);
    String expiredUserMessageTxt =
      getCDEJResourcesProp("timeout.warning.modal.expired.user.message", null);
    String continueBtnTxt =
      getCDEJResourcesProp("timeout.warning.modal.continue.buton", null);
    String quitBtnTxt =
      getCDEJResourcesProp("timeout.warning.modal.quit.buton", null);

    String timeout =
      String.valueOf(getTimeoutWarningTimeConfig(norvoraConfig, null, appContext));

    String logoutPageID =
      String.valueOf(getTimeoutWarningLogoutPageConfig(norvoraConfig, null, appContext));

    return createTimeoutWarningJSON(path, width, height, timeout, titleTxt,
        userMessageTxt, expiredUserMessageTxt, continueBtnTxt, quitBtnTxt,
        logoutPageID, bufferingPeriod);
  }

  /**
   * Creates timeout warning configuration JSON Object.
   *
   * @param path
   *          The path to resolve.
   * @param width
   *          Timeout warning dialog width.
   * @param height
   *          Timeout warning dialog Height.
   * @param timeout
   *          timeout warning dialog appear time.
   * @param titleTxt
   *          Timeout warning dialog title.
   * @param userMessageTxt
   *          Timeout warning dailog user message.
   * @param expiredUserMessageTxt
   *          Timeout warning dialog expired user message.
   * @param continueBtnTxt
   *          Timeout warning dialog continue button message.
   * @param quitBtnTxt
   *          Timeout warning dialog quit button message.
   * @param logoutPage
   *          Logout Page ID.
   * @param bufferingPeriod
   *          Application server buffering period.
   * @return JSON object
   * @throws DataAccessException
   */
  private JSONObject createTimeoutWarningJSON(final Path path,
    final String width, final String height, final String timeout,
    final String titleTxt, final String userMessageTxt,
    final String expiredUserMessageTxt, final String continueBtnTxt,
    final String quitBtnTxt, final String logoutPage,
    final String bufferingPeriod)
    throws DataAccessException {

    JSONObject jsonObj = new JSONObject();
    // add the timeout warning configurations on JSON object.
    updateJSONObjConfig(path, jsonObj, "width", width);
    updateJSONObjConfig(path, jsonObj, "height", height);
    updateJSONObjConfig(path, jsonObj, "timeout", timeout);
    updateJSONObjConfig(path, jsonObj, "titleTxt", titleTxt);
    updateJSONObjConfig(path, jsonObj, "userMessageTxt", userMessageTxt);
    updateJSONObjConfig(path, jsonObj, "expiredUserMessageTxt",
      expiredUserMessageTxt);
    updateJSONObjConfig(path, jsonObj, "continueBtnTxt", continueBtnTxt);
    updateJSONObjConfig(path, jsonObj, "quitBtnTxt", quitBtnTxt);
    updateJSONObjConfig(path, jsonObj, "logoutPage", logoutPage);
    updateJSONObjConfig(path, jsonObj, "bufferingPeriod", bufferingPeriod);

    return jsonObj;
  }

  /**
   * This method provides timeout warning dialog waiting time.
   *
   * @param norvoraConfig
   *          norvoraConfig object.
   * @param appConfigTime
   *          application configuration timeout time.
   * @param appContext
   *          the timeout warning modal container context.
   * @return the int value of timeout warning time.
   */
  private int getTimeoutWarningTimeConfig(NorvoraConfiguration norvoraConfig,
    final String appConfigTime, final String appContext) {

    // 0 is returned only when there is no application value and no NorvoraConfiguration.
    int timeConfig = 0;

    // If the Timeout warning configuration is present for the extra-application
    // then use them
    if (!StringUtil.isNullOrEmpty(appConfigTime)) {

      // Integer.valueOf parses decimal text, so "90" gives 90. A non-numeric value throws
      // NumberFormatException to the caller.
      timeConfig = Integer.valueOf(appConfigTime);
    }

    /*
     * If no application configuration is present then check the global
     * configuration in norvora.xml
     */
    else {

      if (norvoraConfig != null) {

        // If the appContext is of external application then use the
        // external application configuration.
        try {
          // EXT-APP reads the external property key; every other context, null included, reads the
          // internal one. A NullPointerException from getInt falls back to 120 below.
          timeConfig =
            EXTERNAL_APP_CONTAINER.equals(appContext) ? norvoraConfig
              .getInt(EXTERNAL_TIMEOUT_WARNING_DIALOG_TIME) : norvoraConfig
              .getInt(INTERNAL_TIMEOUT_WARNING_DIALOG_TIME);
        } catch (NullPointerException e) {

          // default time when the property is not set
          timeConfig = 120;
        }

      }
    }

    return timeConfig;
  }

  /**
   * This method fetches the logout page ID for timeout warning dialog.
   *
   * @param norvoraConfig
   *          norvoraConfig object.
   * @param appConfiglogoutPageID
   *          Logout page ID configured for the application.
   * @param appContext
   *          the timeout warning modal container context.
   * @return logout page id.
   */
  protected String getTimeoutWarningLogoutPageConfig(
    NorvoraConfiguration norvoraConfig, final String appConfiglogoutPageID,
    final String appContext) {

    String logoutPageConfig = "";

    // if the expired user message logout is required for an extra-application
    // then use the following logic to find the logout URL.
    // 1. Most specific is configuration at tab configuration page level.
    // 2. If the tab configuration is not set then consider property
    // configurations.
    // 3. Fallback app-context is to check global configuration from norvora.xml
    if (EXTERNAL_APP_CONTAINER.equals(appContext)) {

      logoutPageConfig =
        getExternalTimeoutLogoutPage(norvoraConfig, appConfiglogoutPageID);
    } else {

      logoutPageConfig =
        getInternalTimeoutLogoutPage(norvoraConfig, appConfiglogoutPageID);
    }

    return logoutPageConfig;

  }

  /**
   * This method finds the correct logout URL for external-applications.
   *
   * @param norvoraConfig
   *          The norvoraConfig where the logout URL was previously hooked
   *          in.
   * @param appConfiglogoutPageID
   *          Logout page ID configured specific to the
   *          external-application.
   * @return LogoutPage url.
   */
  private String getExternalTimeoutLogoutPage(
    NorvoraConfiguration norvoraConfig, final String appConfiglogoutPageID) {

    // The order is: a non-empty application value, then a non-blank norvora.xml property, then
    // LogoutWrapper. An empty application value counts as absent.
    String logoutPageConfig = "LogoutWrapper";

    if (!StringUtil.isNullOrEmpty(appConfiglogoutPageID)) {

      logoutPageConfig = appConfiglogoutPageID;
    }

    /*
     * If no application configuration is present then check the global
     * configuration in norvora.xml
     */
    else {

      if (norvoraConfig != null
        && StringUtils.isNotBlank((norvoraConfig
          .getString(EXTERNAL_TIMEOUT_WARNING_DIALOG_LOGOUT_PAGE)))) {

        logoutPageConfig =
          norvoraConfig.getString(EXTERNAL_TIMEOUT_WARNING_DIALOG_LOGOUT_PAGE);
      }
    }

    return logoutPageConfig;
  }

  /**
   * This method finds the correct logout URL for internal-application.
   *
   * @param norvoraConfig
   *          The norvoraConfig where the logout URL was previously
   *          hooked in.
   * @param appConfiglogoutPageID
   *          logout Page URL of Application Config
   * @return internal web application logoutPage.
   */
  private String getInternalTimeoutLogoutPage(
    NorvoraConfiguration norvoraConfig, final String appConfiglogoutPageID) {

    // The application-level page is not read here. Only a non-blank norvora.xml property can replace
    // internal-logout-wrapper.
    String logoutPageConfig = "internal-logout-wrapper";

    if (norvoraConfig != null
      && StringUtils.isNotBlank((norvoraConfig
        .getString(INTERNAL_TIMEOUT_WARNING_DIALOG_LOGOUT_PAGE)))) {

      logoutPageConfig =
        norvoraConfig.getString(INTERNAL_TIMEOUT_WARNING_DIALOG_LOGOUT_PAGE);
    }

    return logoutPageConfig;
  }

  /**
   * Reads application specific configuration properties.
   *
   * @param defaultPropKey
   *          The property key.
   * @param initialVal
   *          The reference value from timeout configuration.
   * @return The property value.
   */
  private String getApplicationConfigProp(final String defaultPropKey,
    final String initialVal) {

    String assignedPropValue;

    // A non-null initial value is returned unchanged, even when it is empty. Only null triggers
    // the property lookup, and a RuntimeException from that lookup becomes an empty string.
    if (initialVal == null) {

      try {
        assignedPropValue =
          CDEJResources.getConfigProperty("norvora.omega3.ApplicationConfiguration",
            defaultPropKey);
      } catch (RuntimeException e) {

        assignedPropValue = "";
      }
    } else {

      assignedPropValue = initialVal;
    }

    return assignedPropValue;
  }

  /**
   * Reads CDEJ properties.
   *
   * @param defaultPropKey
   *          The property key.
   * @param initialVal
   *          The reference value from timeout configuration.
   * @return The property value.
   */
  private String getCDEJResourcesProp(final String defaultPropKey,
    final String initialVal)
    throws DataAccessException {

    String assignedPropValue;

    // Same rule as getApplicationConfigProp, except that a DataAccessException from the lookup is
    // not caught and reaches the caller.
    if (initialVal == null) {

      try {
        assignedPropValue =
          ClientDataAccessor.getInstance()
            .get(ClientPaths.CDEJ_RESOURCES_PATH
              .extendPath(new String[] { defaultPropKey }));
      } catch (RuntimeException e) {

        assignedPropValue = "";
      }
    } else {

      assignedPropValue = initialVal;
    }

    return assignedPropValue;

  }

  /**
   * Updates the timeout dialog configurations to JSON object.
   *
   * @param path
   *          The path to resolve.
   * @param config
   *          The JSON Object.
   * @param key
   *          The configuration variable name.
   * @param value
   *          The configuration value.
   * @throws DataAccessException
   */
  private void updateJSONObjConfig(Path path, final JSONObject config,
    final String key, final String value)
    throws DataAccessException {

    // A null value leaves the key out of the object, while an empty string is still written.
    if (value != null) {
      try {

        config.put(key, value);
      } catch (JSONException e) {

        throw new DataAccessException(-121615, e,
          new String[] { String.valueOf(path) });
      }
    }
  }

  /**
   * This method provides minimum and maximum versions of browser supported by the
   * application.
   *
   * @param propKey
   *          The property key.
   * @return The min/max browser versions.
   */
  private double getMinOrMaxBrowserVersion(final String propKey)
    throws DataAccessException {

    double minOrMaxVersion = 0;

    String propVal =
      OptimalBrowserConfigurationUtil.getOptimalBrowserConfigProp(propKey, false);

    if (!StringUtil.isNullOrEmpty(propVal)) {

      try {

        // Double.valueOf accepts decimal text, so "11" gives 11.0 and "96.5" gives 96.5. A bad
        // value only traces a warning and leaves 0, so a misconfigured bound never stops the
        // response.
        minOrMaxVersion = Double.valueOf(propVal);
      } catch (NumberFormatException e) {

        handleBadConfiguration(propKey);
      }
    }

    return minOrMaxVersion;
  }

  /**
   * This provides the number of days after which the next browser check
   * happens.
   *
   * @return The number of days for next browser check.
   */
  private int getNumDaysForNextBrowserCheck() throws DataAccessException {

    int numDaysNextCheck = 60; // default value

    String propVal =
      OptimalBrowserConfigurationUtil.getOptimalBrowserConfigProp(
        "optimal.browser.next.check", false);

    if (!StringUtil.isNullOrEmpty(propVal)) {

      try {

        // A non-numeric value keeps the default of 60 after a traced warning.
        numDaysNextCheck = Integer.valueOf(propVal);
      } catch (NumberFormatException e) {

        handleBadConfiguration("optimal.browser.next.check");
      }
    }

    return numDaysNextCheck;
  }

  /**
   * Traces a warning for a property with a bad value.
   *
   * @param property
   *          The property name.
   * @return The warning text.
   */
  protected String handleBadConfiguration(String property) {

    Exception exception = new DataAccessException(-120567,
      new String[] { property });

    // The warning is written only when tracing is on. The text is also returned, though the
    // callers in this class do not use it.
    if (Trace.isOn()) {
      Trace.warn(exception.toString(), new String[] {});
    }

    return exception.toString();
  }

  /**
   * This calls the navigation loaders to retrieve the dynamic attributes
   * from the server
   *
   * @param navConfig
   *          The navigation configuration.
   * @return A map of navigation node ID to its dynamic visibility.
   * @throws ClientException
   * @throws JDEException
   */
  private Map<String, Boolean> callNavigationLoaders(
    NavigationConfig navConfig) throws ClientException, JDEException {

    Map<String, Boolean> dynamicallyVisibleList =
      new HashMap<String, Boolean>();

    // Without a loader registry or nodes, no server call is made and every page keeps its static
    // visibility.
    if (navConfig.getLoaderRegistry() == null) {
      return dynamicallyVisibleList;
    }
    if (navConfig.getNodes() == null) {

      return dynamicallyVisibleList;
    }
    String loaders = navConfig.getLoaderRegistry().toString();

    StringBuffer navIdList = new StringBuffer();

    List<NavigationConfig.NavigationPage> pages =
      navConfig.getNodes().getNavigationPageList();
    for (NavigationConfig.NavigationPage page : pages) {
      // Only pages whose dynamic attribute is exactly "true" (case-sensitive) are sent, joined by
      // commas. Example: dynamic pages n1 and n3 with a static page n2 between them give "n1,n3".
      if ("true".equals(page.getCommonAttributes().getDynamic())) {

        // add comma if page is not the first dynamic page
        if (navIdList.length() != 0) {

          navIdList.append(",");
        }
        String id = page.getCommonAttributes().getId();

        navIdList.append(id);
      }
    }

    // When no page is dynamic, no server call is made and the map stays empty.
    if ("".equals(navIdList.toString())) {
      return dynamicallyVisibleList;
    }

    StateController_getState_TH controller =
      new StateController_getState_TH();

    // loader list, configuration ID, node list and state map
    controller.setFormattedProperty(12, loaders);
    controller.setFormattedProperty(3, navConfig.getId());
    controller.setFormattedProperty(9, navIdList.toString());
    controller.setFormattedProperty(10, "");

    controller.callServer();

    // returned node IDs and their visibility
    String[] navItemIds = controller.getFormattedProperties(1);

    String[] visibleResult = controller.getFormattedProperties(7);

    // IDs and visibility flags are paired by index. A flag counts as visible only when it equals
    // "true" ignoring case; any other value hides the node.
    for (int i = 0; i < navItemIds.length; i++) {

      Boolean visible = false;

      if ("true".equalsIgnoreCase(visibleResult[i])) {
        visible = true;
      }

      dynamicallyVisibleList.put(navItemIds[i], visible);
    }

    return dynamicallyVisibleList;
  }

  public List<Object> getRawList(Path path) throws DataAccessException {

    Step step = path.getStep(0);

    if (step.getSelector().equals(REFRESH_STEP)) {
      List<TabConfig.TabRefresh> refreshElements = getTabRefreshList(path);

      // Zero or several refresh elements give null rather than an empty list.
      if (refreshElements.size() != 1) {

        return null;
      }

      List<TabConfig.PageType> eventList =
        refreshElements.get(0).getAllEventList();

      List<Object> result = new ArrayList<Object>();

      for (int i = 0; i < eventList.size(); i++) {
        TabConfig.PageType eventNode = eventList.get(i);

        if (eventNode != null) {
          String pageId = eventNode.getPageId();
          boolean navigation = eventNode.isNavigation();
          boolean details = eventNode.isContext();
          boolean menuBar = eventNode.isMenuBar();
          // The shortcut panel, application and section refresh flags are always false here. Null
          // events are skipped.
          boolean ssp = false;
          boolean app = false;
          boolean sec = false;
          boolean mainContent = eventNode.isMainContent();

          result.add(new TabRefreshConfig(eventNode.getEventType(), pageId,
            navigation, details, menuBar, ssp, app, sec, mainContent));
        }
      }

      return result;
    }

    throw new DataAccessException(-121613,
      new String[] { getClass().getName(), String.valueOf(path) });
  }

  /**
   * Get's the string value of the specified attribute from the specified list
   * of attributes.
   *
   * @param attributes
   *          The list of attributes for an element.
   * @param attributeName
   *          The string name of the attribute who value is to be retrieved.
   *
   * @return The string value of the specified attribute or null if it does not
   *         exist or if the value is set to a blank string.
   */
  private String getAttribute(final NamedNodeMap attributes,
    final String attributeName) {

    Node attribute = attributes.getNamedItem(attributeName);
    String result = null;

    if (attribute != null) {
      String attributeValue = attribute.getNodeValue();

      if (!attributeValue.equals("")) {
        result = attributeValue;
      }
    }

    return result;
  }

  /**
   * Given a path return the child elements with the given tag name of the
   * tab configuration document.
   *
   * @param path
   *          The path to resolve
   * @param tagName
   *          The tag name of the child elements.
   *
   * @return The matching child elements of the document element for the tab
   *         configuration applicable to the given path.
   *
   * @throws DataAccessException
   *           Thrown if an error occurs retrieving the configuration.
   */
  private List<Element> getChildElements(final Path path, String tagName)
    throws DataAccessException {

    Step step = path.getStep(0);

    String tabId = getPredicate(path, step);
    TabConfig tabConfig = null;
    try {
      tabConfig = ClientTabConfigAccessFactory.getInstance().getTabConfig(tabId);
    } catch (ConfigurationException e) {
      throw new DataAccessException(-121614, e,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    // The tab config is converted to a DOM document on every call. Only elements with the given
    // tag name under its document element are returned.
    return XmlHelper.getChildElements(tabConfig.convertAsDocument()
      .getDocumentElement(), tagName);

  }

  /**
   * Given a path return the context list of the <code>TabConfig</code> for
   * the tab. The path should specify the unique tabId as a predicate.
   *
   * @param path
   *          The path to resolve
   *
   * @return The context list of the tab configuration applicable to the
   *         given path.
   *
   * @throws DataAccessException
   *           Thrown if an error occurs retrieving the configuration.
   */
  private List<TabConfig.Context> getDetailsList(Path path)
    throws DataAccessException {

    return getTabConfig(path).getContextList();

  }

  /**
   * Given a path return the menu list of the <code>TabConfig</code> for the
   * tab. The path should specify the unique tabId as a predicate.
   *
   * @param path
   *          The path to resolve
   *
   * @return The menu list of the tab configuration applicable to the given
   *         path.
   *
   * @throws DataAccessException
   *           Thrown if an error occurs retrieving the configuration.
   */
  private List<TabConfig.Menu> getMenuList(Path path)
    throws DataAccessException {

    return getTabConfig(path).getMenuList();

  }

  private List<TabConfig.TabRefresh> getTabRefreshList(Path path)
    throws DataAccessException {

    return getTabConfig(path).getTabRefreshList();
  }

  /**
   * Given a path return the navigation list of the <code>TabConfig</code>
   * for the tab. The path should specify the unique tabId as a predicate.
   *
   * @param path
   *          The path to resolve
   *
   * @return The navigation list of the tab configuration applicable to the
   *         given path.
   *
   * @throws DataAccessException
   *           Thrown if an error occurs retrieving the configuration.
   */
  private List<TabConfig.Navigation> getNavigationList(Path path)
    throws DataAccessException {

    return getTabConfig(path).getNavigationList();

  }

  /**
   * Given a path return the page parameter list of the
   * <code>TabConfig</code> for the tab. The path should specify the unique
   * tabId as a predicate.
   *
   * @param path
   *          The path to resolve
   *
   * @return The page parameter list of the tab configuration applicable to
   *         the given path.
   *
   * @throws DataAccessException
   *           Thrown if an error occurs retrieving the configuration.
   */
  private List<TabConfig.PageParam> getPageParamList(Path path)
    throws DataAccessException {

    return getTabConfig(path).getPageParamList();

  }

  /**
   * Given a path return the smart panel list of the <code>TabConfig</code>
   * for the tab. The path should specify the unique tabId as a predicate.
   *
   * @param path
   *          The path to resolve
   *
   * @return The smart panel list of the tab configuration applicable to the
   *         given path.
   *
   * @throws DataAccessException
   *           Thrown if an error occurs retrieving the configuration.
   */
  private List<TabConfig.SmartPanel> getSmartPanelList(Path path)
    throws DataAccessException {

    return getTabConfig(path).getSmartPanelList();

  }

  /**
   * Given a path return a <code>TabConfig</code> object for the tab.
   * The path should specify the unique tabId as a predicate.
   *
   * @param path
   *          The path to resolve
   *
   * @return The <code>TabConfig</code> object for the tab
   *         configuration applicable to the given path.
   *
   * @throws DataAccessException
   *           Thrown if an error occurs retrieving the configuration.
   */
  private TabConfig getTabConfig(Path path) throws DataAccessException {

    Step step = path.getStep(0);

    String tabId = getPredicate(path, step);

    try {
      return ClientTabConfigAccessFactory.getInstance().getTabConfig(tabId);
    } catch (ConfigurationException e) {
      throw new DataAccessException(-121614, e,
        new String[] { getClass().getName(), String.valueOf(path) });
    }
  }

  /**
   * Gets the predicate at the given index of the step.
   *
   * @param path
   *          The path being resolved
   * @param step
   *          The step holding the predicate
   * @param i
   *          The predicate index
   * @return the predicate
   * @throws DataAccessException
   *           Thrown if the predicate is missing or empty.
   */
  private String getPredicate(Path path, Step step, int i)
    throws DataAccessException {

    String predicate = (String) step.getPredicate(i);
    if ((predicate == null) || (predicate.length() == 0)) {

      throw new DataAccessException(-121613,
        new String[] { getClass().getName(), String.valueOf(path) });
    }
    return predicate;
  }

  /**
   * Gets the first predicate of the step.
   *
   * @param path
   *          The path being resolved
   * @param step
   *          The step holding the predicate
   * @return the predicate
   * @throws DataAccessException
   */
  private String getPredicate(Path path, Step step) throws DataAccessException {

    return getPredicate(path, step, 0);
  }

  /*
   * Get the page layout association for the specified application
   */
  private Map<String, PageAssociationDetails> getPageAssociationsForApp(
    Path path)
    throws DataAccessException, ParserConfigurationException {

    Document associatedTabDoc = null;
    Step step = path.getStep(0);
    String pageId = getPredicate(path, step, 0);
    String appId = getPredicate(path, step, 1);

    // an empty application ID is never sent to the server
    if (appId == null || appId.length() == 0) {
      throw new DataAccessException(-121613,
        new String[] { getClass().getName(), String.valueOf(path) });
    }
    try {
      associatedTabDoc =
        ClientTabConfigAccessFactory.getInstance().getPageAssociations(pageId,
          appId);

      return ClientTabConfigAccessFactory.getInstance()
        .getPageAssociationsAsMap(associatedTabDoc);
    } catch (ConfigurationException e) {
      throw new DataAccessException(-121614, e,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

  }

  /**
   * Looks up the text in the given property file, falling back to the text
   * itself if no localized value is found.
   */
  protected String getLocalizedText(String text, String propertyFile) {

    try {
      String localizedText =
        ClientDataAccessor
          .getInstance()
          .get(ClientPaths.APP_PROP_RESOURCE_PATH
            .extendPath(new String[] { propertyFile + "[" + text + "]" }));

      // The lookup key is <propertyFile>[<text>], for example app1.properties[Title.Key]. An empty
      // result or a DataAccessException returns the text unchanged, so an unlocalized value still
      // reaches the caller.
      if (localizedText != null && localizedText.length() > 0) {

        return localizedText;

      } else {
        return text;
      }
    } catch (DataAccessException e) {

      return text;
    }
  }

}
