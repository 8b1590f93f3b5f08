package norvora.util.common.tab;

/**
 * Supplies the schema of menu bar configuration (menu-bar) documents (menubar-config.xsd).
 */
public class MenuBarValidator extends ConfigValidator {

  /**
   * Constructs the validator.
   */
  public MenuBarValidator() {

    super("menubar-config.xsd");
  }
}
