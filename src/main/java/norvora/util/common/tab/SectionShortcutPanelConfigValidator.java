package norvora.util.common.tab;

/**
 * Supplies the schema of section shortcut panel configuration (section-shortcut-panel) documents (section-shortcut-panel.xsd).
 */
public class SectionShortcutPanelConfigValidator extends ConfigValidator {

  /**
   * Constructs the validator.
   */
  public SectionShortcutPanelConfigValidator() {

    super("section-shortcut-panel.xsd");
  }
}
