package norvora.util.client.model;

import norvora.omega3.request.RequestItem;

import java.util.Map;

/**
 * This company interface identifies the context methods for those context implementations that provide access to
 * first class client request items.
 */
public interface RequestItemsContext extends Context {

  /**
   * Retrieves and returns the request items of this context.
   * @return The request items, keyed by the name of the input key "as received" from the client.
   */
  public Map<String, RequestItem> getRequestItems();

}
