package norvora.util.common.tab;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * The smart panel of a tab, as the JSON object sent to the client: keys pageId, title, width and
 * collapsed.
 */
public class TabSmartPanelConfig extends JSONObject {

  /** Fixed serial version for the serialized form. */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs the smart panel of a tab.
   *
   * @param pageId the page shown in the panel.
   * @param title the panel title.
   * @param width the panel width.
   * @param collapsed whether the panel starts collapsed ("true" or "false").
   */
  public TabSmartPanelConfig(final String pageId, final String title,
    final String width, final String collapsed) {

    try {
      put("pageId", pageId);
      put("title", title);
      put("width", width);
      put("collapsed", collapsed);
    } catch (JSONException e) {
      // Strings and null are always valid JSON values.
      throw new IllegalStateException(e);
    }
  }
}
