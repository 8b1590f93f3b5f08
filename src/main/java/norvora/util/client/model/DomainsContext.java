package norvora.util.client.model;

import norvora.util.client.domain.ClientDomain;
import norvora.util.common.domain.DomainException;

/**
 * This interface identifies methods for which, the implementation may retrieve a reference domain
 * as explicitly defined by a configuration document.
 */
public interface DomainsContext extends Context {
  
  /**
   * Retrieves, instantiates and returns the named domain or, possibly an earlier instantiated reference domain.
   * @param domainName The Name of the domain, following the convention Java package naming conventions of the domain and the domain name (e.g., norvora.party.Contact). This maybe a fully qualified domain name.
   * @return The implied domain
   * @throws DomainException
   */
  public ClientDomain getDomain(String domainName)
  throws DomainException;
  /**
   * Retrieves, instantiates and returns the named domain for a code table or, possibly an earlier instantiated reference domain
   * that takes a global custom code table name (e.g., "MaritalStatus").
   * @param codeTableName The Name by which the code table is known. This maybe a custom table, even when the implied Domain Name is for an Internal Table.
   * @return The implied domain
   * @throws DomainException
   */
  public ClientDomain getDomainForCodeTable(String codeTableName)
  throws DomainException;

}
