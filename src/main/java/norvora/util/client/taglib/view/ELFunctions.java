package norvora.util.client.taglib.view;

import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.taglib.TagLibUtil;
import norvora.util.client.application.featureconfig.ActionMenuConfigurationUtils;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.xml.XMLEscaper;

import java.util.ResourceBundle;

import javax.el.ELException;

/**
 * This class contains static functions that are exposed to EL via a
 * .tld file. These functions can thus be used in pages in the usual manner.
 *
 */
public final class ELFunctions {

  /** CSS class forcing the auto table layout. */
  private static final String CSS_CLASS_NAME_FULL_TABLE_WIDTH =
    "table-layout--auto";

  /**
   * Private constructor to prevent instances being created of this class.
   */
  private ELFunctions() {

    // nothing to do
  }

  /**
   * Access various model methods, XML escaping output where applicable.
   *
   * @param aPathString
   *          the path string identifying a model value
   *
   * @return The model value, empty string if no path is given.
   *
   * @throws ELException
   *           Exception thrown if encounter errors when trying to get the
   *           value
   */
  public static String get(final String aPathString) throws ELException {

    // Returns "" for a null or empty path. Any exception from the accessor or escaper is rethrown
    // as ELException.
    String value = "";
    if (null != aPathString && aPathString.length() > 0) {
      try {
        value = XMLEscaper.escapeXML(ClientDataAccessor.getInstance().get(
          aPathString));
      } catch (Exception e) {
        throw new ELException(e);
      }
    }
    return value;
  }

  /**
   * Returns the label text for the <code>key</code> from the given bundle.
   *
   * @param pageBundle
   *          the page bundle to be used.
   * @param key
   *          the key of the label
   *
   * @exception ELException
   *              Was unable to get the string
   */
  public static String esc(final ResourceBundle pageBundle,
    final String key) throws ELException {

    // No escaping is done here. The result is whatever getLabelText returns for this bundle and
    // key.
    return (TagLibUtil.getLabelText(pageBundle, key));
  }

  /**
   * Apply the CSS class '.table-layout--auto' to table elements for list rows
   * with action menus when list menu items are inlined.
   *
   * @param hasListMenuRow
   *          indicates whether the row contains action menus
   * @param screenContext
   *          the screen context
   * @return " table-layout--auto" if the row has action menus, list menu
   *         items are inlined and the screen context is not an external
   *         application context; a single space otherwise
   * @throws DataAccessException
   *           if something goes wrong trying to get the number of list item
   *           action menu items
   */
  public static String applyTableAutoLayout(final Boolean hasListMenuRow,
    final ScreenContext screenContext) throws DataAccessException {

    // A null screen context counts as not external. The bit is passed as a one-element array.
    final boolean isExternalApp = screenContext != null
      && screenContext.hasContextBits(new int[] { 1048576 });

    // Default value for the table layout class
    String tableLayoutCSS = " ";

    int maxNumberOfListItemsInlined = 0;

    // Only apply the auto table layout outside an external application
    if (!isExternalApp) {

      // Only queried outside an external application. A DataAccessException from this lookup
      // propagates to the caller.
      maxNumberOfListItemsInlined =
        ActionMenuConfigurationUtils.getNumberOfListMenuItemsInlined();

      // hasListMenuRow is auto-unboxed, so a null Boolean throws NullPointerException. This only
      // happens when the inlined count is above zero, because && short-circuits.
      if (maxNumberOfListItemsInlined > 0 && hasListMenuRow) {
        // add the table-layout:auto CSS class to force auto-layout
        tableLayoutCSS = " table-layout--auto";
      }
    }

    // Both possible results start with a space, so callers can append them directly after another
    // class name.
    return tableLayoutCSS;
  }

  /* Access various model methods where applicable */

  /**
   * Access various model methods, XML escaping output where applicable.
   *
   * @param aPathString
   *          the path string identifying a model value
   * @param loopindex
   *          The object value passed in will be an Integer when the JSTL loop
   *          <code>c:forEach</code> is used.
   *
   * @return The model value, empty string if no path is given.
   *
   * @throws ELException
   *           Exception thrown if encounter errors when trying to get the
   *           value
   */
  public static String get(final String aPathString,
    final Object loopindex) throws ELException {

    Path path = new DefaultPath(aPathString);

    String value = "";
    if (null != aPathString && aPathString.length() > 0) {
      try {
        // The forEach index is raised by one before use. For example, loopindex 2 is applied as
        // index 3 at path position 0. A non-Integer loopindex is ignored and the path is read
        // unindexed.
        if (loopindex != null && loopindex instanceof Integer) {
          // increment 'loopindex'
          int index = ((Integer) loopindex).intValue() + 1;
          value =
            ClientDataAccessor.getInstance().get(path.applyIndex(0, index, true));
        } else {
          value = ClientDataAccessor.getInstance().get(path);
        }
        // Escaping applies to both branches.
        value = XMLEscaper.escapeXML(value);
      } catch (Exception e) {
        throw new ELException(e);
      }
    }
    return value;
  }

  /**
   * Access various model methods.
   *
   * @param aPathString
   *          The path string identifying a model value
   * @return the length of a repeating set
   *
   * @throws ELException
   *           Exception thrown if encounter errors when trying to get the
   *           length
   */
  public static int count(final String aPathString) throws ELException {

    // A null or empty path yields 0, not an error.
    int count = 0;
    if (null != aPathString && aPathString.length() > 0) {
      try {

        count =
          ClientDataAccessor.getInstance().count(new String[] { aPathString });
      } catch (Exception e) {
        throw new ELException(e);
      }
    }
    return count;
  }

  /**
   * Return the value in the model of the field at the specified <code>sourcePath</code>.
   *
   * @param sourcePath the path required.
   *
   * @return The model value, empty string if no path is given.
   *
   * @throws ELException
   *           Exception thrown if encounter errors when trying to get the
   *           value
   */
  public static String getFieldValue(final String sourcePath)
    throws ELException {

    // Unlike get, the value is returned without XML escaping.
    String value = "";
    if (sourcePath != null && sourcePath.length() > 0) {
      try {
        value =
          ClientDataAccessor.getInstance().get(new String[] { sourcePath });
      } catch (Exception e) {
        throw new ELException(e);
      }
    }
    return value;
  }

}
