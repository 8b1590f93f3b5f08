package norvora.util.common.tab;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * One refresh event of a tab, as a JSON object: the event type, the page, and which parts of the
 * tab the event refreshes (keys eventType, pageId, navigation, details, menuBar, ssp, app, sec and
 * mainContent).
 */
public class TabRefreshConfig extends JSONObject {

  /** Fixed serial version for the serialized form. */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs a refresh event.
   *
   * @param eventType "onload" or "onsubmit".
   * @param pageId the page whose event it is.
   * @param navigation whether the navigation is refreshed.
   * @param details whether the details panel is refreshed.
   * @param menuBar whether the menu bar is refreshed.
   * @param ssp whether the section shortcut panel is refreshed.
   * @param app whether the application is refreshed.
   * @param sec whether the section is refreshed.
   * @param mainContent whether the main content is refreshed.
   */
  public TabRefreshConfig(final String eventType, final String pageId,
    final boolean navigation, final boolean details, final boolean menuBar,
    final boolean ssp, final boolean app, final boolean sec,
    final boolean mainContent) {

    try {
      put("eventType", eventType);
      put("pageId", pageId);
      put("navigation", navigation);
      put("details", details);
      put("menuBar", menuBar);
      put("ssp", ssp);
      put("app", app);
      put("sec", sec);
      put("mainContent", mainContent);
    } catch (JSONException e) {
      // Strings, null and booleans are always valid JSON values.
      throw new IllegalStateException(e);
    }
  }
}
