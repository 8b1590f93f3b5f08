package norvora.util.client.path.resolver;

import norvora.util.client.Trace;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;

/**
 * Resolves paths for Watson Assistant data, by passing the rest of the path
 * on to the application resolver selected by the first step.
 */
public class WatsonAssistantDataResolver extends AbstractClientResolver {

  /** Path selector for Watson Assistant data. */
  private static final String WATSON_ASSISTANT_PATH_SELECTOR = "data"; //$NON-NLS-1$

  /**
   * Loaded by name in getResolver. Moving or renaming the class only fails at run time.
   */
  private static final String
  WATSON_ASSISTANT_CLASS = "norvora.util.client.path.resolver.WatsonAssistantPathResolver"; //$NON-NLS-1$

  public int getMinimumPathSize() {
    return 1;
  }

  /**
   * {@inheritDoc}
   */
  public final String get(final Path path) throws DataAccessException {

    // Returns null when no resolver could be created. Otherwise returns the raw value's string
    // form.
    final Object obj = getRaw(path);

    if (obj == null) {

      return null;
    }

    return obj.toString();
  }

  /**
   * Only the selector "data" is accepted. The steps after it are passed on, so "data/x" hands "x"
   * to the assistant resolver.
   */
  public final Object getRaw(final Path path) throws DataAccessException {

    final ApplicationPathResolver resolver = getResolver(path);

    if (resolver == null) {

      return null;
    }

    // Passes the command on to the next resolver.
    return resolver.getRaw(path.pathFrom(1));

  }

  /**
   * An unknown selector is logged and thrown as -121613. Runtime exceptions such as a failed cast
   * are logged and rethrown. Checked reflection failures are logged and give null. Each call
   * creates a new resolver instance.
   */
  private ApplicationPathResolver getResolver(final Path path)
  throws DataAccessException {

    String className = null;

    // check against the step
    final Step step = path.getStep(0);

    if (step.getSelector().equals(WATSON_ASSISTANT_PATH_SELECTOR)) {

      className = WATSON_ASSISTANT_CLASS;

    }

    // if no class has been resolved then throw an exception.
    if (null == className) {

      final DataAccessException e = new DataAccessException(
        -121613,
        new String[] {
          path.toString(),
        });

      log(e);

      throw e;
    }

    try {
      final Class<?> applPathResolverClass = Class
      .forName(className);

      return (ApplicationPathResolver) applPathResolverClass.newInstance();

    } catch (final RuntimeException e) {

      log(e);

      throw e;

    } catch (final Exception e) {
      log(e);

      return null;
    }
  }

  private void log(final Exception exception) {
    log(exception.getLocalizedMessage());
  }


  /**
   * Method for logging messages.
   *
   * @param exceptionMsg
   *          the message to be logged
   */
  private void log(final String exceptionMsg) {

    // Logs at debug level only, with the concrete class name and the exception message as
    // arguments.
    Trace
    .debug(
      "norvora.util.client.path.resolver.WatsonAssistantDataResolver.log", //$NON-NLS-1$
      new String[] {
        this.getClass().getName(),
        exceptionMsg,
      });
  }

}
