package norvora.util.client.bopi;

import norvora.util.client.domain.ClientDomain;

/**
 * What a {@link BOPI} tells about one of its properties.
 */
public interface PropertyInfo {

  /**
   * Gets the list the property belongs to.
   *
   * @return the list ID, or 0 for a single-valued property.
   */
  int getListID();

  /**
   * Gets the domain of the property's values.
   *
   * @return the domain, or null for a property whose values are kept as given.
   */
  ClientDomain getDomain();
}
