package norvora.util.client.bopi;

import norvora.util.client.ClientException;

/**
 * The client's own view of a {@link BOPI}: its instance name and its values in raw (typed) and
 * untranslated (locale-independent) form.
 */
public interface InternalBOPI extends BOPI {

  /**
   * Gets the name under which this instance is known.
   *
   * @return the instance name.
   */
  String getInstanceName();

  /**
   * Gets the locale-independent text of a single-valued property.
   *
   * @param propertyIndex the property index.
   * @return the text, or null when the property has no value.
   * @throws ClientException if the property is unknown, a list, or cannot be converted.
   */
  String getUntranslatedProperty(int propertyIndex) throws ClientException;

  /**
   * Gets the locale-independent text of one element of a list property.
   *
   * @param propertyIndex the property index.
   * @param listIndex the zero-based element index.
   * @return the text, or null when the element has no value.
   * @throws ClientException if the property is unknown, not a list, or has no such element.
   */
  String getUntranslatedProperty(int propertyIndex, int listIndex) throws ClientException;

  /**
   * Gets the raw value of a single-valued property.
   *
   * @param propertyIndex the property index.
   * @return the value, or null.
   * @throws ClientException if the property is unknown, a list, or its text cannot be parsed.
   */
  Object getRawProperty(int propertyIndex) throws ClientException;

  /**
   * Gets the raw elements of a list property.
   *
   * @param propertyIndex the property index.
   * @return the elements, or null when the list has no value.
   * @throws ClientException if the property is unknown, not a list, or cannot be parsed.
   */
  Object[] getRawProperties(int propertyIndex) throws ClientException;

  /**
   * Gets the rank of a list element when its list is ordered by raw value.
   *
   * @param propertyIndex the property index.
   * @param listIndex the zero-based element index.
   * @return the zero-based rank.
   * @throws ClientException if the property is unknown, not a list, or has no such element.
   */
  int getSortOrder(int propertyIndex, int listIndex) throws ClientException;
}
