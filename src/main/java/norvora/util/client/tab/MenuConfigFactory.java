package norvora.util.client.tab;

/**
 * Factory class to create the menu configuration domain objects.
 */
public final class MenuConfigFactory {

  /** Prevents instantiation */
  private MenuConfigFactory() {
    //empty
  }

  /**
   * Creates the menu configuration domain object.
   *
   * @return The menu configuration domain object.
   */
  public static MenuConfig getMenuConfigInstance() {
    // Each call returns a new, empty instance. Nothing is cached or shared.
    return new MenuConfig();
  }

  /**
   * Creates the root menu bar object.
   *
   * @return The root menu object.
   */
  public static MenuBarType getMenuBarInstance() {
    // A new menu bar with no entries and no loader registry.
    return new MenuBarType();
  }
}
