package norvora.util.client.tab;

/**
 * The application definition XML tags. The application definition is a declarative definition of
 * the IEG user interface markup that must be constructed. It contains naming and a declaration of
 * content.
 */

public interface AppDefinitionXMLTags {
  /**
   * AppConfigHandler matches elements by local name only and never compares them with this
   * namespace.
   */
  static final String APPLICATION_NAMESPACE = "http://www.vendor.example/util/client/application-config";

  /**
   * The application element.
   */
  public static interface ElemApplication {

    /** The element name. */
    static final String ELEMENT_NAME = "application";

    /** The id attribute. */
    static final String ID = "id";

    /** The logo. */
    static final String LOGO = "logo";

    /** The norvora-logo attribute */
    static final String CURAMLOGO = "norvora-logo";

    /** The title attribute */
    static final String TITLE = "title";

    /** The subtitle attribute */
    static final String SUBTITLE = "subtitle";

    /** The admin-description attribute */
    static final String ADMIN_DESCRIPTION = "admin-description";

    /** The user message attribute */
    static final String USER_MESSAGE = "user-message";

    /** The header-type attribute */
    static final String HEADER_TYPE = "header-type";
    /** The header-source attribute */
    static final String HEADER_SOURCE = "header-source";
    /** The mode attribute */
    static final String MODE = "mode";
    /** The logo-required attribute */
    static final String LOGO_REQUIRED = "logo-required";
    /** The logo-alt-text attribute */
    static final String LOGO_ALT_TEXT = "logo-alt-text";
  }

  /**
   * The application menu element.
   */
  public static interface ElemApplicationMenu {

    /** The element name. */
    static final String ELEMENT_NAME = "application-menu";

  }

  /**
   * The preferences element.
   */
  public static interface ElemPreferences {

    /** The element name. */
    static final String ELEMENT_NAME = "preferences";

    /** The title attribute */
    static final String TITLE = "title";

  }

  /**
   * The help element.
   */
  public static interface ElemHelp {

    /** The element name. */
    static final String ELEMENT_NAME = "help";

    /** The title attribute */
    static final String TITLE = "title";

  }

  /**
   * The logout element.
   */
  public static interface ElemLogout {

    /** The element name. */
    static final String ELEMENT_NAME = "logout";

    /** The title attribute */
    static final String TITLE = "title";

  }

  /**
   * The application search element.
   */
  public static interface ElemApplicationSearch {

    /** The element name. */
    static final String ELEMENT_NAME = "application-search";

    /** The default search attribute */
    static final String DEFAULT_SEARCH_PAGE = "default-search-page";
    /** the initial text for search page */
    static final String INITIAL_TEXT = "initial-text";

  }

  /**
   * The smart navigator element.
   */
  public static interface ElemSmartNavigator {

    /** The element name. */
    static final String ELEMENT_NAME = "smart-navigator";

    /** The description */
    static final String DESCRIPTION = "description";
    /** the initial text for smart navigator */
    static final String INITIAL_TEXT = "initial-text";
    /** the default value for smart navigator */
    static final String DEFAULT = "default";

  }

  /**
   * The search pages element.
   */
  public static interface ElemSearchPages {

    /** The element name. */
    static final String ELEMENT_NAME = "search-pages";

  }

  /**
   * The search page element.
   */
  public static interface ElemSearchPage {

    /** The element name. */
    static final String ELEMENT_NAME = "search-page";

    /** The type attribute */
    static final String TYPE = "type";

    /** The description attribute */
    static final String DESCRIPTION = "description";

    /** The page id attribute */
    static final String PAGE_ID = "page-id";

    /** the initial text for search page */
    static final String INITIAL_TEXT = "initial-text";

    /**
     * An attribute that defines the search page should be the default option.
     */
    static final String DEFAULT = "default";

  }

  /**
   * The further options element.
   */
  public static interface ElemFurtherOptionsLink {

    /** The element name. */
    static final String ELEMENT_NAME = "further-options-link";

