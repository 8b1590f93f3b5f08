package norvora.util.client.view.internal;

import norvora.util.client.view.RendererContract;
import norvora.util.common.util.Tuple;

import java.util.Iterator;

/**
 * A renderer contract whose registered topics, relays and subcontracts can be
 * read back.
 */
public interface ReadableRendererContract extends RendererContract {

  /**
   * Returns an iterator over the logical names defined in this contract.
   *
   * @return iterator over topic IDs
   */
  public Iterator<String> getTopicIDs();

  /**
   * Returns the relays as from/to topic name pairs.
   */
  public Iterator<Tuple<String>> getRelays();

  /**
   * True once a renderer has asked for post-processing.
   */
  public boolean isPostProcessRequired();

  /**
   * Returns the nested contracts in creation order.
   */
  public Iterator<ReadableRendererContract> getSubcontracts();
}
