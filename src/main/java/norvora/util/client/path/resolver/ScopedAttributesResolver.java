package norvora.util.client.path.resolver;

import norvora.util.client.model.AttributeScope;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

/**
 * A client data resolver for working with scoped attributes. It can get and set
 * attributes based on the path needed. Paths can be retrieved of the form:
 * <ul>
 * <li>/*scope-name*&#47;*key-name*</li>
 * </ul>
 */
public class ScopedAttributesResolver extends AbstractClientResolver {

  /**
   * {@inheritDoc}
   */
  @Override
  public int getMinimumPathSize() {
    // Scope name and attribute key; this value is also the exact length required by
    // checkPathAndGetScope.
    return 2;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String get(final Path path) throws DataAccessException {
    Object value = getRaw(path);
    return value == null ? null : value.toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getRaw(final Path path) throws DataAccessException {
    AttributeScope scope = checkPathAndGetScope(path);
    return getScopedAttribute(path.getStep(1).getSelector(), scope);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int count(final Path path) throws DataAccessException {

    // The value is resolved only to test presence: null counts 0, anything else counts 1.
    return getRaw(path) == null ? 0 : 1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void set(final Path path, final String value)
    throws DataAccessException {
    // The string is stored unchanged as the raw attribute value.
    setRaw(path, value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRaw(final Path path, final Object value)
    throws DataAccessException {
    AttributeScope scope = checkPathAndGetScope(path);
    setScopedAttribute(path.getStep(1).getSelector(), value, scope);
  }

  /**
   * Checks the path and returns the scope associated with it.
   *
   * @param path The Path instance for the call.
   * @return The scope named by the first step of the path.
   * @throws DataAccessException if the path length is invalid, there are any
   * predicates on the steps, or a scope cannot be found for the path.
   */
  private AttributeScope checkPathAndGetScope(final Path path)
    throws DataAccessException {
    AttributeScope scope;

    // Check for empty paths or empty selector elements.
    checkNullPath(path);

    // Exactly two steps, /scope/key, neither carrying a predicate.
    if (path.size() != getMinimumPathSize() || path.getStep(0).size() != 0
      || path.getStep(1).size() != 0) {
      fail(path);
    }

    // An unknown scope name fails rather than defaulting to some scope.
    scope = AttributeScope.getScope(path.getStep(0).getSelector());
    if (scope == null) {
      fail(path);
    }

    return scope;
  }
}
