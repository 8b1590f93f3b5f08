package norvora.util.client.model.internal;

import norvora.omega3.request.RequestItem;
import norvora.util.client.model.RequestItemsContext;

import java.util.Map;

/**
 * A default implementation of {@link RequestItemsContext}.
 * 
 * 
 */
public class DefaultRequestItemsContext implements RequestItemsContext {

  /** A map of the request items. */
  private final Map<String, RequestItem> requestItems;

  /**
   * Constructs a object.
   * 
   * @param requestItems
   *          A map of the request items.
   * 
   */
  public DefaultRequestItemsContext(final Map<String, RequestItem> requestItems) {

    // The map is stored by reference. getRequestItems returns this same instance.
    this.requestItems = requestItems;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.RequestItemsContext#getRequestItems()
   */
  public Map<String, RequestItem> getRequestItems() {

    return requestItems;
  }

}
