package norvora.util.common.domain;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A domain holding its plug-ins by name. A plug-in that a domain does not hold itself is
 * inherited from its parent domain.
 */
public class DefaultMutableDomain implements MutableDomain {

  /** Message: the domain name is not valid or names no domain. */
  private static final int INVALID_DOMAIN = -121700;

  /** Message: a plug-in has no name. */
  private static final int INVALID_PLUG_IN = -121706;

  private final String name;

  private final Domain parent;

  private final Map<String, DomainPlugIn> plugIns =
    new ConcurrentHashMap<String, DomainPlugIn>();

  /**
   * Creates a domain with no plug-ins of its own.
   *
   * @param name the domain name
   * @param parent the parent domain, or null for a root domain
   * @throws DomainException if the name is null or empty
   */
  protected DefaultMutableDomain(final String name, final Domain parent)
    throws DomainException {

    if (name == null || name.length() == 0) {
      throw new DomainException(INVALID_DOMAIN, String.valueOf(name));
    }
    this.name = name;
    this.parent = parent;
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {

    return this.name;
  }

  /**
   * {@inheritDoc}
   */
  public Domain getParent() {

    return this.parent;
  }

  /**
   * Returns the root of this domain's hierarchy.
   *
   * @return the topmost ancestor, or this domain if it has no parent
   */
  public Domain getRootDomain() {

    Domain root = this;
    while (root.getParent() != null) {
      root = root.getParent();
    }
    return root;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isDescendant(final String domainName) {

    for (Domain domain = this; domain != null; domain = domain.getParent()) {
      if (domain.getName().equals(domainName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public void addPlugIn(final DomainPlugIn plugIn) throws DomainException {

    final String plugInName = plugIn.getName();
    if (plugInName == null || plugInName.length() == 0) {
      throw new DomainException(INVALID_PLUG_IN, this.name, plugIn.getClass().getName());
    }
    if (plugIn instanceof AbstractDomainPlugIn) {
      ((AbstractDomainPlugIn) plugIn).setContainer(this);
    }
    this.plugIns.put(plugInName, plugIn);
  }

  /**
   * Returns the named plug-in of this domain, or else of its nearest ancestor that has one.
   *
   * @param plugInName the plug-in name
   * @return the plug-in, or null if neither this domain nor an ancestor has it
   * @throws DomainException if the name is null
   */
  protected DomainPlugIn getPlugIn(final String plugInName) throws DomainException {

    if (plugInName == null) {
      throw new DomainException(INVALID_PLUG_IN, new String[] { this.name });
    }
    final DomainPlugIn plugIn = this.plugIns.get(plugInName);
    if (plugIn == null && this.parent instanceof DefaultMutableDomain) {
      return ((DefaultMutableDomain) this.parent).getPlugIn(plugInName);
    }
    return plugIn;
  }

  /**
   * Returns the domain name.
   *
   * @return the name
   */
  @Override
  public String toString() {

    return this.name;
  }
}
