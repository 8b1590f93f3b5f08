package norvora.util.common.domain;

/**
 * Creates the domains of a domains configuration.
 */
public interface DomainFactory {

  /**
   * Creates a new domain.
   *
   * @param name the domain name
   * @param parent the parent domain, or null for a root domain
   * @return the new domain, with no plug-ins of its own
   * @throws DomainException if the domain cannot be created
   */
  MutableDomain createDomain(String name, Domain parent) throws DomainException;
}
