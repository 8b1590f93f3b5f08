package norvora.util.common.tab;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * The details (context) panel of a tab, as the JSON object sent to the client: keys pageId,
 * header, desc, description and height.
 */
public class TabDetailsConfig extends JSONObject {

  /** Fixed serial version for the serialized form. */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs the details of a tab.
   *
   * @param pageId the page shown in the panel.
   * @param header the tab name.
   * @param desc the tab title.
   * @param description the description, or null.
   * @param height the panel height.
   */
  public TabDetailsConfig(final String pageId, final String header,
    final String desc, final String description, final String height) {

    try {
      put("pageId", pageId);
      put("header", header);
      put("desc", desc);
      put("description", description);
      put("height", height);
    } catch (JSONException e) {
      // Strings and null are always valid JSON values.
      throw new IllegalStateException(e);
    }
  }
}
