package norvora.util.client.path.resolver;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.util.DateUtils;

import java.util.Date;

/**
 * This class performs paths that retrieve values from resource/properties
 * files. A path of the form /[resource_name][key] retrieves the value of a key
 * in the resource, /[resource_name] retrieves the whole resource and
 * /[resource_name]/modification-date retrieves the modification date of the
 * resource.
 */
public class PropertiesResourceResolver extends AbstractClientResolver {

  // BEGIN constants

  /** Selects the modification date of a resource. */
  private static final String MOD_DATE = "modification-date";

  // END constants

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #getMinimumPathSize()
   */
  @Override
  public int getMinimumPathSize() {
    return 1;
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #get(norvora.util.common.path.Path)
   */
  @Override
  public String get(final Path path) throws DataAccessException {

    // Invalid-path and missing-value outcomes are only flagged inside the try and raised after it,
    // so the catch-all below does not rewrap them.
    boolean invalidPath = false;
    boolean missingValue = false;
    String result = null;

    // Check for empty paths or empty selector elements.
    checkNullPath(path);

    try {
      // /resource[key] reads one key in the request locale; the predicate is turned into text with
      // String.valueOf.
      if (path.size() == 1 && path.getStep(0).size() == 1) { // e.g. get
        // resource key value
        result = getResourceProperty(path.getStep(0).getSelector(),
          String.valueOf(path.getStep(0).getPredicate(0)),
          getLocale());
        if (result == null) {
          // The property does not exist in the bundle
          missingValue = true;
        }
      } else if (path.size() == 2 && path.getStep(0).size() == 0
        && path.getStep(1).size() == 0
        && MOD_DATE.equals(path.getStep(1).getSelector())) { // e.g. get
        // resource
        // modification
        // date

        final long time = getResourcePropertiesLastModified(
          path.getStep(0).getSelector(),
          getLocale());

        // A value of -1 gives a null result
        if (time != -1) {
          // Only a known modification time is formatted as an RFC 2822 date-time; -1 leaves the
          // result null without raising an error.
          result = DateUtils.formatDateTimeRFC2822(new Date(time));
        }
      } else {
        invalidPath = true;
      }
    } catch (final Exception e) {
      // No recovery from this
      throw new DataAccessException(
        -121616, e,
        getClass().getName(), String.valueOf(path));
    }

    if (invalidPath) {
      fail(path);
    }

    if (missingValue) {
      throw new DataAccessException(
        -121616, getClass()
          .getName(), String.valueOf(path));
    }

    return result;
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #getRaw(norvora.util.common.path.Path)
   */
  @Override
  public Object getRaw(final Path path) throws DataAccessException {

    Object result = null;
    boolean invalidPath = false;

    checkNullPath(path);

    try {
      // The raw form returns the whole resource for /resource, while a single key is only
      // available through get.
      if (path.size() == 1 && path.getStep(0).size() == 0) { // e.g. get
        // resource properties
        result = getResourceProperties(path.getStep(0).getSelector(),
          getLocale());
      } else if (path.size() == 2 && path.getStep(0).size() == 0
        && path.getStep(1).size() == 0
        && MOD_DATE.equals(path.getStep(1).getSelector())) { // e.g. get
        // resource
        // modification
        // date
        result = getResourcePropertiesLastModified(
          path.getStep(0).getSelector(),
          getLocale());
      } else {
        invalidPath = true;
      }

    } catch (final Exception e) {
      // No recovery from this
      throw new DataAccessException(
        -121616, e,
        getClass().getName(), String.valueOf(path));
    }

    if (invalidPath) {
      fail(path);
    }

    // A resource that yields no properties is reported as a data access error.
    if (result == null) {
      throw new DataAccessException(
        -121616, getClass()
          .getName(), String.valueOf(path));
    }

    return result;
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #count(norvora.util.common.path.Path)
   */
  @Override
  public int count(final Path path) throws DataAccessException {
    checkNullPath(path);

    // Always 1, whether or not the resource or key exists.
    return 1;
  }
}
