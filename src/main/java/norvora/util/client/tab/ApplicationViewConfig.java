package norvora.util.client.tab;

import norvora.util.common.util.StringUtils;
import norvora.util.resources.XMLParserCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

/**
 * Application view configuration. convertAsDocument builds the XML by walking the state list, so
 * element order follows the order of the add calls.
 */
public class ApplicationViewConfig implements XMLDocumentObject {

  /** The constant used for Serialization */
  private static final long serialVersionUID = 1L;

  /** The Unique id that is assigned to application config
  *  root element
  */
  private String id;

  /** Norvora logo url for the application.
   */
  private String norvoraLogo;

  /** Logo Url for the application.
   */
  private String logo;

  /** Whether the logo is required.
   */
  private String logoRequired;

  /**
   * Written as logo-alt-text only when it is neither null nor empty.
   */
  private String logoAltText;

  /** Subtitle for the application, ex: Administration console.
   */
  private String subtitle;

  /** Title of the application
   */
  private String title;

  /** Description for the admin console */
  private String adminDescription;

  /** Text of the user message */
  private String userMessage;

  /** The mode of the application, stored in upper case.
   *  Defaults to INTERNAL when no mode is given.
   */
  private String mode;

  /** link to source of the header page */
  private String headerSource;

  /** The setting for hide tab container used to specify whether tab bar
   *  should be hidden/shown.
   */
  private String hideTabContainer;

  /** The header type.
   *
   */
  private HeaderTypeEnum headerType;

  /** List used to hold Application Menu Config instances */
  private List<ApplicationMenu> applicationMenuList = new ArrayList<>();

  /** List used to hold Application Search Config instances */
  private List<ApplicationSearch> applicationSearchList = new ArrayList<>();

  /** List used to hold Section Ref Config instances */
  private List<SectionRef> sectionRefList = new ArrayList<>();

  /**
   * The landing page, timeout warning, banner menus, navigation refs and bar width are not written
   * by convertAsDocument.
   */
  private LandingPage landingPage;

  private TimeoutWarning timeoutWarning;

  private String bannerMenuItemlogoutPage;

  /**
   * Keyed by menu type. Setting a menu for a type that is already present replaces the earlier
   * one.
   */
  private final Map<String, BannerMenu> bannerMenus = new HashMap<>();

  private final List<String> navigationRefList = new ArrayList<>();

  private String navigationBarWidth;

  /** List of pair objects used to hold the State of application
   *  view configuration content
   */
  private List<Pair> state = new ArrayList<>();

  public final List<Pair> getState() {
    return state;
  }

  /**
   * The new list replaces the recorded order. Every Pair index must still point into the matching
   * list, or convertAsDocument fails with a RuntimeException.
   */
  public final void setState(List<Pair> stateList) {
    this.state = stateList;
  }

  public static enum HeaderTypeEnum {

    STATIC("static"), DYNAMIC("dynamic");

    private final String type;

    private HeaderTypeEnum(final String typeStr) {
      type = typeStr;
    }

    public String getType() {
      return type;
    }

    /**
     * Matching is exact and case-sensitive against "static" or "dynamic". Null or any other value
     * returns null.
     */
    public static HeaderTypeEnum getHeaderType(String mType) {
      HeaderTypeEnum result = null;
      for (final HeaderTypeEnum element : values()) {
        if (element.getType().equals(mType)) {
          result = element;
          break;
        }
      }
      return result;

    }

  }

  public static class SectionRef {

    private String id;

    /**
     * Getter for Section Ref Id;
     *
     * @return Section Ref id
     */
    public final String getId() {
      return id;
    }

    /**
     * Setter for Section Ref Id
     *
     * @param idStr  the Section Ref Id to set
     */
    public final void setId(String idStr) {
      this.id = idStr;
    }
  }

  public final String getId() {
    return id;
  }

  /**
   * @param idStr
   *          the id to set
   */
  public final void setId(String idStr) {
    this.id = idStr;
  }

  /**
   * Null or empty input gives "INTERNAL". Other input is upper-cased with the default locale, so
   * "admin" becomes "ADMIN".
   */
  public final void setMode(String modeIn) {
    if (modeIn == null || modeIn.length() == 0) {
      this.mode = "INTERNAL";
    } else {
      this.mode = modeIn.toUpperCase();
    }
  }

