package norvora.omega3.config.appconfig;

/**
 * One element (line or field) of an address format.
 */
public class AddressElement {

  /** The element name. */
  private final String name;

  /** The label shown for it. */
  private final String label;

  /** The code table of its values, or null. */
  private final String codeTable;

  /** Whether it must be given. */
  private final boolean mandatory;

  /** Whether it must be given when another element is. */
  private final boolean conditionalMandatory;

  /**
   * Creates an element.
   *
   * @param name the name.
   * @param label the label.
   * @param codeTable the code table of its values, or null.
   * @param mandatory whether it must be given.
   * @param conditionalMandatory whether it must be given when another element is.
   */
  AddressElement(String name, String label, String codeTable, boolean mandatory,
    boolean conditionalMandatory) {
    this.name = name;
    this.label = label;
    this.codeTable = codeTable;
    this.mandatory = mandatory;
    this.conditionalMandatory = conditionalMandatory;
  }

  /**
   * Gets the element name.
   *
   * @return the name.
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the label shown for the element.
   *
   * @return the label.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Gets the code table of the element's values.
   *
   * @return the code table name, or null.
   */
  public String getCodeTable() {
    return codeTable;
  }

  /**
   * Tells whether the element must be given.
   *
   * @return true if it must.
   */
  public boolean isMandatory() {
    return mandatory;
  }

  /**
   * Tells whether the element must be given when another element is.
   *
   * @return true if it must.
   */
  public boolean isConditionalMandatory() {
    return conditionalMandatory;
  }
}
