package norvora.util.client.model.internal;

import norvora.omega3.request.RequestItem;
import norvora.util.client.model.BOPIContext;
import norvora.util.client.model.RequestHandlerContext;

import java.util.Map;

/**
 * A default implementation of {@link RequestHandlerContext}.
 * 
 * 
 */
public class DefaultRequestHandlerContext extends DefaultBOPIContext
    implements RequestHandlerContext {

  /** A map of the request items. */
  private final Map<String, RequestItem> requestItems;

  /**
   * Constructs a object.
   * 
   * @param bopiContext
   *          A bopi context
   * @param requestItems
   *          A map of the request items.
   */
  public DefaultRequestHandlerContext(BOPIContext bopiContext,
    final Map<String, RequestItem> requestItems) {
    // BOPI lookups are served only by the given context.
    super(bopiContext);

    // Kept by reference.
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