  public String getMode() {
    return mode;
  }

  /**
   * @return the norvoraLogo
   */
  public final String getNorvoraLogo() {
    return norvoraLogo;
  }

  /**
   * @param norvoraLogoStr
   *          the norvoraLogo to set
   */
  public final void setNorvoraLogo(String norvoraLogoStr) {
    this.norvoraLogo = norvoraLogoStr;
  }

  /**
   * @return the logo
   */
  public final String getLogo() {
    return logo;
  }

  /**
   * @param logoStr
   *          the logo to set
   */
  public final void setLogo(String logoStr) {
    this.logo = logoStr;
  }

  public final void setLogoRequired(String logoRequiredStr) {
    this.logoRequired = logoRequiredStr;
  }

  public final String getLogoRequired() {
    return logoRequired;
  }

  public final void setLogoAltText(String logoAltText) {
    this.logoAltText = logoAltText;
  }

  public final String getLogoAltText() {
    return logoAltText;
  }

  /**
   * @return the subtitle
   */
  public final String getSubtitle() {
    return subtitle;
  }

  /**
   * @param subTitle
   *          the subtitle to set
   */
  public final void setSubtitle(String subTitle) {
    this.subtitle = subTitle;
  }

  /**
   * @return the title
   */
  public final String getTitle() {
    return title;
  }

  /**
   * @param titleStr
   *          the title to set
   */
  public final void setTitle(String titleStr) {
    this.title = titleStr;
  }

  /**
   * @return the adminDescription
   */
  public final String getAdminDescription() {
    return adminDescription;
  }

  /**
   * @param adminDescriptionStr
   *          the adminDescription to set
   */
  public final void setAdminDescription(String adminDescriptionStr) {
    this.adminDescription = adminDescriptionStr;
  }

  /**
   * @return the userMessage
   */
  public final String getUserMessage() {
    return userMessage;
  }

  /**
   * @param userMsg
   *          the userMessage to set
   */
  public final void setUserMessage(String userMsg) {
    this.userMessage = userMsg;
  }

  public final String getHeaderSource() {
    return headerSource;
  }

  public final void setHeaderSource(String headerSrc) {
    this.headerSource = headerSrc;
  }

  public final String getHideTabContainer() {
    return hideTabContainer;
  }

  public final void setHideTabContainer(String hideTabContainr) {
    this.hideTabContainer = hideTabContainr;
  }

  public final HeaderTypeEnum getHeaderType() {
    return headerType;
  }

  public final void setHeaderType(HeaderTypeEnum headerTyp) {
    this.headerType = headerTyp;
  }

  /**
   * @return the applicationMenuList
   */
  public final List<ApplicationMenu> getApplicationMenuList() {
    return applicationMenuList;
  }

  /**
   * Records ("APPM", index) so the menu is written in its add position relative to searches and
   * section refs.
   */
  public final void addApplicationMenu(ApplicationMenu m) {
    getApplicationMenuList().add(m);
    state.add(ApplicationViewConfigFactory.getPairInstance("APPM",
      this.getApplicationMenuList().size() - 1));
  }

  public final void addApplicationSearch(ApplicationSearch s) {
    getApplicationSearchList().add(s);
    state.add(ApplicationViewConfigFactory.getPairInstance("APPS",
      this.getApplicationSearchList().size() - 1));
  }

  public final void addSectionRef(SectionRef s) {
    getSectionRefList().add(s);
    state.add(ApplicationViewConfigFactory.getPairInstance("SECR",
      getSectionRefList().size() - 1));

  }

  /**
   * @param applicationMenuLst
   *          the applicationMenuList to set
   */
  public final void setApplicationMenuList(
    List<ApplicationMenu> applicationMenuLst) {
    // The state list is left unchanged, so existing "APPM" indexes now point into the new list.
    this.applicationMenuList = applicationMenuLst;
  }

  /**
   * @return the applicationSearchList
   */
  public final List<ApplicationSearch> getApplicationSearchList() {
    return applicationSearchList;
  }

  /**
   * @param applicationSearchLst
   *          the applicationSearchList to set
   */
  public final void setApplicationSearchList(
    List<ApplicationSearch> applicationSearchLst) {
    // The state list is left unchanged, so existing "APPS" indexes now point into the new list.
    this.applicationSearchList = applicationSearchLst;
  }

