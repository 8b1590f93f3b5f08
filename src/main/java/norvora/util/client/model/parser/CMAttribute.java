package norvora.util.client.model.parser;

/**
 * Component model attributes.
 */
public interface CMAttribute {

  /**
   * Domain name attribute for a <code>field</code> or
   * <code>option</code> elements.
   */
  public String DOMAIN = "domain";

  /**
   * Logical instance identifier attribute
   */
  public String ID = "id";

  /**
   * Link target name attribute.
   */
  public String LINK_TARGET = "link-target";  //$NON-NLS-1$

  /**
   * Name attribute.
   */
  public String NAME = "name";  //$NON-NLS-1$

  /**
   * options-alias-path attribute name.
   */
  public String OPTIONS_ALIAS_PATH = "options-alias-path";

  /**
   * options-path attribute name.
   */
  public String OPTIONS_PATH = "options-path";

  /**
   * source-alias-path attribute name. Used as alias for the source-path.
   */
  public String SOURCE_ALIAS_PATH = "source-alias-path";

  /**
   * source-path attribute name.
   */
  public String SOURCE_PATH = "source-path";  //$NON-NLS-1$

  /**
   * Style name attribute for all elements.
   */
  public String STYLE = "style";  //$NON-NLS-1$

  /**
   * Target path for the <code>field</code> element.
   */
  public String TARGET_PATH = "target-path";

  /**
   * Value attribute.
   */
  public String VALUE = "value";  //$NON-NLS-1$

}
