package norvora.util.client.model.internal;

import norvora.util.client.model.DataAccessorContext;
import norvora.util.common.path.DataAccessor;

/**
 * A default implementation of {@link DataAccessorContext}.
 * 
 * 
 */
public class DefaultDataAccessorContext implements DataAccessorContext {

  /** A data accessor. */
  private final DataAccessor dataAccessor;

  /**
   * Constructs a object.
   * 
   * @param dataAccessor
   *          A data accessor.
   */
  public DefaultDataAccessorContext(final DataAccessor dataAccessor) {

    // Stored without a null check. getDataAccessor returns exactly what was passed here.
    this.dataAccessor = dataAccessor;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.DataAccessorContext#getDataAccessor()
   */
  public DataAccessor getDataAccessor() {

    return dataAccessor;
  }

}
