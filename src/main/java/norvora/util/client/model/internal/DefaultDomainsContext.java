/*
 * Exposes a Domains instance as a domains context. Lookups by name are cast to ClientDomain, and
 * code-table domains can only be created when the instance is a ClientDomains.
 */
package norvora.util.client.model.internal;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.util.ClientDomains;
import norvora.util.client.model.DomainsContext;
import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.Domains;

/**
 * A default implementation of {@link DomainsContext}.
 * 
 * 
 */
public class DefaultDomainsContext implements DomainsContext {

  /** A domains. */
  private final Domains domains;

  /**
   * Constructs a object.
   * 
   * @param domains
   *          A domains.
   */
  public DefaultDomainsContext(final Domains domains) {

    this.domains = domains;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.DomainsContext#getDomain(java.lang.String)
   */
  public ClientDomain getDomain(final String domainName) throws DomainException {

    // A domain of any other type throws ClassCastException here; a null result passes through the
    // cast as null.
    return (ClientDomain) domains.getDomain(domainName);
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.DomainsContext#getDomainForCodeTable(java.lang.
   * String)
   */
  public ClientDomain getDomainForCodeTable(final String codeTableName)
    throws DomainException {

    // Building a code-table domain needs ClientDomains; any other implementation, or a null
    // domains, fails the instanceof test and throws UnsupportedOperationException naming this
    // class and method.
    if (!(domains instanceof ClientDomains)) {
      throw new UnsupportedOperationException(getClass().getName()
          + "#getDomainForCodeTable");
    }
    return ((ClientDomains) domains).createCodeTableDomain(codeTableName);
  }

}
