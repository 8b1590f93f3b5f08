/*
 * Static creation methods, each returning a new, unconfigured instance of one configuration class;
 * the class itself cannot be instantiated and holds no state. getPairInstance builds the ordering
 * records that ApplicationViewConfig's add methods append to its state list.
 */
package norvora.util.client.tab;

/**
 * This factory is used to create instances of the application view
 * configuration classes.
 */
public final class ApplicationViewConfigFactory {

  /**
   * Do not create instances of this factory.
   */
  private ApplicationViewConfigFactory() {
    // do nothing.
  }

  /**
   * The new config's mode stays null until setMode is called; setMode turns null or empty input
   * into INTERNAL and upper-cases anything else.
   */
  public static ApplicationViewConfig getApplicationConfigInstance() {
    return new ApplicationViewConfig();
  }

  public static ApplicationMenu getApplicationMenuInstance() {
    return new ApplicationMenu();
  }

  public static ApplicationMenu.Help getApplicationMenuHelpInstance(ApplicationMenu menu) {
    return new ApplicationMenu.Help();
  }

  public static ApplicationMenu.Preferences getApplicationMenuPreferencesInstance(
    ApplicationMenu menu) {
    return new ApplicationMenu.Preferences();
  }

  public static ApplicationMenu.Logout getApplicationMenuLogoutInstance(ApplicationMenu menu) {
    return new ApplicationMenu.Logout();
  }

  public static ApplicationViewConfig.SectionRef getApplicationMenuSectionRefInstance() {
    return new ApplicationViewConfig.SectionRef();
  }

  public static ApplicationSearch getApplicationSearchInstance(
    ApplicationViewConfig config) {
    return new ApplicationSearch();
  }

  public static ApplicationSearch.FurtherOptionsLink getApplicationSearchFurtherOptionsLinkInstance(
    ApplicationSearch search) {
    return new ApplicationSearch.FurtherOptionsLink();
  }

  public static ApplicationSearch.SearchPage getApplicationSearchSearchPageInstance(
    ApplicationSearch search) {
    return new ApplicationSearch.SearchPage();
  }

  public static ApplicationSearch.SmartNavigator getApplicationSearchSmartNavigatorInstance(
    ApplicationSearch search) {
    return new ApplicationSearch.SmartNavigator();
  }

  /**
   * The type is a tag such as APPM, APPS or SECR, and i is the entry's position in the matching
   * list, taken as size minus one right after the add.
   */
  public static Pair getPairInstance(String type, int i) {
    return new Pair(type, i);
  }

}