  /**
   * @return the sectionRefList
   */
  public final List<SectionRef> getSectionRefList() {
    return sectionRefList;
  }

  /**
   * @param sectionRefLst
   *          the sectionRefList to set
   */
  public final void setSectionRefList(List<SectionRef> sectionRefLst) {
    // The state list is left unchanged, so existing "SECR" indexes now point into the new list.
    this.sectionRefList = sectionRefLst;
  }

  /*
   * (non-Javadoc)
   *
   * @see norvora.util.client.tab.XMLDocumentObject#convertAsDocument()
   */
  @Override
  public final Document convertAsDocument() {

    Document doc = null;
    final String prefix = "ac";
    final String nsURI = AppDefinitionXMLTags.APPLICATION_NAMESPACE;

    try {

      final DocumentBuilder docBuilder = XMLParserCache
        .getDocumentBuilder(true);
      final DOMImplementation domImplementation = docBuilder
        .getDOMImplementation();
      // The root element is created in the namespace, and the prefix is set on it afterwards so it
      // is written as ac:application.
      doc = domImplementation.createDocument(nsURI, "application", null);

      // Set namespace to root element
      final Element root = doc.getDocumentElement();
      root.setPrefix(prefix);

      setRootElementAttributes(root);

      // Only items recorded in state are written, each in its recorded position. A type code other
      // than APPM, APPS or SECR adds nothing.
      for (final Pair p : state) {

        if (p.getType().equals("APPM")) {
          // Creating application-menu node
          final Element appMElem = createElement(prefix, doc,
            "application-menu");

          final ApplicationMenu menu = this.applicationMenuList
            .get(p.getIndex());

          // The menu's own state sets the order of its preferences, help and logout children.
          for (final Pair mState : menu.getState()) {

            if (mState.getType().equals("PREF")) {

              // Creating application-menu.preferences node
              final Element prefElem = createElement(prefix, doc, "preferences");

              // Only null suppresses the title. An empty title is still written, unlike the root
              // attributes, which also skip empty values.
              if (this.applicationMenuList.get(p.getIndex())
                .getPreferencesList().get(mState.getIndex()).getTitle() != null) {
                prefElem.setAttribute("title", this.applicationMenuList
                  .get(p.getIndex()).getPreferencesList().get(mState.getIndex())
                  .getTitle());
              }
              appMElem.appendChild(prefElem);

            } else if (mState.getType().equals("HELP")) {

              // Creating application-menu.help node
              final Element helpElem = createElement(prefix, doc, "help");
              if (this.applicationMenuList.get(p.getIndex()).getHelpList()
                .get(mState.getIndex()).getTitle() != null) {
                helpElem.setAttribute("title", this.applicationMenuList
                  .get(p.getIndex()).getHelpList().get(mState.getIndex())
                  .getTitle());
              }

              appMElem.appendChild(helpElem);

            } else if (mState.getType().equals("LOGT")) {
              // Creating application-menu.logout node
              final Element logoutElem = createElement(prefix, doc, "logout");
              if (this.applicationMenuList.get(p.getIndex()).getLogoutList()
                .get(mState.getIndex()).getTitle() != null) {
                logoutElem.setAttribute("title", this.applicationMenuList
                  .get(p.getIndex()).getLogoutList().get(mState.getIndex())
                  .getTitle());
              }
              appMElem.appendChild(logoutElem);
            }
          }
          // Append application-menu in the root node
          root.appendChild(appMElem);

        } else if (p.getType().equals("APPS")) {
          // Creating application-search node
          final Element searchElem = createElement(prefix, doc,
            "application-search");

          if (this.applicationSearchList.get(p.getIndex())
            .getDefaultSearchPage() != null) {
            searchElem.setAttribute("default-search-page",
              this.applicationSearchList.get(p.getIndex())
                .getDefaultSearchPage());
          }
          if (this.applicationSearchList.get(p.getIndex()).getInitialText() != null) {
            searchElem.setAttribute("initial-text",
              this.applicationSearchList.get(p.getIndex()).getInitialText());
          }

          // Counts the search pages written. The search-pages wrapper is appended once, when the
          // count reaches the list size. With no search pages, or fewer SPG entries than pages,
          // the wrapper is never added.
          int searchPageCount = 0;
          final Element searchPagesElem = createElement(prefix, doc,
            "search-pages");
          for (final Pair appSearchPair : this.applicationSearchList
            .get(p.getIndex()).getState()) {

            if (appSearchPair.getType().equals("SPG")) {

              final ApplicationSearch.SearchPage searchPage = this.applicationSearchList
                .get(p.getIndex()).getSearchPages().get(appSearchPair.getIndex());

              // Creating application-search.search-pages.search-page node
              final Element spElem = createElement(prefix, doc, "search-page");
              if (searchPage.getType() != null) {
                spElem.setAttribute("type", searchPage.getType());
              }
              if (searchPage.getDescription() != null) {
                spElem.setAttribute("description", searchPage.getDescription());
              }
              if (searchPage.getPageId() != null) {
                spElem.setAttribute("page-id", searchPage.getPageId());
              }
              if (searchPage.getInitialText() != null) {
                spElem.setAttribute("initial-text", searchPage.getInitialText());
              }
              if (searchPage.getDefaultStr() != null) {
                spElem.setAttribute("default", searchPage.getDefaultStr());
              }
              // Append search-page in search-pages node
              searchPageCount++;
              searchPagesElem.appendChild(spElem);
              // Appending at this point places search-pages after any links or navigators that
              // came before the last search page in state.
              if (searchPageCount == this.applicationSearchList.get(p.getIndex())
                .getSearchPages().size()) {
                // Append search-pages in the search node
                searchElem.appendChild(searchPagesElem);
              }

            } else if (appSearchPair.getType().equals("FOPL")) {

              final ApplicationSearch.FurtherOptionsLink fol = this.applicationSearchList
                .get(p.getIndex()).getFurtherOptionsLink().get(appSearchPair.getIndex());
              // Creating application-search.further-options-link node
              final Element folElem = createElement(prefix, doc,
                "further-options-link");
              if (fol.getDescription() != null) {
                folElem.setAttribute("description", fol.getDescription());
              }
              if (fol.getPageId() != null) {
                folElem.setAttribute("page-id", fol.getPageId());
              }

              // Append further-options-link in the search node
              searchElem.appendChild(folElem);
            } else if (appSearchPair.getType().equals("SN")) {

              final ApplicationSearch.SmartNavigator smartNavigator = this.applicationSearchList
                .get(p.getIndex()).getSmartNavigator().get(appSearchPair.getIndex());
              // Creating application-search.smart-navigator node
              final Element smartNavigatorElement = createElement(prefix, doc,
                "smart-navigator");
              if (smartNavigator.getDescription() != null) {
                smartNavigatorElement.setAttribute("description",
                  smartNavigator.getDescription());
              }
              if (smartNavigator.getInitialText() != null) {
                smartNavigatorElement.setAttribute("initial-text",
                  smartNavigator.getInitialText());
              }
              if (smartNavigator.getDefaultStr() != null) {
                smartNavigatorElement.setAttribute("default",
                  smartNavigator.getDefaultStr());
              }
              // Append smart-navigator in the search node
              searchElem.appendChild(smartNavigatorElement);
            }
          } // END of the processing for state of search pages
          // Append application-search in the root node
          root.appendChild(searchElem);

        } else if (p.getType().equals("SECR")) {
          final Element sectionRefElem = createElement(prefix, doc,
            "section-ref");
          if (this.getSectionRefList().get(p.getIndex()).getId() != null) {
            sectionRefElem.setAttribute("id",
              this.getSectionRefList().get(p.getIndex()).getId());
          }
          root.appendChild(sectionRefElem);
        }

      }// END of the Processing for state of the root
      // The document URI is set to the namespace URI, not to a file location.
      doc.setDocumentURI(nsURI);

    } catch (final Exception e) {

      // Every failure is rethrown unchecked, including an index in state that does not match its
      // list.
      throw new RuntimeException(e);
    }
    return doc;

  }

