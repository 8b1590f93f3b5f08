package norvora.util.client.bopi;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.ClientException;
import norvora.util.common.JDEException;

/**
 * A business object programming interface: the client side of one server operation. Its
 * properties are addressed by index; a property's index comes from its name. Values are read
 * and written in their formatted (display) form, and {@link #callServer()} runs the operation.
 */
public interface BOPI {

  /**
   * Sets the name under which this instance is known to pages and paths.
   *
   * @param instanceName the instance name.
   */
  void setInstanceName(String instanceName);

  /**
   * Sets the preferences of the user the operation runs for; their locale formats the values.
   *
   * @param userPreferences the user's preferences.
   */
  void setUserPreferences(UserPreferences userPreferences);

  /**
   * Gets the index of a property.
   *
   * @param propertyName the property name.
   * @return its index.
   * @throws ClientException if there is no property of that name.
   */
  int getPropertyIndex(String propertyName) throws ClientException;

  /**
   * Gets the description of a property: its list and its domain.
   *
   * @param propertyIndex the property index.
   * @return the property information.
   * @throws ClientException if the index or the property's domain is unknown.
   */
  PropertyInfo getPropertyInfo(int propertyIndex) throws ClientException;

  /**
   * Gets the formatted value of a single-valued property.
   *
   * @param propertyIndex the property index.
   * @return the formatted value, or null when the property has none.
   * @throws ClientException if the property is unknown, a list, or its value cannot be formatted.
   */
  String getFormattedProperty(int propertyIndex) throws ClientException;

  /**
   * Gets the formatted values of a list property.
   *
   * @param propertyIndex the property index.
   * @return the formatted elements, or null when the list has no value.
   * @throws ClientException if the property is unknown, not a list, or cannot be formatted.
   */
  String[] getFormattedProperties(int propertyIndex) throws ClientException;

  /**
   * Sets the formatted value of a single-valued property.
   *
   * @param propertyIndex the property index.
   * @param value the formatted value.
   * @throws ClientException if the property is unknown or a list.
   */
  void setFormattedProperty(int propertyIndex, String value) throws ClientException;

  /**
   * Sets one formatted element of a list property.
   *
   * @param propertyIndex the property index.
   * @param listIndex the zero-based element index.
   * @param value the formatted value.
   * @throws ClientException if the property is unknown, not a list, or has no such element.
   */
  void setFormattedProperty(int propertyIndex, int listIndex, String value)
    throws ClientException;

  /**
   * Sets the label a page shows for a property; errors about the property name it by its label.
   *
   * @param propertyIndex the property index.
   * @param label the label.
   * @throws ClientException if the property is unknown.
   */
  void setLabel(int propertyIndex, String label) throws ClientException;

  /**
   * Runs the server operation with the current property values and stores its results.
   *
   * @throws JDEException if the operation fails.
   */
  void callServer() throws JDEException;
}
