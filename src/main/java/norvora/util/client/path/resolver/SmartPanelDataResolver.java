package norvora.util.client.path.resolver;

import norvora.util.client.Trace;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;

/**
 * Resolves paths for smart panel data such as the advisor and CREOLE program
 * recommendation data, by passing the rest of the path on to the application
 * resolver selected by the first step.
 */
public class SmartPanelDataResolver extends AbstractClientResolver {

  /** Path selector for advisor data. */
  private static final String ADVISOR_PATH_SELECTOR = "advisor"; //$NON-NLS-1$

  /** Path selector for CREOLE program recommendation data. */
  private static final String CREOLE_PROGRAM_RECOMMENDATION_PATH_SELECTOR =
    "creoleprogramrecommendation"; //$NON-NLS-1$

  /**
   * Loaded by name in getResolver. Moving or renaming the class only fails at run time.
   */
  private static final String
  ADVISOR_CLASS = "norvora.util.client.path.resolver.AdvicePathResolver"; //$NON-NLS-1$

  private static final String
  CREOLE_PROGRAM_RECOMMENDATION_CLASS =
    "norvora.util.client.path.resolver.CREOLEProgramRecommendationPathResolver"; //$NON-NLS-1$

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
   * The first step picks the resolver, and only the remaining steps are passed on. For example,
   * "advisor/x/y" hands "x/y" to the advisor resolver.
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

    if (step.getSelector().equals(ADVISOR_PATH_SELECTOR)) {

      className = ADVISOR_CLASS;

    } else if (step.getSelector().equals(
      CREOLE_PROGRAM_RECOMMENDATION_PATH_SELECTOR)) {

      className = CREOLE_PROGRAM_RECOMMENDATION_CLASS;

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
      "norvora.util.client.path.resolver.SmartPanelDataResolver.log", //$NON-NLS-1$
      new String[] {
        this.getClass().getName(),
        exceptionMsg,
      });
  }

}
