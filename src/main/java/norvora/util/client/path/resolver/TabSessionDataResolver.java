package norvora.util.client.path.resolver;

import norvora.omega3.user.TabContent;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

import org.apache.wink.json4j.JSONException;

/**
 * <p>
 * Implements get and set resolver for Tab Session Data.
 * </p>
 * <p>
 * This resolver defines a <code>get</code> path for getting the tab listing,
 * and <code>update</code> and <code>close</code> paths for the
 * <code>set</code> command.
 * </p>
 */
public class TabSessionDataResolver extends AbstractClientResolver {

  /**
   * <p>
   * Path selector for getting the tab listing
   * </p>
   */
  private static final String GET_STEP = "get";

  /**
   * <p>
   * Path selector for updating the tab listing
   * </p>
   */
  private static final String UPDATE_STEP = "update";

  /**
   * <p>
   * Path selector for closing the tab
   * </p>
   */
  private static final String CLOSE_STEP = "close";

  /**
   * Only the first step's selector is read, in both getRaw and set.
   */
  public int getMinimumPathSize() {
    return 1;
  }

  public Object getRaw(Path path) throws DataAccessException {

    // Only "get" can be read. "update" and "close" are accepted only by set, and here they throw
    // -121613 like any other selector.
    if (!GET_STEP.equals(path.getStep(0).getSelector())) {

      throw new DataAccessException(
        -121613,
        new String[] {
          this.getClass().getName(), String.valueOf(path)
        });

    }

    // The tab listing of the current user's preferences is returned as JSON.
    return getUserPreferences().getTabListing().toJSON();

  }

  public String get(Path path) throws DataAccessException {

    return getRaw(path).toString();

  }

  public void set(Path path, String value) throws DataAccessException {

    // value is the content of one tab, built into a TabContent. A JSONException from building it
    // or from changing the listing is wrapped as -121615 with the path.
    final String step = path.getStep(0).getSelector();

    try {

      if (UPDATE_STEP.equals(step)) {

        getUserPreferences().getTabListing().updateTab(new TabContent(value));

      } else if (CLOSE_STEP.equals(step)) {

        getUserPreferences().getTabListing().removeTab(new TabContent(value));

      } else {

        // Any selector other than "update" or "close", including "get", is rejected with the class
        // name and path.
        throw new DataAccessException(
          -121613,
          new String[] {
            this.getClass().getName(), String.valueOf(path)
          });

      }

    } catch (JSONException e) {

      throw new DataAccessException(
        -121615, e,
        new String[] {
          String.valueOf(path)
        });

    }

  }

}