  public BannerMenu getBannerMenu(String type) {
    return bannerMenus.get(type);
  }

  public void setBannerMenu(String type, BannerMenu menu) {
    bannerMenus.put(type, menu);
  }

  public LandingPage getLandingPage() {
    return landingPage;
  }

  public void setTimeoutWarning(TimeoutWarning timeoutWarning) {
    this.timeoutWarning = timeoutWarning;
  }

  public TimeoutWarning getTimeoutWarning() {
    return timeoutWarning;
  }

  public String getBannerMenuItemlogoutPage() {
    return bannerMenuItemlogoutPage;
  }

  public void setBannerMenuItemlogoutPage(String bannerMenuItemlogoutPage) {
    this.bannerMenuItemlogoutPage = bannerMenuItemlogoutPage;
  }

  public void setLandingPage(LandingPage landingPageIn) {
    landingPage = landingPageIn;
  }

  public List<String> getNavigationRefList() {
    return navigationRefList;
  }

  public void addNavigationRef(String navigationRef) {
    navigationRefList.add(navigationRef);
  }

  public String getNavigationBarWidth() {
    return navigationBarWidth;
  }

  public void setNavigationBarWidth(String navigationBarWidth) {
    this.navigationBarWidth = navigationBarWidth;
  }

  /**
   * Every child element gets the same namespace and "ac" prefix as the root.
   */
  private Element createElement(final String prefix, final Document doc,
    final String elementName) {

    final String nsURI = AppDefinitionXMLTags.APPLICATION_NAMESPACE;

    final Element elem = doc.createElementNS(nsURI, elementName);
    elem.setPrefix(prefix);
    return elem;
  }

