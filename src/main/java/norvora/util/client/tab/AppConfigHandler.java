/*
 * Builds one ApplicationViewConfig from SAX start-element events, each element name choosing a
 * branch that reads that element's attributes. The fields carry parse state between events.
 * appConfig is created by the application element and used by every later branch, so that element
 * has to come first. appMenu and appSearch hold the latest menu and search, which their child
 * elements attach to. bannerMenuType and menuItem record the enclosing banner-menu and menu-item,
 * and endElement clears them. getAppConfig and getPOJOObject return the same object, which is null
 * until an application element is seen.
 */
package norvora.util.client.tab;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for an application configuration XML. A configuration consists of the
 * individual contents of the Sections that are within the application.
 */
public class AppConfigHandler extends Handler implements AppDefinitionXMLTags {

  // Object to store the application configuration obtained by the handler
  // for the parsed XML
  private ApplicationViewConfig appConfig;

  /**
   * Set by each application-menu element; the preferences, help and logout branches dereference
   * it, so they need an application-menu before them.
   */
  private ApplicationMenu appMenu;

  /**
   * Set by each application-search element; the smart-navigator, further-options-link and
   * search-page branches dereference it.
   */
  private ApplicationSearch appSearch;

  // For banner menu
  private String bannerMenuType;

  /**
   * The latest menu-item, kept so that nested param elements can add parameters to it; endElement
   * resets it to null.
   */
  private BannerMenuItem menuItem;

