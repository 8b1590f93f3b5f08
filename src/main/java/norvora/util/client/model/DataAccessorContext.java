package norvora.util.client.model;

import norvora.util.common.path.DataAccessor;

/**
 * A company interface that should be implemented wherever a data accessor is provided for access to both
 * data of the presentation layer and the data of the backing source of the current client UI model.
 */
public interface DataAccessorContext extends Context {

  /**
   * Single accessor for both presentation data and backing data of the client UI model.
   */
  public DataAccessor getDataAccessor();
}
