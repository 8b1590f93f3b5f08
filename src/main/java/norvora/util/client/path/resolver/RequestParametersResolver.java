package norvora.util.client.path.resolver;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class performs paths that retrieve values from HTTP request parameters,
 * such as /[parameter_name].
 */
public class RequestParametersResolver extends AbstractClientResolver {

  /**
   * Used to validate alphanumberic string
   */
  private static final String ALPHANUMERIC_REGIX_PATTERN = "\\w+";

  /**
   *  pageID keyword
   */
  private static final String PAGE_ID = "pageID";

  // cst constants

  /** The minimum required path size. */
  private static final int MIN_PATH_SIZE = 1;

  // end constants

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #getMinimumPathSize()
   */
  @Override
  public int getMinimumPathSize() {
    return MIN_PATH_SIZE;
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #get(norvora.util.common.path.Path)
   */
  @Override
  public String get(final Path path) throws DataAccessException {

    checkNullPath(path);

    // The path must have a single step and that step must have no
    // predicates.
    if (path.size() > MIN_PATH_SIZE || path.getStep(0).size() != 0) {
      fail(path);
    }

    // RequestParametersResolver does not require any Step params. Only
    // selector term.
    final String pathParameter = path.getStep(0).getSelector();
    // The pageID value is validated before any value is returned.
    validatePageIDParam(path, pathParameter);
    return getParameter(pathParameter);
  }

  private void validatePageIDParam(final Path path,
    final String pathParameter) throws DataAccessException {
    // If path has pageID as a parameter and that param has value, then check
    // it for illegal values
    if (pathParameter != null && pathParameter.equals(PAGE_ID)
      && getParameter(pathParameter) != null) {
      final Pattern pattern =
        Pattern.compile(ALPHANUMERIC_REGIX_PATTERN);
      final Matcher matcher = pattern.matcher(getParameter(pathParameter));
      final boolean isAlphanumStr = matcher.matches();
      if (!isAlphanumStr) {
        // parameter not valid
        fail(path);
      }
    }
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #getList(norvora.util.common.path.Path)
   */
  @Override
  public List<String> getList(final Path path) throws DataAccessException {
    // Check for empty paths or empty selector elements.
    checkNullPath(path);

    // Always expect a single step with an empty selector and a single empty
    // predicate.
    if (path.size() != MIN_PATH_SIZE
      || path.getStep(0).size() != MIN_PATH_SIZE
      || !"".equals(path.getStep(0).getSelector())
      || !"".equals(path.getStep(0).getPredicate(0))) {
      fail(path);
    }

    // The single empty step with an empty predicate, /[''], lists the names of all request
    // parameters.
    return getParameterNames();
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #count(norvora.util.common.path.Path)
   */
  @Override
  public int count(final Path path) throws DataAccessException {
    checkNullPath(path);

    // Count only checks for a null path; the shape and pageID checks of get are not applied.
    return getParameter(path.getStep(0).getSelector()) == null ? 0 : 1;
  }
}
