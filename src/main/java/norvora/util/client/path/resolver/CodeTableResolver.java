package norvora.util.client.path.resolver;

import norvora.omega3.codetable.CodeTable;
import norvora.util.client.ClientException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;
import norvora.util.common.util.CodeItem;
import norvora.util.common.util.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class performs paths against a code table. The paths may be of:
 * <ul>
 * <li>The form /codetablename[code]: for retrieving the description of a code
 * item
 * <li>The form /codetablename/viewname: for getting the descriptions
 * associated with a view of a code table
 * <li>The form /codetablename/whole/is-in-hierarchy: determines whether a code
 * table is in a hierarchy.
 * <li>The form /codetablename/code-table-names: retrieves the names of the
 * codetables in the hierarchy of a codetable.
 * <li>The form /codetablename/display-names: retrieves the display names of
 * the codetables in the hierarchy of a codetable.
 * <li>The form /codetablename[code]/children: retrieves the descriptions of
 * the enabled codes of the child code table for a given code
 * <li>The form /codetablename[code]/selected-codes: retrieves the selected
 * codes for a given code
 * </ul>
 *
 * The table used in this resolver is determined in two ways:
 * <ol>
 * <li>by looking at the path information as described above
 * <li>by looking at the locale requested on the request. If the code table
 * cannot be found for that locale and the resource manager has a property
 * called 'fallback-locale', the code table associated with fallback locale IS
 * used. If the fallback locale cannot be found, an exception is thrown.
 * </ol>
 */
public class CodeTableResolver extends AbstractClientResolver {

  // BEGIN - constants
  /**
   * The fallback locale property to find properties for the
   * resource manager acquired under this key.
   */
  private static final String PROP_FALLBACK_LOCALE = "fallback-locale";

  /** Selects the default code of a code table. */
  private static final String SEL_DEFAULT_CODE = "default";

  /** Selects a code table with none of its codes filtered. */
  private static final String SEL_EXPLICIT = "whole";

  /** Selects whether a code table has views or not. */
  private static final String SEL_HAS_VIEWS = "has-views";

  /** Returns true if the code table is in a code table hierarchy. */
  private static final String SEL_IS_IN_HIERARCHY = "is-in-hierarchy";

  /** Retrieves the code table name retrieved. */
  private static final String SEL_CODE_TABLE_NAMES = "code-table-names";

  /** Returns the name of any views in a codetable. */
  private static final String SEL_VIEW_NAMES = "view-names";

  /**
   * Retrieves the display names of the code tables in a hierarchy.
   */
  private static final String SEL_DISPLAY_NAMES = "display-names";

  /**
   * Retrieves the values of selected codes from another code table.
   */
  private static final String SEL_SELECTED_CODES = "selected-codes";

  /**
   * Retrieves the containing codes in any codetables that this codetable may
   * contain.
   */
  private static final String SEL_CHILDREN = "children";


  // END - constants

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
    checkNullPath(path);
    // The table is looked up before the path shape is checked, so an unknown table name fails even
    // when the rest of the path is malformed.
    final CodeTable codeTable = getCodeTable(path);
    String result = null;

