package norvora.util.client.path.resolver;

import norvora.omega3.config.appconfig.AddressElement;
import norvora.omega3.config.appconfig.AddressFormat;
import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;

/**
 * The AddressFormat resolver implementation.
 *
 * The first step of the path selects one of the following:
 * <ul>
 * <li>format[format-name][index]/property - a property of the address element
 * at the one-based index of the named address format, where property is one
 * of name, title, code-table, mandatory or conditionalMandatory</li>
 * <li>default-format-name - the name of the address format for the current
 * locale</li>
 * <li>default-country-code - the country code of the address format for the
 * current locale</li>
 * <li>description - the description of the address format for the current
 * locale</li>
 * </ul>
 *
 * Counting is supported for paths of the form format[format-name][], which
 * return the number of elements in the named address format.
 */

public class AddressFormatResolver extends AbstractClientResolver {

  private static final String FORMAT_SELECTOR = "format";

  private static final String DEFAULT_FORMAT_SELECTOR = "default-format-name";

  private static final String DEFAULT_CC_SELECTOR = "default-country-code";

  private static final String DESCRIPTION_SELECTOR = "description";

  private static final String NAME_SELECTOR = "name";

  private static final String LABEL_SELECTOR = "title";

  private static final String CODETABLE_SELECTOR = "code-table";

  private static final String MANDATORY_SELECTOR = "mandatory";

  private static final String CONDITIONAL_MANDATORY_SELECTOR = "conditionalMandatory";

  /**
   * @return The minimum path size value for this resolver.
   */
  @Override
  public int getMinimumPathSize() {

    return 1;
  }

  /**
   * Get the String value associated to the specified path.
   *
   * @see norvora.util.common.path.AbstractPathResolverPlugIn#get(norvora.util.common.path.Path)
   *
   * @param path
   *          The source path to read from.
   * @return The String value associated to the path. null if there is no
   *         value associated to the path.
   * @throws DataAccessException
   *           If any error occurs while trying to perform the requested
   *           operation.
   */
  @Override
  public String get(Path path) throws DataAccessException {

    String value = null;

    checkNullPath(path);

    // Reads step 0 without a size check, relying on the path holding at least one step.
    String selector = path.getStep(0).getSelector();

    if (FORMAT_SELECTOR.equals(selector)) {
      value = getAddressFormatComponent(path);
    } else if (DEFAULT_FORMAT_SELECTOR.equals(selector)
        || DEFAULT_CC_SELECTOR.equals(selector)) {
      value = getDefaults(path);
    } else if (DESCRIPTION_SELECTOR.equals(selector)) {
      value = getAddressDescription(path);
    } else {
      // fail always throws, so value is never returned as null for an unknown selector.
      fail(path);
    }

    return value;
  }

