/*
 * Records what a renderer offers and needs: topic names mapped to IDs, relays from one topic name
 * to another, a post-processing flag, and child contracts forming a tree. The
 * ReadableRendererContract methods read all of this back through iterators.
 */
package norvora.util.client.view.internal;

import norvora.util.client.ClientException;
import norvora.util.client.view.RendererContract;
import norvora.util.common.util.EmptyIterator;
import norvora.util.common.util.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A default implementation of {@link ReadableRendererContract}.
 */
public class DefaultRendererContract implements ReadableRendererContract {

  /**
   * Shared empty iterator returned until the first subcontract is created.
   */
  private static final Iterator<ReadableRendererContract> NO_SUBCONTRACTS =
    new EmptyIterator<ReadableRendererContract>();

  /**
   * One ID per topic name; providing a name again replaces its ID.
   */
  private final Map<String, String> topicIDs = new HashMap<String, String>();

  /**
   * Relays are kept in call order and duplicates are kept.
   */
  private final List<Tuple<String>> relays = new ArrayList<Tuple<String>>();

  private List<ReadableRendererContract> subcontracts;

  private boolean postProcessingRequired;

  public Iterator<String> getTopicIDs() {

    // Yields only the IDs, in HashMap order, not in call order.
    return this.topicIDs.values().iterator();
  }

  public boolean isPostProcessRequired() {

    return this.postProcessingRequired;
  }

  public Iterator<ReadableRendererContract> getSubcontracts() {

    if (this.subcontracts == null) {
      return NO_SUBCONTRACTS;
    } else {
      return this.subcontracts.iterator();
    }
  }

  public void provide(final String topicName, final String tobeRegistered) {

    this.topicIDs.put(topicName, tobeRegistered);
  }

  public String require(final String topicName)
    throws ClientException {

    // Only this contract's own topics are searched, not its parent's or children's. A missing
    // topic raises an error naming this class.
    final String topicID = this.topicIDs.get(topicName);

    if (topicID == null) {
      throw new ClientException(-132000,
        getClass().getName());
    }
    return topicID;
  }

  public void postProcessRequired() {

    // Once set, the flag is never cleared.
    this.postProcessingRequired = true;
  }

  public RendererContract createSubcontract() {

    // The child is registered before it is returned, so getSubcontracts includes it.
    final ReadableRendererContract subcontract =
      new DefaultRendererContract();

    if (this.subcontracts == null) {
      this.subcontracts = new ArrayList<ReadableRendererContract>();
    }
    this.subcontracts.add(subcontract);
    return subcontract;
  }

  public void relay(final String fromTopicName, final String toTopicName) {

    this.relays.add(new Tuple<String>(fromTopicName, toTopicName));
  }

  public Iterator<Tuple<String>> getRelays() {

    return this.relays.iterator();
  }
}
