/*
 * Builds each new domain for the domain framework as a DefaultClientDomain, so created domains
 * also offer client plug-ins such as converters, renderers and the marshal.
 */
package norvora.util.client.domain;

import norvora.util.common.domain.Domain;
import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.DomainFactory;
import norvora.util.common.domain.MutableDomain;

/**
 * Default client domain factory implementation.
 *
 */
public class ClientDomainFactory implements DomainFactory {

  /*
   * @see norvora.util.common.domain.DomainFactory#createDomain(java.lang.String,
   *      norvora.util.common.domain.Domain)
   */
  public MutableDomain createDomain(final String name, final Domain parent)
    throws DomainException {
    // Name and parent go straight to the constructor, which may throw DomainException.
    return new DefaultClientDomain(name, parent);
  }
}
