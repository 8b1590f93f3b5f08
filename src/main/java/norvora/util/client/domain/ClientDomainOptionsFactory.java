/*
 * Supplies the domain framework with a new ClientDomainOptions on each call, the options type
 * DefaultClientDomain.getClientOptions requires of its options plug-in.
 */
package norvora.util.client.domain;

import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.DomainOptionsFactory;
import norvora.util.common.domain.MutableDomainOptions;

/**
 * Client domain options factory
 *
 */
public class ClientDomainOptionsFactory implements DomainOptionsFactory {

  /*
   * @see norvora.util.common.domain.DomainOptionsFactory#createDomainOptions()
   */
  public MutableDomainOptions createDomainOptions() throws DomainException {
    return new ClientDomainOptions();
  }
}
