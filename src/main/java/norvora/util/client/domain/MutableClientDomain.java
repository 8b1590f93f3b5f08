package norvora.util.client.domain;

import norvora.util.common.domain.MutableDomain;

/**
 * A mutable client domain.
 *
 */
public interface MutableClientDomain extends ClientDomain2, MutableDomain {
  // empty
}
