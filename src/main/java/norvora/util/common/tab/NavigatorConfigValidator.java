package norvora.util.common.tab;

/**
 * Supplies the schema of navigation configuration (navigation) documents (navigation-config.xsd).
 */
public class NavigatorConfigValidator extends ConfigValidator {

  /**
   * Constructs the validator.
   */
  public NavigatorConfigValidator() {

    super("navigation-config.xsd");
  }
}