    /** The description attribute */
    static final String DESCRIPTION = "description";

    /** The page id attribute */
    static final String PAGE_ID = "page-id";

  }

  /**
   * The section ref element.
   */
  public static interface ElemSectionRef {

    /** The element name. */
    static final String ELEMENT_NAME = "section-ref";

    /** The ID attribute */
    static final String ID = "id";
  }

  /**
   * Landing page element. The three attributes are passed to LandingPage only when attributes are
   * present. ApplicationConfigUtils reads the page id and looks up the title as a property key.
   */
  public static interface ElemLandingPage {

    /** The element name. */
    static final String ELEMENT_NAME = "landing-page";

    /** The title attribute */
    static final String TITLE = "title";

    /** The icon attribute */
    static final String ICON = "icon";

    /** The pageid attribute */
    static final String PAGEID = "page-id";
  }

  /**
   * Timeout warning element. All nine values are passed to TimeoutWarning as raw strings in the
   * order listed here, so timeout, width and height are not parsed or range-checked at this point.
   */
  public static interface ElemTimeoutWarning {

    /** The element name. */
    static final String ELEMENT_NAME = "timeout-warning";

    /** The title attribute */
    static final String TITLE = "title";

    /** The user message attribute */
    static final String USER_MESSAGE = "user-message";

    /** The expired user message attribute */
    static final String EXPIRED_USER_MESSAGE = "expired-user-message";

    /** The continue button text attribute */
    static final String CONTINUE_BTN = "continue-button";

    /** The quit button text attribute */
    static final String QUIT_BTN = "quit-button";

    /** The dismiss button text attribute */
    static final String DISMISS_BTN = "dismiss-button";

    /** The timeout period attribute */
    static final String TIMEOUT = "timeout";

    /** The width attribute */
    static final String WIDTH = "width";

    /** The height attribute */
    static final String HEIGHT = "height";
  }

  /**
   * Banner menu element. The type value is the key the handler uses to register the menu and later
   * to find it for each menu-item. The "person" type also enables the logout-page rule.
   */
  public static interface ElemBannerMenu {

    /** The element name. */
    static final String ELEMENT_NAME = "banner-menu";

    /** The menu type attribute */
    static final String TYPE = "type";

    /** The title attribute */
    static final String TITLE = "title";

    /** The pageId attribute */
    static final String PAGEID = "page-id";

  }

  /**
   * Banner menu item element. The hidden type name is camel case, unlike the others, and must
   * match the document exactly. The logout value counts only when it equals "true" in any case,
   * and only for items in a "person" banner menu.
   */
  public static interface ElemMenuItem {

    /** The element name. */
    static final String ELEMENT_NAME = "menu-item";

    /** The id attribute */
    static final String ID = "id";

    /** The icon attribute */
    static final String ICON = "icon";

    /** The title attribute */
    static final String TITLE = "title";

    /** The text attribute */
    static final String TEXT = "text";

    /** The pageId attribute */
    static final String PAGEID = "page-id";

    /** The openAs attribute */
    static final String OPEN_AS = "open-as";

    /** The hiddenForUserType attribute */
    static final String HIDDEN_TYPE = "hiddenForUserType";

    /**
     * Defines whether logout occurs for this menu item.
     */
    static final String LOGOUT = "logout";

  }

  /**
   * Name/value parameter element. It is kept only while inside a menu-item within a banner-menu;
   * anywhere else it is ignored.
   */
  public static interface ElemParam {

    /** The element name. */
    static final String ELEMENT_NAME = "param";

    /** The name attribute */
    static final String NAME = "name";

    /** The value attribute */
    static final String VALUE = "value";

  }

  /**
   * Navigation element. Its id is added to the navigation references, and its width replaces any
   * earlier width.
   */
  public static interface ElemNavigation {

    /** The element name. */
    static final String ELEMENT_NAME = "navigation";
    /** The id attribute */
    static final String ID = "id";
    /** The width attribute */
    static final String WIDTH = "width";
  }
}
