package norvora.util.common.domain;

/**
 * A named domain: the type of a value, placed in a hierarchy of domains. A domain without a
 * parent is a root domain.
 */
public interface Domain {

  /**
   * Returns the domain name.
   *
   * @return the name, never null
   */
  String getName();

  /**
   * Returns the parent domain.
   *
   * @return the parent, or null for a root domain
   */
  Domain getParent();

  /**
   * Tells whether this domain is the named domain or descends from it.
   *
   * @param domainName the name of a possible ancestor
   * @return true if this domain or one of its ancestors has that name
   */
  boolean isDescendant(String domainName);
}
