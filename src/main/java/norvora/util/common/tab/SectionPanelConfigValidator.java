package norvora.util.common.tab;

/**
 * Supplies the schema of section configuration (section) documents (section-config.xsd).
 */
public class SectionPanelConfigValidator extends ConfigValidator {

  /**
   * Constructs the validator.
   */
  public SectionPanelConfigValidator() {

    super("section-config.xsd");
  }
}
