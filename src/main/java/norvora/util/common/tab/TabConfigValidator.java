package norvora.util.common.tab;

/**
 * Supplies the schema of tab configuration (tab-config) documents (tab-config.xsd).
 */
public class TabConfigValidator extends ConfigValidator {

  /**
   * Constructs the validator.
   */
  public TabConfigValidator() {

    super("tab-config.xsd");
  }
}
