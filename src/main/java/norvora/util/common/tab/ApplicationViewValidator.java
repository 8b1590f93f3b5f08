package norvora.util.common.tab;

/**
 * Supplies the schema of application configuration (application) documents (application-config.xsd).
 */
public class ApplicationViewValidator extends ConfigValidator {

  /**
   * Constructs the validator.
   */
  public ApplicationViewValidator() {

    super("application-config.xsd");
  }
}