  /**
   * Get the address format element count for the specified address format
   * code.
   *
   * @see norvora.util.common.path.AbstractPathResolverPlugIn#count(norvora.util.common.path.Path)
   *
   * @param path
   *          The source path to read from.
   * @return The number of child elements of the address format.
   *
   * @throws DataAccessException
   *           If any error occurs while trying to perform the requested
   *           operation.
   */
  @Override
  public int count(Path path) throws DataAccessException {

    checkNullPath(path);

    if (FORMAT_SELECTOR.equals(path.getStep(0).getSelector())) {

      // Only one form is countable: a single step with two predicates, the second null or empty.
      // For example, format[US][] is counted, while format[US][2] and format[US][]/name fail.
      if ((path.size() != 1) || (path.getStep(0).size() != 2)
          || ((path.getStep(0).getPredicate(1) != null)
              && !"".equals(path.getStep(0).getPredicate(1)))) {

        fail(path);
      }
    } else {
      fail(path);
    }

    // getAddressFormat also rejects a null or empty format name, such as format[][].
    AddressFormat format = getAddressFormat(path);

    if (format == null) {
      // A well-formed path naming an unknown format uses a different code from fail, so it is
      // reported apart from a malformed path.
      throw new DataAccessException(-121616,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    return format.size();
  }

  /**
   * Get the address format object matching the predicate on the path's first
   * step.
   *
   * @param path
   *          The path containing the step with the appropriate predicate.
   * @return The address format corresponding to the predicate specified on
   *         the path step.
   * @throws DataAccessException
   *           If the first step does not select a named address format.
   */
  private AddressFormat getAddressFormat(Path path) throws DataAccessException {

    Step step = path.getStep(0);

    if (!FORMAT_SELECTOR.equals(step.getSelector()) || step.size() < 1
        || ((step.getPredicate(0)) == null
            || "".equals(step.getPredicate(0)))) {

      throw new DataAccessException(-121614,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    // The name predicate goes through String.valueOf, so a non-String predicate such as Integer 5
    // is looked up as "5".
    return NorvoraConfig.getInstance().getAddressConfig()
      .getAddressFormat(String.valueOf(step.getPredicate(0)));
  }

  /**
   * Get the specified property of the address format element specified by the
   * index predicate.
   *
   * @param path
   *          The path containing the address format name and the
   *          element index as well as a selector:
   *          <ul>
   *          <li>name - the name of the address element.</li>
   *          <li>title - the address element's label (display text).</li>
   *          <li>code-table - the code table name associated to this element
   *          (if any).</li>
   *          <li>mandatory - flag indicating if this element is
   *          mandatory.</li>
   *          <li>conditionalMandatory - flag indicating if this element is
   *          conditionally mandatory.</li>
   *          </ul>
   * @return The String value associated to the identified property of the
   *         address format element.
   * @throws DataAccessException
   *           If the path or any part of it specified is invalid.
   */
  private String getAddressFormatComponent(Path path)
    throws DataAccessException {

    // Requires exactly two steps and two predicates, as in format[US][1]/name.
    if (path.size() != 2 || path.getStep(0).size() != 2) {
      fail(path);
    }

    AddressFormat format = getAddressFormat(path);

    if (format == null) {
      throw new DataAccessException(-121616,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    int index;

    try {
      Object indexPredicate = path.getStep(0).getPredicate(1);

      // An Integer predicate is used as is; anything else is parsed from its text, so "2" gives 2.
      // A null predicate becomes "null", fails to parse, and is reported as an invalid path.
      if (indexPredicate instanceof Integer) {
        index = ((Integer) indexPredicate).intValue();
      } else {
        index = Integer.parseInt(String.valueOf(indexPredicate));
      }
    } catch (NumberFormatException e) {
      throw new DataAccessException(-121614, e,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    AddressElement element;

    try {
      // Address format elements are one based so we need to decrement index
      // by 1.
      index--;
      // Indexes in the path are one-based, so [1] reads element 0 and [0] asks for -1. If
      // getAddressElement throws IndexOutOfBoundsException, that is reported with the not-found
      // code, not the invalid-path code.
      element = format.getAddressElement(index);
    } catch (IndexOutOfBoundsException e) {
      throw new DataAccessException(-121616, e,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    // We've got the address element, return the specific value
    // On the second step
    String addressPart = path.getStep(1).getSelector();

    if (addressPart.equals(NAME_SELECTOR)) {
      return element.getName();
    } else if (addressPart.equals(LABEL_SELECTOR)) {
      return element.getLabel();
    } else if (addressPart.equals(CODETABLE_SELECTOR)) {
      return element.getCodeTable();
    } else if (addressPart.equals(MANDATORY_SELECTOR)) {
      // Both flags come back as the text "true" or "false".
      return String.valueOf(element.isMandatory());
    } else if (addressPart.equals(CONDITIONAL_MANDATORY_SELECTOR)) {
      return String.valueOf(element.isConditionalMandatory());
    } else {
      throw new DataAccessException(-121614,
        new String[] { getClass().getName(), String.valueOf(path) });
    }
  }

  /**
   * Get the name or the country code of the address format for the current
   * locale.
   *
   * @param path
   *          The path selector pointing to either the default-format-name or
   *          default-country-code.
   * @return The requested default value.
   * @throws DataAccessException
   *           if the path is invalid.
   */
  private String getDefaults(Path path) throws DataAccessException {

    // The lookup uses the resolver's current locale, not a format name taken from the path.
    AddressFormat format = NorvoraConfig.getInstance().getAddressConfig()
      .getAddressFormat(getLocale());

    // The default selectors take no predicates, so default-format-name[x] fails.
    if ((path.size() != 1) || (path.getStep(0).size() != 0)) {
      fail(path);
    }
    // A locale with no address format is reported as not found, as count does for a name.
    if (format == null) {
      throw new DataAccessException(-121616,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    String value;

    // get only routes the two default selectors here, so any other selector means
    // default-country-code.
    if (DEFAULT_FORMAT_SELECTOR.equals(path.getStep(0).getSelector())) {
      value = format.getName();
    } else {
      value = format.getCountryCode();
    }

    return value;
  }

  /**
   * Gets the description of the user's address format.
   *
   * @param path
   *          The selector to retrieve an address description
   * @return The description of the user's address format.
   * @throws DataAccessException
   *           if the specified path is invalid.
   */
  private String getAddressDescription(Path path)
    throws DataAccessException {

    AddressFormat format = NorvoraConfig.getInstance().getAddressConfig()
      .getAddressFormat(getLocale());

    String value = null;

    if ((path.size() != 1) || (path.getStep(0).size() != 0)) {
      fail(path);
    }
    if (format == null) {
      throw new DataAccessException(-121616,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    if (DESCRIPTION_SELECTOR.equals(path.getStep(0).getSelector())) {
      value = format.getDescription();
    }

    return value;
  }

}
