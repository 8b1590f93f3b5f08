package norvora.util.client.model;

/**
 * Marker interface for all context retrieval operations. In of itself, provides no methods but facilitates
 * the retrieval of a context associated with the target client UI model for reading and writing, or any other retrieval.
 */
public interface Context {

}
