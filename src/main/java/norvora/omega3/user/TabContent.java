package norvora.omega3.user;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * The content of one open tab, as the client sends it: a JSON object whose string
 * <code>id</code> identifies the tab.
 */
public class TabContent {

  /** The key of the tab identifier. */
  private static final String ID = "id";

  /** The tab as JSON. */
  private final JSONObject content;

  /** The tab identifier. */
  private final String id;

  /**
   * Reads a tab from its JSON text.
   *
   * @param json the JSON text.
   * @throws JSONException if the text is not a JSON object with an <code>id</code>.
   */
  public TabContent(String json) throws JSONException {
    content = new JSONObject(json);
    id = content.getString(ID);
  }

  /**
   * Gets the tab identifier.
   *
   * @return the identifier.
   */
  String getId() {
    return id;
  }

  /**
   * Gets the tab as JSON.
   *
   * @return the JSON object.
   */
  JSONObject getContent() {
    return content;
  }
}