  /**
   * String attributes are skipped when null or empty. header-type is skipped only when null, and
   * is written as its lower-case type string.
   */
  private void setRootElementAttributes(final Element root) {
    // Set id attribute for application Node
      if (!StringUtils.isNullOrEmpty(id)) {
        root.setAttribute("id", id);
      }

      // Set norvora-logo attribute for application Node
      if (!StringUtils.isNullOrEmpty(norvoraLogo)) {
        root.setAttribute("norvora-logo", norvoraLogo);
      }

      // Set logo attribute for application Node
      if (!StringUtils.isNullOrEmpty(logo)) {
        root.setAttribute("logo", logo);
      }

      // Set title attribute for application Node
      if (!StringUtils.isNullOrEmpty(title)) {
        root.setAttribute("title", title);
      }

      // Set subtitle attribute for application Node
      if (!StringUtils.isNullOrEmpty(subtitle)) {
        root.setAttribute("subtitle", subtitle);
      }

      // Set Admin Desc attribute for application Node
      if (!StringUtils.isNullOrEmpty(adminDescription)) {
        root.setAttribute("admin-description", adminDescription);
      }

      // Set User Message attribute for application Node
      if (!StringUtils.isNullOrEmpty(userMessage)) {
        root.setAttribute("user-message", userMessage);
      }

      // Set Header Source attribute for application Node
      if (!StringUtils.isNullOrEmpty(headerSource)) {
        root.setAttribute("header-source", headerSource);
      }

      // Set HideTabContainer attribute for application Node
      if (!StringUtils.isNullOrEmpty(hideTabContainer)) {
        root.setAttribute("hide-tab-container", hideTabContainer);
      }

      // Set HeaderType attribute for application Node
      if (this.headerType != null) {
        root.setAttribute("header-type", this.headerType.getType());
      }
      // Set LogoRequired attribute for application Node
      if (!StringUtils.isNullOrEmpty(logoRequired)) {
        root.setAttribute("logo-required", logoRequired);
      }
      if (!StringUtils.isNullOrEmpty(logoAltText)) {
        root.setAttribute("logo-alt-text", logoAltText);
      }

    }// end of setRootElementAttributes()

  /**
   * Writes the document to System.out. Errors are printed to System.err and never thrown.
   */
  @SuppressWarnings("unused")
  private void printDocument(final String titleStr, final Document doc) {

    try {

      // For Printing the Document Object
      final DocumentBuilderFactory factory = DocumentBuilderFactory
        .newInstance();
      final DocumentBuilder builder = factory.newDocumentBuilder();
      final DOMImplementation impl = builder.getDOMImplementation();

      final DOMImplementationLS ls = (DOMImplementationLS) impl;
      final LSSerializer lss = ls.createLSSerializer();
      final LSOutput lso = ls.createLSOutput();
      lso.setByteStream(System.out);
      lss.write(doc, lso);

    } catch (final Exception e) {
      e.printStackTrace(System.err);
    }

  }
}
