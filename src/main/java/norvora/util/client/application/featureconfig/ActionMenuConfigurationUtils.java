package norvora.util.client.application.featureconfig;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

/**
 * Utility class for reading the action menu feature toggle properties from the
 * session scope and processing them to determine whether or not, and how many,
 * menu items on particular action menus in Norvora are to be displayed inline.
 */
public final class ActionMenuConfigurationUtils {

  /**
   * Private so the class cannot be instantiated; every member is static.
   */
  private ActionMenuConfigurationUtils() {
    // Do nothing.
  }

  /** Path to the is inline enabled property for tab menu. */
  protected static final Path TABS_DISPLAYED_INLINE_PROPS =
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
        new String[] {"session", "norvora.actionmenus.display-inline.enabled.tab"});

  /** Path to the max num displayed inline property for tab menu. */
  protected static final Path TABS_MAX_DISPLAYED_INLINE_PROPS =
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
        new String[] {"session", "norvora.actionmenus.max-inline-items.tab"});

  /** Path to the is inline enabled property for list menu. */
  protected static final Path LIST_DISPLAYED_INLINE_PROPS =
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
        new String[] {"session", "norvora.actionmenus.display-inline.enabled.list"});

  /** Path to the max num displayed inline property for list menu. */
  protected static final Path LIST_MAX_DISPLAYED_INLINE_PROPS =
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
        new String[] {"session", "norvora.actionmenus.max-inline-items.list"});

  /** Path to the is inline enabled property for page menu. */
  protected static final Path PAGE_DISPLAYED_INLINE_PROPS =
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
        new String[] {"session", "norvora.actionmenus.display-inline.enabled.page"});

  /** Path to the max num displayed inline property for page menu. */
  protected static final Path PAGE_MAX_DISPLAYED_INLINE_PROPS =
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
        new String[] {"session", "norvora.actionmenus.max-inline-items.page"});

  /**
   * Returns the maximum number of inline items when the enabled flag is true, otherwise 0.
   * Negative maximums become 0. For example, enabled "TRUE" with max "3" gives 3, enabled "yes"
   * with max "3" gives 0, and enabled "true" with max "-1" gives 0.
   */
  private static int
    getNumberOfItemsToDisplayFromConfig(final Path enableInlineMenusProp,
      final Path maxNumDisplayInlineProp) throws DataAccessException {

    // The raw value must be non-null, because toString is called on it directly. The session
    // attribute has to be set before this method runs.
    final Object rawMenusEnabledToBeInlined =
        ClientDataAccessor.getInstance().getRaw(enableInlineMenusProp);
    // Boolean.valueOf is true only for "true", ignoring case. Any other text reads as disabled.
    final Boolean menusEnabledToBeInlined =
        Boolean.valueOf(rawMenusEnabledToBeInlined.toString());

    final Object rawMaxNumberItemsToBeInlined =
        ClientDataAccessor.getInstance().getRaw(maxNumDisplayInlineProp);

    // This is parsed even when inlining is disabled, so non-numeric text such as "two" throws
    // NumberFormatException whatever the enabled flag says.
    final Integer maxNumberItemsToBeInlined = Integer
        .valueOf(rawMaxNumberItemsToBeInlined.toString());

    int numItemsToDisplayInline = 0;
    // Auto-unboxing is safe here because Boolean.valueOf never returns null.
    if (menusEnabledToBeInlined) {
      // Negative maximums are treated as zero.
      numItemsToDisplayInline = maxNumberItemsToBeInlined.intValue() < 0 ? 0
          : maxNumberItemsToBeInlined.intValue();
    }
    return numItemsToDisplayInline;

  }

  /**
   * Retrieves the value of the runtime property that represents the number of
   * menu items on any tab action menu to display inline from the root of the
   * <strong>session</strong> scope.
   * <p>
   * Items are displayed inline if the
   * <em>norvora.actionmenus.display-inline.enabled.tab</em> property is
   * <code>true</code>, which indicates that inline display is enabled. Then,
   * the number of items to be displayed inline is retrieved from the
   * <em>norvora.actionmenus.max-inline-items.tab</em> property.
   * <p>
   * If the inline enabled property is not <code>true</code>, this method will
   * return 0. This indicates that tab action menu items should not be displayed
   * inline.
   * </p>
   *
   * @return --- number of actions to show inline, on any tab.
   * @throws DataAccessException If the raw values of the runtime feature toggle
   *           properties cannot be retrieved from the session scope
   */
  public static int getNumberOfTabMenuItemsInlined()
      throws DataAccessException {

    // The tab enabled and maximum paths are passed as a pair; swapping the arguments would parse
    // the flag as an integer.
    return getNumberOfItemsToDisplayFromConfig(TABS_DISPLAYED_INLINE_PROPS,
        TABS_MAX_DISPLAYED_INLINE_PROPS);

  }

  /**
   * Retrieves the value of the runtime property that represents the number of
   * menu items on any page actions menu to display inline from the root of the
   * <strong>session</strong> scope.
   * <p>
   * Items are displayed inline if the
   * <em>norvora.actionmenus.display-inline.enabled.page</em> property is
   * <code>true</code>, which indicates that inline display is enabled. Then,
   * the number of items to be displayed inline is retrieved from the
   * <em>norvora.actionmenus.max-inline-items.page</em> property.
   * <p>
   * If the inline enabled property is not <code>true</code>, this method will
   * return 0. This indicates that page action menu items should not be
   * displayed inline.
   * </p>
   *
   * @return - number of actions to show inline, on the page action menu.
   * @throws DataAccessException If the raw values of the runtime feature toggle
   *           properties cannot be retrieved from the session scope
   */
  public static int getNumberOfPageMenuItemsInlined()
      throws DataAccessException {

    return getNumberOfItemsToDisplayFromConfig(PAGE_DISPLAYED_INLINE_PROPS,
        PAGE_MAX_DISPLAYED_INLINE_PROPS);

  }

  /**
   * Retrieves the value of the runtime property that represents the number of
   * menu items on any list actions menu to display inline from the root of the
   * <strong>session</strong> scope.
   * <p>
   * Items are displayed inline if the
   * <em>norvora.actionmenus.display-inline.enabled.list</em> property is
   * <code>true</code>, which indicates that inline display is enabled. Then,
   * the number of items to be displayed inline is retrieved from the
   * <em>norvora.actionmenus.max-inline-items.list</em> property.
   * <p>
   * If the inline enabled property is not <code>true</code>, this method will
   * return 0. This indicates that list action menu items should not be
   * displayed inline.
   * </p>
   *
   * @return - number of actions to show inline, for any list action
   *         menu.
   * @throws DataAccessException If the raw values of the runtime feature toggle
   *           properties cannot be retrieved from the session scope
   */
  public static int getNumberOfListMenuItemsInlined()
      throws DataAccessException {

    return getNumberOfItemsToDisplayFromConfig(LIST_DISPLAYED_INLINE_PROPS,
        LIST_MAX_DISPLAYED_INLINE_PROPS);

  }
}
