package norvora.util.client.path.resolver;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

/**
 * This class allows the retrieval of information about the URL being used by
 * the client. The paths look like /client-url or /current-page-uri
 */
public class RequestPathInfoResolver extends AbstractClientResolver {

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #getMinimumPathSize()
   */
  @Override
  public int getMinimumPathSize() {
    // A single step is both the minimum and the only accepted length.
    return MIN_PATH_SIZE;
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #get(norvora.util.common.path.Path)
   */
  @Override
  public String get(final Path path) throws DataAccessException {
    String value = null;

    checkPath(path);

    // See if a selector is specified
    if (EXT_PATH_CLIENT_URL.equals(path.getStep(0).getSelector())) {
      value = getClientURL();
    } else {
      // checkPath admits only the two known selectors, so reaching here means current-page-uri.
      value = getCurrentPageURI();
    }

    return value;
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #count(norvora.util.common.path.Path)
   */
  @Override
  public int count(final Path path) throws DataAccessException {

    // Counting goes through get, so an invalid path fails instead of counting 0.
    return get(path) == null ? 0 : 1;
  }

  // ___________________________________________________________________________
  /**
   * Checks the path to see that it is one element long, the element is one of
   * the constants and the element has no predicates.
   *
   * @param path The Path instance for the call.
   * @throws DataAccessException If the path is invalid.
   */
  private void checkPath(final Path path) throws DataAccessException {

    // Check for empty paths or empty selector elements.
    checkNullPath(path);

    // && binds tighter than ||: the path fails on a wrong length, a selector matching neither
    // constant, or any predicate.
    if (path.size() != MIN_PATH_SIZE
      || !EXT_PATH_CLIENT_URL.equals(path.getStep(0).getSelector())
      && !EXT_PATH_CPU.equals(path.getStep(0).getSelector())
      || path.getStep(0).size() != 0) {
      fail(path);
    }
  }

  // BEGIN - constants
  /** The minimum required path size. */
  public static final int MIN_PATH_SIZE = 1;

  /**
   * The constant used to access the client facing URL used to generate this
   * request.
   */
  private static final String EXT_PATH_CLIENT_URL = "client-url";

  /**
   * The constant used to access the client facing URL of the page displayed
   * currently.
   */
  private static final String EXT_PATH_CPU = "current-page-uri";
  // END- constants

}