  @Override
  public void startElement(final String uri, final String localName,
      final String qName, final Attributes attributes) throws SAXException {

    // add an application section to the root node
    if (ElemApplication.ELEMENT_NAME.equals(localName)) {

      // Each application element replaces appConfig with the factory's instance. Elements handled
      // after it attach to whichever instance is current.
      appConfig = ApplicationViewConfigFactory.getApplicationConfigInstance();

      if (attributes != null) {

        appConfig.setId(attributes.getValue(ElemApplication.ID));

        appConfig.setLogo(attributes.getValue(ElemApplication.LOGO));

        appConfig.setNorvoraLogo(attributes
          .getValue(ElemApplication.CURAMLOGO));

        appConfig.setTitle(attributes.getValue(ElemApplication.TITLE));

        appConfig
          .setSubtitle(attributes.getValue(ElemApplication.SUBTITLE));

        appConfig.setAdminDescription(attributes
          .getValue(ElemApplication.ADMIN_DESCRIPTION));
        appConfig.setUserMessage(attributes
          .getValue(ElemApplication.USER_MESSAGE));
        // Read hide-tab-container value.
        appConfig.setHideTabContainer(attributes
          .getValue("hide-tab-container"));
        // Read header-source value.
        appConfig.setHeaderSource(attributes
          .getValue(ElemApplication.HEADER_SOURCE));
        // Read header-type value
        appConfig
          .setHeaderType(ApplicationViewConfig.HeaderTypeEnum
            .getHeaderType(attributes
              .getValue(ElemApplication.HEADER_TYPE)));
        // Read mode value
        appConfig.setMode(attributes
          .getValue(ElemApplication.MODE));
        appConfig.setLogoRequired(attributes.getValue(ElemApplication.LOGO_REQUIRED));
        appConfig.setLogoAltText(attributes.getValue(ElemApplication.LOGO_ALT_TEXT));
      }
    } else if (ElemApplicationMenu.ELEMENT_NAME.equals(localName)) {

      // The menu is attached to the config right away and kept in appMenu, so later preferences,
      // help and logout elements reach both.
      appMenu = ApplicationViewConfigFactory.getApplicationMenuInstance();
      appConfig.addApplicationMenu(appMenu);

    } else if (ElemPreferences.ELEMENT_NAME.equals(localName)) {

      final ApplicationMenu.Preferences pref = ApplicationViewConfigFactory
        .getApplicationMenuPreferencesInstance(appMenu);
      if (attributes != null) {
        pref.setTitle(attributes.getValue(ElemPreferences.TITLE));
      }
      // addPreferences also appends a PREF pair holding the item's list index to the menu's state.
      // For example, preferences, logout, help in that order give the pairs PREF 0, LOGT 0, HELP
      // 0, which keeps the document order across the three lists.
      appMenu.addPreferences(pref);

    } else if (ElemHelp.ELEMENT_NAME.equals(localName)) {
      final ApplicationMenu.Help help = ApplicationViewConfigFactory
        .getApplicationMenuHelpInstance(appMenu);
      if (attributes != null) {
        help.setTitle(attributes.getValue(ElemHelp.TITLE));
      }
      appMenu.addHelp(help);

    } else if (ElemLogout.ELEMENT_NAME.equals(localName)) {
      final ApplicationMenu.Logout logout = ApplicationViewConfigFactory
        .getApplicationMenuLogoutInstance(appMenu);
      if (attributes != null) {
        logout.setTitle(attributes.getValue(ElemLogout.TITLE));
      }
      appMenu.addLogout(logout);

    } else if (ElemApplicationSearch.ELEMENT_NAME.equals(localName)) {
      // The factory receives appConfig, and the search is also added to it below.
      appSearch = ApplicationViewConfigFactory
        .getApplicationSearchInstance(appConfig);
      if (attributes != null) {
        appSearch.setDefaultSearchPage(attributes
          .getValue(ElemApplicationSearch.DEFAULT_SEARCH_PAGE));
        appSearch.setInitialText(attributes
          .getValue(ElemApplicationSearch.INITIAL_TEXT));
      }
      appConfig.addApplicationSearch(appSearch);

    } else if (ElemSmartNavigator.ELEMENT_NAME.equals(localName)) {
      final ApplicationSearch.SmartNavigator smartNavigator = ApplicationViewConfigFactory
        .getApplicationSearchSmartNavigatorInstance(appSearch);
      if (attributes != null) {
        smartNavigator.setDescription(attributes
          .getValue(ElemSmartNavigator.DESCRIPTION));
        smartNavigator.setDefaultStr(attributes
          .getValue(ElemSmartNavigator.DEFAULT));
        smartNavigator.setInitialText(attributes
          .getValue(ElemSmartNavigator.INITIAL_TEXT));
      }
      appSearch.addSmartNavigator(smartNavigator);

    } else if (ElemFurtherOptionsLink.ELEMENT_NAME.equals(localName)) {
      final ApplicationSearch.FurtherOptionsLink link = ApplicationViewConfigFactory
        .getApplicationSearchFurtherOptionsLinkInstance(appSearch);
      if (attributes != null) {
        link.setPageId(attributes.getValue(ElemFurtherOptionsLink.PAGE_ID));
        link.setDescription(attributes
          .getValue(ElemFurtherOptionsLink.DESCRIPTION));

      }
      appSearch.addFurtherOptionsLink(link);

    } else if (ElemSearchPage.ELEMENT_NAME.equals(localName)) {
      final ApplicationSearch.SearchPage searchPage = ApplicationViewConfigFactory
        .getApplicationSearchSearchPageInstance(appSearch);
      if (attributes != null) {
        searchPage.setDefaultStr(attributes
          .getValue(ElemSearchPage.DEFAULT));
        searchPage.setDescription(attributes
          .getValue(ElemSearchPage.DESCRIPTION));
        searchPage.setInitialText(attributes
          .getValue(ElemSearchPage.INITIAL_TEXT));
        searchPage.setPageId(attributes
          .getValue(ElemSearchPage.PAGE_ID));
        searchPage.setType(attributes
          .getValue(ElemSearchPage.TYPE));

      }
      appSearch.addSearchPages(searchPage);

    } else if (ElemSectionRef.ELEMENT_NAME.equals(localName)) {
      // Section refs need no enclosing state; each one goes straight onto appConfig in document
      // order.
      final ApplicationViewConfig.SectionRef sectionRef = ApplicationViewConfigFactory
        .getApplicationMenuSectionRefInstance();
      if (attributes != null) {
        sectionRef.setId(attributes.getValue(ElemSectionRef.ID));
      }
      appConfig.addSectionRef(sectionRef);

    } else if (ElemLandingPage.ELEMENT_NAME.equals(localName)) {
      // Landing page and timeout warning are set only when attributes are present. A later element
      // of the same kind is set again on the config.
      if (attributes != null) {
        final LandingPage landingPage = new LandingPage(
          attributes.getValue(ElemLandingPage.TITLE),
          attributes.getValue(ElemLandingPage.ICON),
          attributes.getValue(ElemLandingPage.PAGEID));
        appConfig.setLandingPage(landingPage);
      }
    } else if (ElemTimeoutWarning.ELEMENT_NAME.equals(localName)) {
      if (attributes != null) {
        final TimeoutWarning timeoutWarning = new TimeoutWarning(
          attributes.getValue(ElemTimeoutWarning.TITLE),
          attributes.getValue(ElemTimeoutWarning.USER_MESSAGE),
          attributes.getValue(ElemTimeoutWarning.EXPIRED_USER_MESSAGE),
          attributes.getValue(ElemTimeoutWarning.CONTINUE_BTN),
          attributes.getValue(ElemTimeoutWarning.QUIT_BTN),
          attributes.getValue(ElemTimeoutWarning.DISMISS_BTN),
          attributes.getValue(ElemTimeoutWarning.TIMEOUT),
          attributes.getValue(ElemTimeoutWarning.WIDTH),
          attributes.getValue(ElemTimeoutWarning.HEIGHT));
        appConfig.setTimeoutWarning(timeoutWarning);
      }
    } else if (ElemBannerMenu.ELEMENT_NAME.equals(localName)) {
      // Type cannot be null as per the schema.
      bannerMenuType = attributes.getValue(ElemBannerMenu.TYPE);
      String title;
      String pageId;

      // The banner menu is stored under its type. That type stays in bannerMenuType until the
      // banner-menu ends, so nested menu items know which menu to join.
      title = attributes.getValue(ElemBannerMenu.TITLE);
      pageId = attributes.getValue(ElemBannerMenu.PAGEID);
      final BannerMenu bannerMenu = new BannerMenu(bannerMenuType, title,
        pageId);
      appConfig.setBannerMenu(bannerMenuType, bannerMenu);
    } else if (ElemMenuItem.ELEMENT_NAME.equals(localName)) {
      String id;
      String icon;
      String title;
      String text;
      String pageId;
      String openAs;
      String hiddenType;

      // Unlike the branches above, the banner-menu, menu-item, param and navigation branches read
      // attributes without a null check.
      id = attributes.getValue(ElemMenuItem.ID);
      icon = attributes.getValue(ElemMenuItem.ICON);
      title = attributes.getValue(ElemMenuItem.TITLE);
      text = attributes.getValue(ElemMenuItem.TEXT);
      pageId = attributes.getValue(ElemMenuItem.PAGEID);
      openAs = attributes.getValue(ElemMenuItem.OPEN_AS);
      hiddenType = attributes.getValue(ElemMenuItem.HIDDEN_TYPE);

      // Create the menu item for the selected type
      menuItem = new BannerMenuItem(id, title, text, icon, pageId,
        openAs, hiddenType);
      // Add to the banner menu config
      if (bannerMenuType != null) {
        // Looks up the banner menu stored under the same type when its banner-menu element
        // started. A menu-item outside any banner-menu is still kept in menuItem but added
        // nowhere.
        appConfig.getBannerMenu(bannerMenuType).addBannerMenuItem(menuItem);
        // Set logout page if type is person and attribute logout is set
        // to true
        if ("person".equals(bannerMenuType) &&
          "true".equalsIgnoreCase(attributes.getValue(ElemMenuItem.LOGOUT))) {
          // Applies only to the person banner menu. The logout value is compared ignoring case, so
          // "TRUE" counts and "yes" does not; a later matching item replaces an earlier page id.
          appConfig.setBannerMenuItemlogoutPage(pageId);
        }
      }
    } else if (ElemParam.ELEMENT_NAME.equals(localName)) {
      String name;
      String value;
      name = attributes.getValue(ElemParam.NAME);
      value = attributes.getValue(ElemParam.VALUE);
      // Add the parameter only when inside a menu item of a banner menu
      if (bannerMenuType != null && menuItem != null) {
        // Both checks must pass. A param after its menu-item has ended, or inside a menu-item with
        // no banner-menu around it, is dropped.
        menuItem.addParameter(name, value);
      }
    } else if (ElemNavigation.ELEMENT_NAME.equals(localName)) {

      String id;
      String width;

      // Every navigation element sets the bar width again, so the last one's width wins, while
      // each id is added as a navigation reference.
      id = attributes.getValue(ElemNavigation.ID);
      width = attributes.getValue(ElemNavigation.WIDTH);

      // set the width in the applicationviewconfig.
      appConfig.setNavigationBarWidth(width);

      // add the navigation reference
      appConfig.addNavigationRef(id);
    }
  }

  @Override
  public void endElement(final String uri, final String localName,
      final String qName) throws SAXException {

    // Clearing this state at the end tags confines params and menu items to their enclosing
    // elements.
    if (ElemBannerMenu.ELEMENT_NAME.equals(localName)) {
      bannerMenuType = null;
    } else if (ElemMenuItem.ELEMENT_NAME.equals(localName)) {
      menuItem = null;
    }

  }

  /**
   * Returns the config being built, including partial state if the parse stopped early.
   */
  public ApplicationViewConfig getAppConfig() {
    return appConfig;
  }

  @Override
  public XMLDocumentObject getPOJOObject() {
    return appConfig;
  }

}
