package norvora.util.client.path.resolver;

import norvora.util.client.Trace;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;

/**
 * Resolves paths of the form /data/... by passing the rest of the path to
 * the SecureURLsPathResolver.
 */
public class SecureURLsDataResolver extends AbstractClientResolver {

  // ___________________________________________________________________________
  /**
   * Class in norvora.util.client.path.resolver package
   */
  private static final String SECURE_URLS_PATH_RESOLVER_CLASS =
      "norvora.util.client.path.resolver.SecureURLsPathResolver";

  /**
   * Resolve expressions that reference secure URLS data.
   */
  private static final String SECURE_URLS_DATA = "data";



  // ___________________________________________________________________________
  /**
   * {@inheritDoc}.
   */
  @Override
  public int getMinimumPathSize() {
    return 1;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public final String get(final Path path) throws DataAccessException {

    Object obj = getRaw(path);

    return obj == null ? null : obj.toString();
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public final Object getRaw(final Path path) throws DataAccessException {

    // An unsupported first step raises an error in getResolver; null comes back only when the
    // resolver class could not be instantiated.
    final ApplicationPathResolver resolver = getResolver(path);

    // A failed instantiation was already logged, so the path resolves to null instead of raising
    // an error.
    if (resolver == null) {
      return null;
    }

    // Pass to the selected resolver the rest of the path
    return resolver.getRaw(path.pathFrom(1));
  }

  // ___________________________________________________________________________
  /**
   * Retrieve the resolver used to resolve the property.
   *
   * @param path The path whose first step selects the resolver.
   * @return The resolver to use
   */
  private ApplicationPathResolver getResolver(final Path path)
    throws DataAccessException {

    String className = null;
    Step step = path.getStep(0);

    // see class description
    if (step.getSelector().equals(SECURE_URLS_DATA)) {
      className = SECURE_URLS_PATH_RESOLVER_CLASS;
    }

    if (null == className) {
      // An unsupported first step is logged at debug level before it is thrown.
      DataAccessException dataAccessException =
          new DataAccessException(
              -121613, getClass()
                  .getName(), path.toString());
      log(dataAccessException);
      throw dataAccessException;
    }

    try {
      // The resolver is loaded by name and needs an accessible no-argument constructor.
      Class<?> applPathResolverClass = Class.forName(className);
      return (ApplicationPathResolver) applPathResolverClass.newInstance();

    } catch (RuntimeException e) {
      // Runtime exceptions are logged and rethrown; checked ones such as a missing class are only
      // logged, which leads to the null return below.
      log(e);
      throw e;
    } catch (Exception e) {
      log(e);
    }

    return null;
  }

  // ___________________________________________________________________________
  /**
   * Centralization of debug logging of exception.
   *
   * @param exception exception being dealt with
   */
  private void log(final Exception exception) {
    // Only the localized message is logged; the stack trace is not recorded.
    log(exception.getLocalizedMessage());
  }

  // ___________________________________________________________________________
  /**
   * Centralization of logging debug message in the case of an exception.
   *
   * @param exceptionMsg the message to log
   */
  private void log(final String exceptionMsg) {
    Trace.debug(
        "norvora.util.client.path.resolver.SecureURLsDataResolver.log",
        this.getClass().getName(), exceptionMsg);
  }
}
