package norvora.omega3.user;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * What the client needs to recover a user's work after the session is lost: the data of the
 * background tabs, the page in the foreground and that page's data, and when the client sent them.
 * Its JSON form is an object with the keys <code>backgroundTD</code>,
 * <code>foregroundPage</code>, <code>foregroundPageData</code> and <code>timestamp</code> (ms).
 */
public class AutoRecoveryData {

  /** JSON key of the background tab data. */
  private static final String BACKGROUND_TD = "backgroundTD";

  /** JSON key of the foreground page. */
  private static final String FOREGROUND_PAGE = "foregroundPage";

  /** JSON key of the foreground page data. */
  private static final String FOREGROUND_PAGE_DATA = "foregroundPageData";

  /** JSON key of the time the client sent the data. */
  private static final String TIMESTAMP = "timestamp";

  /** The data of the background tabs. */
  private String backgroundTD;

  /** The page in the foreground. */
  private String foregroundPage;

  /** The data of the page in the foreground. */
  private String foregroundPageData;

  /** The time the client sent the data, in ms. */
  private long timestamp;

  /**
   * Creates the data.
   *
   * @param backgroundTD the data of the background tabs.
   * @param foregroundPage the page in the foreground.
   * @param foregroundPageData the data of the page in the foreground.
   * @param timestamp the time the client sent the data, in ms.
   */
  public AutoRecoveryData(String backgroundTD, String foregroundPage,
    String foregroundPageData, long timestamp) {
    update(backgroundTD, foregroundPage, foregroundPageData, timestamp);
  }

  /**
   * Replaces the data with newer data.
   *
   * @param backgroundTD the data of the background tabs.
   * @param foregroundPage the page in the foreground.
   * @param foregroundPageData the data of the page in the foreground.
   * @param timestamp the time the client sent the data, in ms.
   */
  public void update(String backgroundTD, String foregroundPage,
    String foregroundPageData, long timestamp) {
    this.backgroundTD = backgroundTD;
    this.foregroundPage = foregroundPage;
    this.foregroundPageData = foregroundPageData;
    this.timestamp = timestamp;
  }

  /**
   * Gets the data of the background tabs.
   *
   * @return the data, or null.
   */
  public String getBackgroundTD() {
    return backgroundTD;
  }

  /**
   * Gets the page in the foreground.
   *
   * @return the page, or null.
   */
  public String getForegroundPage() {
    return foregroundPage;
  }

  /**
   * Gets the data of the page in the foreground.
   *
   * @return the data, or null.
   */
  public String getForegroundPageData() {
    return foregroundPageData;
  }

  /**
   * Gives the JSON form of the data.
   *
   * @return a JSON object; its toString() is the JSON text.
   */
  public Object toJSON() {
    Map<String, Object> json = new LinkedHashMap<>();
    json.put(BACKGROUND_TD, backgroundTD);
    json.put(FOREGROUND_PAGE, foregroundPage);
    json.put(FOREGROUND_PAGE_DATA, foregroundPageData);
    json.put(TIMESTAMP, timestamp);
    return new JSONObject(json);
  }

  /**
   * Rebuilds data from its JSON form.
   *
   * @param json the JSON text, as {@link #toJSON()} gives it.
   * @return the data.
   * @throws IllegalArgumentException if the text is not that JSON form.
   */
  public static AutoRecoveryData fromJSON(String json) {
    try {
      JSONObject object = new JSONObject(json);
      return new AutoRecoveryData(object.optString(BACKGROUND_TD, null),
        object.optString(FOREGROUND_PAGE, null), object.optString(FOREGROUND_PAGE_DATA, null),
        object.getLong(TIMESTAMP));
    } catch (JSONException e) {
      throw new IllegalArgumentException("not auto-recovery data: " + json, e);
    }
  }
}
