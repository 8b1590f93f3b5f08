package norvora.util.client.tab;

/**
 * Responsible for creating classes that are parsed out of the xml.
 * 
 */
public final class SectionConfigFactory {
  /**
   * Private constructor to stop instantiation
   */
  private SectionConfigFactory() {
    // Empty
  }

  /**
   * Each call returns a new, empty instance for the handler to fill.
   */
  public static SectionConfig getSectionConfigInstance() {
    return new SectionConfig();
  }

  public static SectionConfig.ShortcutRefType getShortcutRefInstance() {
    return new SectionConfig.ShortcutRefType();
  }

  public static SectionConfig.Tab getTabInstance() {
    return new SectionConfig.Tab();
  }
}
