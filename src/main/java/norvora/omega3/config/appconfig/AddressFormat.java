package norvora.omega3.config.appconfig;

import java.util.List;

/**
 * An address format: the elements of an address in one country, in order.
 */
public class AddressFormat {

  /** The format name. */
  private final String name;

  /** The country code. */
  private final String countryCode;

  /** The description. */
  private final String description;

  /** The elements, in order. */
  private final List<AddressElement> elements;

  /**
   * Creates a format.
   *
   * @param name the name.
   * @param countryCode the country code.
   * @param description the description.
   * @param elements the elements, in order.
   */
  AddressFormat(String name, String countryCode, String description,
    List<AddressElement> elements) {
    this.name = name;
    this.countryCode = countryCode;
    this.description = description;
    this.elements = elements;
  }

  /**
   * Gets the format name.
   *
   * @return the name.
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the country code of the format.
   *
   * @return the country code.
   */
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * Gets the description of the format.
   *
   * @return the description.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Gets the number of elements.
   *
   * @return the number of elements.
   */
  public int size() {
    return elements.size();
  }

  /**
   * Gets an element.
   *
   * @param index the zero-based index.
   * @return the element.
   * @throws IndexOutOfBoundsException if there is no element at the index.
   */
  public AddressElement getAddressElement(int index) {
    return elements.get(index);
  }
}
