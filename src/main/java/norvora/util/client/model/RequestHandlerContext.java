package norvora.util.client.model;

/**
 * A context that operates like a RequestItemsContext, except, operates in a request-handling capacity...importing
 * new data elements and performing a process.
 */
public interface RequestHandlerContext
  extends
    RequestItemsContext,
    BOPIContext {

}