    // A one-step path is /TABLE[code] and must carry exactly one predicate, the code whose
    // description is returned.
    if (path.size() == 1) {// get description form of a code item
      final Step nameStep = path.getStep(0);

      if (nameStep.size() != 1) {
        fail(path);
      }

      Object codePredicate = nameStep.getPredicate(0);
      assertNonEmptyStringPredicate(codePredicate, path);

      result = getDescriptionFor(codeTable, codePredicate, path);

    } else {
      // From two steps on, the first step names the table only and may not carry a predicate.
      if (path.getStep(0).size() > 0) {
        fail(path);
      } else if (path.size() == 2) {
        final Step nameStep = path.getStep(1);
        final String selector = nameStep.getSelector();

        if (nameStep.size() == 0) {
          // The filtering context names a view whose default code takes precedence; a null, empty
          // or unknown view name falls back to the table's own default.
          final String context = getFilteringContext();
          if (SEL_DEFAULT_CODE.equals(selector)) {
            if (context == null || context.equals("")
              || !codeTable.hasNamedView(context)) {
              result = codeTable.getDefaultCode();
            } else {
              result = codeTable.getNamedView(context).getDefaultCode();
            }
          } else if (SEL_IS_IN_HIERARCHY.equals(selector)) {
            // An empty context counts as present here, unlike the default-code branch above.
            if (context != null && codeTable.hasViews()) {
              // If a hierarchy code table has a view, we ignore the config
              // and use the view information.
              result = String.valueOf(Boolean.FALSE);
            } else {
              result = String.valueOf(codeTable.isInHierarchy());
            }
          } else if (SEL_HAS_VIEWS.equals(selector)) {
            result = String.valueOf(codeTable.hasViews());
          } else {
            fail(path);
          }

        } else if (nameStep.size() == 1) {
          // For /TABLE/view[code] the description is returned only when the view contains the
          // code; a code outside the view leaves the result null instead of failing.
          Object codePredicate = nameStep.getPredicate(0);
          if (codeTable.hasNamedView(selector)) { // does the view exist
            codePredicate = nameStep.getPredicate(0);
            if (codeTable.getNamedView(selector).hasCode(
              (String) codePredicate)) {
              result = getDescriptionFor(codeTable, codePredicate, path);
            }
          } else { // view does not exist
            fail(path);
          }

        } else { // size > 1
          fail(path);
        }

      } else if (path.size() == 3) {
        // Three-step paths are /TABLE/view/selector, and the last step may not carry a predicate.
        final Step nameStep = path.getStep(2);

        if (nameStep.size() > 0) {
          fail(path);
        } else {
          final Object selector = nameStep.getSelector();
          final String viewName = path.getStep(1).getSelector();

          // On whole, is-in-hierarchy tells whether the table is in a hierarchy; views are flat, so
          // on any other view it is false, whether or not the view exists.
          if (selector.equals(SEL_IS_IN_HIERARCHY)) {
            result = String.valueOf(SEL_EXPLICIT.equals(viewName) && codeTable.isInHierarchy());
          } else if (selector.equals(SEL_DEFAULT_CODE)) {
            // The default code of an unknown view is a failure, not a fallback to the table
            // default.
            if (codeTable.hasNamedView(viewName)) {
              result = codeTable.getNamedView(viewName).getDefaultCode();
            } else {
              fail(path);
            }
          } else {
            fail(path);
          }
        }
      } else {
        fail(path);
      }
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

    checkNullPath(path);

    final CodeTable codeTable = getCodeTable(path);
    Object result = null;

    // Check for invalid path lengths.
    if (path.size() > 3) {
      fail(path);
    }

    // Paths with a predicate on the first step, and one-step paths, are handed to get, so their
    // raw result is the String form, not a Boolean.
    if (path.getStep(0).size() == 0) { // e.g. /TASKSTATUS/default
      if (path.size() == 2 && path.getStep(1).size() == 0) {
        final String context = getFilteringContext();

        final String selector = path.getStep(1).getSelector();

        if (SEL_DEFAULT_CODE.equals(selector)) {
          // Unlike get, an empty context is not screened out here; it simply fails the
          // hasNamedView test and the table default is used.
          if (context != null && codeTable.hasNamedView(context)) {
            result = codeTable.getNamedView(context).getDefaultCode();
          } else {
            result = codeTable.getDefaultCode();
          }

        } else if (SEL_IS_IN_HIERARCHY.equals(selector)) {
          if (context != null && codeTable.hasViews()) {
            // If a hierarchy code table has a view, we ignore the config
            // and use the view information.
            result = Boolean.FALSE;
          } else {
            result = codeTable.isInHierarchy();
          }

        } else if (SEL_HAS_VIEWS.equals(selector)) {
          result = codeTable.hasViews();

        } else {
          fail(path);
        }
      } else if (path.size() == 3) { // /TASKSTATUS/view/default or
                                     // /TASKSTATUS/view/is-in-hierarchy
        final String selector = path.getStep(2).getSelector();
        final String viewName = path.getStep(1).getSelector();
        // An unknown view leaves the result null here, while get fails for the same path.
        if (SEL_EXPLICIT.equals(viewName) && SEL_IS_IN_HIERARCHY.equals(selector)) {
          result = codeTable.isInHierarchy();
        } else if (codeTable.hasNamedView(viewName)) { // View exist
          if (SEL_DEFAULT_CODE.equals(selector)) {
            result = codeTable.getNamedView(viewName).getDefaultCode();
          } else if (SEL_IS_IN_HIERARCHY.equals(selector)) {
            // Views are flat.
            result = Boolean.FALSE;
          } else { // neither default nor is in hierarchy
            fail(path);
          }
        } // view does not exist
      } else {
        // Handle path with size 1 and paths that are invalid with any
        // predicates that are set
        result = get(path);
      }
    } else {
      // Handle cases with predicates of size > 0
      result = get(path);
    }
    return result;
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #getList(norvora.util.common.path.Path)
   */
  @Override
  public List<String> getList(final Path path) throws DataAccessException {
    checkNullPath(path);
    // Only one- or two-step paths pass: the flag is true exactly for two steps, and a longer path
    // then fails the one-step check.
    checkListPath(path, path.size() == 2);

    final Step firstStep = path.getStep(0);

    List<String> results = null;

    if (path.size() == 1) {
      // /TABLE lists descriptions for the filtering context's view, or every enabled code when
      // there is no such view.
      results = getViewDescriptions(getCodeTable(path), getFilteringContext());
    } else {
      final String operation = path.getStep(1).getSelector();

      if (firstStep.size() == 0) {
        final CodeTable codeTable = getCodeTable(path);

        // For a table outside a hierarchy the result stays null and is turned into an empty list
        // below.
        if (SEL_CODE_TABLE_NAMES.equals(operation)) {
          if (codeTable.isInHierarchy()) {
            results = Arrays.asList(codeTable.getCodeTableNames());
          }
        } else if (SEL_DISPLAY_NAMES.equals(operation)) {
          if (codeTable.isInHierarchy()) {
            results = Arrays.asList(codeTable.getDisplayNames());
          }
        } else if (SEL_VIEW_NAMES.equals(operation)) {
          results = Arrays.asList(codeTable.getViewNames());
        } else if (SEL_EXPLICIT.equals(operation)) {
          // Whole is tested before named views, so a view called whole is never listed through
          // this branch.
          results = getEnabledDescriptions(codeTable);
        } else if (codeTable.hasNamedView(operation)) {
          results = getViewDescriptions(codeTable, operation);
        } else {
          fail(path);
        }

      } else { // size == 1

        // With a code predicate, the lookup goes by table name and code rather than through the
        // already resolved table; the predicate was checked to be non-empty by checkListPath.
        final String codeTableName = firstStep.getSelector();
        final String selectedCode = (String) firstStep.getPredicate(0);

        if (SEL_SELECTED_CODES.equals(operation)) {
          try {
            results = Arrays.asList(getSelectedCodes(codeTableName,
              selectedCode,
              getLocale()));
          } catch (final ClientException e) {
            // Client failures are rewrapped so callers only see DataAccessException, with the path
            // as detail.
            throw new DataAccessException(
              -121616, e,
              getClass().getName(), String.valueOf(path));
          }
        } else if (SEL_CHILDREN.equals(operation)) {
          try {
            results = getEnabledDescriptions(
              getChildCodeTable(codeTableName, selectedCode, getLocale()));
          } catch (final ClientException e) {
            throw new DataAccessException(
              -121616, e,
              getClass().getName(), String.valueOf(path));
          }
        } else {
          fail(path);
        }
      }
    }

    // Branches that found nothing produce an empty list, so this method never returns null.
    if (results == null) {
      results = Collections.emptyList();
    }

    return results;
  }


  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #getRawList(norvora.util.common.path.Path)
   */
  @Override
  public List<Object> getRawList(final Path path) throws DataAccessException {
    checkNullPath(path);
    checkListPath(path, path.size() == 2);

    final Step firstStep = path.getStep(0);

    List<Object> results = null;

    if (path.size() == 1) {
      // Same shape as getList, but codes are returned instead of descriptions.
      results = getViewCodes(getCodeTable(path), getFilteringContext());
    } else {
      final String operation = path.getStep(1).getSelector();

      // With a predicate only children is supported here; selected-codes works only in getList.
      if (firstStep.size() == 1) {

        final String codeTableName = firstStep.getSelector();
        final String selectedCode = (String) firstStep.getPredicate(0);

        if (SEL_CHILDREN.equals(operation)) { // pick default view for children
          try {
            results = getEnabledCodes(
              getChildCodeTable(codeTableName, selectedCode, getLocale()));
          } catch (final ClientException e) {
            throw new DataAccessException(
              -121616, e,
              getClass().getName(), String.valueOf(path));
          }
        } else {
          fail(path);
        }

      } else { // size == 0

        final CodeTable ct = getCodeTable(path);

        // Only whole and named views are accepted; code-table-names, display-names and view-names
        // fail in the raw form.
        if (SEL_EXPLICIT.equals(operation)) {
          results = getEnabledCodes(ct);
        } else if (ct.hasNamedView(operation)) {
          results = getViewCodes(getCodeTable(path), operation);
        } else {
          fail(path);
        }
      }
    }
    return results;
  }

  /*
   * @see
   * norvora.util.client.path.resolver.AbstractClientResolver
   * #count(norvora.util.common.path.Path)
   */
  @Override
  public int count(final Path path) throws DataAccessException {
    // Only a one-step path is accepted, and a predicate on it must be empty.
    checkListPath(path, false);
    return getCodeTable(path).size();
  }

  // ___________________________________________________________________________
  /**
   * Performs basic checks over a path used for getting list information.
   *
   * @param path The enquiry path.
   * @param twoStep A flag to indicate if it's a two step enquiry, false if it's
   * just a table name.
   *
   * @throws DataAccessException
   */
  private void checkListPath(final Path path, final boolean twoStep)
    throws DataAccessException {

    Object predicate1 = null;
    Object predicate2 = null;

    // Check for empty paths or empty selector elements.
    checkNullPath(path);

    // A one-step check needs exactly one step and a two-step check exactly two.
    if (!twoStep && path.size() != 1 || twoStep && path.size() != 2) {
      fail(path);
    }

    Step step1;
    step1 = path.getStep(0);

    if (step1.size() > 1) {
      fail(path);
    } else if (step1.size() == 1) {
      predicate1 = step1.getPredicate(0);
    }

    if (twoStep) {
      Step step2;
      step2 = path.getStep(1);

      if (step2.size() > 1) {
        fail(path);
      } else if (step2.size() == 1) {
        predicate2 = step2.getPredicate(0);
      }
    }

    // On a two-step path the first predicate is a code and must be non-empty; on a one-step path a
    // predicate is tolerated only when empty.
    if (predicate1 != null) {
      if (twoStep) {
        assertNonEmptyStringPredicate(predicate1, path);
      } else {
        assertEmptyStringPredicate(predicate1, path);
      }
    }

    // A predicate on the second step is tolerated only when empty.
    if (predicate2 != null) {
      assertEmptyStringPredicate(predicate2, path);
    }
  }

  /**
   * Gets the code table for a path.
   *
   * @param path The Path instance for the call.
   * @return The CodeTable object corresponding to the name in the path.
   * @throws DataAccessException
   */
  private CodeTable getCodeTable(final Path path) throws DataAccessException {
    CodeTable codeTable = null;
    if (path.size() == 0) {
      fail(path);
    }

    try {
      codeTable = getCodeTable(path.getStep(0).getSelector(), getLocale());

    } catch (final ClientException e) {
      // If the code table cannot be found for the locale and the resource
      // manager has a property called 'fallback-locale', the code table
      // associated with fallback locale IS used. If the fallback locale
      // cannot be found, an exception is thrown.
      final String fallbackLocale = getProperty(PROP_FALLBACK_LOCALE);

      // A fallback value of one character or less is treated as no fallback, and the original
      // lookup error is reported.
      if (fallbackLocale == null || fallbackLocale.length() <= 1) {
        fail(path, e);
      } else {
        try {

          codeTable = getCodeTable(path.getStep(0).getSelector(),
            LocaleUtils.parseLocale(fallbackLocale));

        } catch (final ClientException e1) {
          // The fallback locale is invalid, so just throw the
          // original exception
          fail(path, e);
        }
      }
    }
    // Ensures callers never receive a null table.
    if (codeTable == null) {
      throw new DataAccessException(
        -121616, this.getClass()
          .getName(), String.valueOf(path));
    }
    return codeTable;
  }

  /**
   * Gets the descriptions if the enabled codes for the provided table.
   *
   * @param codeTable The table to examine.
   * @return A list of descriptions.
   */
  private List<String> getEnabledDescriptions(final CodeTable codeTable) {

    final List<String> results = new ArrayList<>();

    // Disabled items are skipped; the remaining order follows the table's iteration order.
    for (CodeItem item : codeTable) {
      if (item.isEnabled()) {
        results.add(item.getDescription());
      }
    }

    return results;
  }

  /**
   * Gets the enabled codes for the provided table.
   *
   * @param codeTable The table to examine.
   * @return A list of codes.
   */
  private List<Object> getEnabledCodes(final CodeTable codeTable) {

    final List<Object> results = new ArrayList<>();

    for (CodeItem item : codeTable) {
      if (item.isEnabled()) {
        results.add(item.getCode());
      }
    }

    return results;
  }

  /**
   * Gets the codes for the provided table, for a particular view. If the view
   * doesn't exist, all enabled codes are returned.
   *
   * @param codeTable The code table object.
   * @param viewName The name of the view or null.
   * @return A list of codes.
   */
  private List<Object> getViewCodes(final CodeTable codeTable,
    final String viewName) {

    // Null, empty and unknown view names all fall back to the enabled codes of the whole table.
    if (viewName == null || viewName.equals("")
      || !codeTable.hasNamedView(viewName)) {

      return getEnabledCodes(codeTable);
    }

    // Codes of a named view are taken as listed, with no enabled check.
    final List<CodeItem> cis = codeTable.getNamedView(viewName).getCodeItems();
    final List<Object> codes = new ArrayList<>();

    for (final CodeItem ci : cis) {
      codes.add(ci.getCode());
    }

    return codes;
  }

  /**
   * Gets the descriptions for a view in the provided table.
   *
   * @param codeTable The code table to be examined.
   * @param view An existing view or null.
   * @return A list of descriptions.
   * @throws DataAccessException
   */
  private List<String> getViewDescriptions(final CodeTable codeTable,
    final String view) throws DataAccessException {

    final List<Object> codes = getViewCodes(codeTable, view);
    final List<String> descriptions = new ArrayList<>();

    for (final Object code : codes) {
      try {
        descriptions.add(codeTable.getDescription((String) code));
      } catch (final ClientException ce) {
        // The detail here is the code whose description failed, not the path.
        throw new DataAccessException(
          -121616, ce, getClass()
            .getName(), (String) code);
      }
    }

    return descriptions;
  }

  /**
   * Gets a description for a code table with the provided code. Throws and
   * exception if the code is invalid.
   *
   * @param ct The code table to lookup.
   * @param code The code.
   * @param path
   * @return The description.
   * @throws DataAccessException
   */
  private String getDescriptionFor(final CodeTable ct, final Object code,
    final Path path) throws DataAccessException {
    try {
      // The code must be a String; the predicate object is cast directly.
      return ct.getDescription((String) code);
    } catch (final ClientException e) {
      throw new DataAccessException(
        -121616, e,
        getClass().getName(), String.valueOf(path));
    }
  }
}
