package norvora.util.common.domain;

/**
 * A set of domains, looked up by name.
 */
public interface Domains {

  /**
   * Returns the named domain.
   *
   * @param name the domain name
   * @return the domain
   * @throws DomainException if there is no domain of that name
   */
  Domain getDomain(String name) throws DomainException;
}
