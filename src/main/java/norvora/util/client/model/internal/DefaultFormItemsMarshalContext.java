package norvora.util.client.model.internal;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.FormItemsMarshalContext;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.Path;

import java.util.Collection;
import java.util.Map;

/**
 * A default implementation of {@link FormItemsMarshalContext}.
 * 
 * 
 */
public class DefaultFormItemsMarshalContext implements
    FormItemsMarshalContext {

  /** A map that contains target paths and their corresponding FormItems. */
  private final Map<Path, Map<Path, FormItem>> groupedFormItems;

  /** A domains context. */
  private final DomainsContext domainsContext;

  /**
   * Constructs a object.
   * 
   * @param groupedFormItems
   *          A map of target paths and their grouped form items.
   * @param domainsContext
   *          a domains context.
   */
  public DefaultFormItemsMarshalContext(
    final Map<Path, Map<Path, FormItem>> groupedFormItems,
    final DomainsContext domainsContext) {

    // Each target path maps to the group of form items that together produce its value.
    this.groupedFormItems = groupedFormItems;
    this.domainsContext = domainsContext;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.FormItemsMarshalContext#getTargetPaths()
   */
  public Collection<Path> getTargetPaths() {

    // This is the live key set of the grouping map, not a copy.
    return groupedFormItems.keySet();
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.FormItemsMarshalContext#getFormItemsGroup(norvora.
   * util.common.path.Path)
   */
  public Map<Path, FormItem> getFormItemsGroup(final Path targetPath) {

    // Null when no group exists for the given target path.
    return groupedFormItems.get(targetPath);
  }

  /**
   * Returns the domain with the given name from the domains context.
   * 
   * @param domainName
   *          The domain name.
   * @return The domain.
   * @throws DomainException
   *           If the domain cannot be obtained.
   */
  public ClientDomain getDomain(final String domainName)
    throws DomainException {

    // Plain domain lookups are delegated to the domains context.
    return domainsContext.getDomain(domainName);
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

    // This always throws, even when the wrapped domains context could build a code table domain.
    throw new UnsupportedOperationException(getClass().getName()
        + "#getDomainForCodeTable");
  }

}
