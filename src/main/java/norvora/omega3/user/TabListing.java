package norvora.omega3.user;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONObject;

/**
 * The tabs a user has open in a session, in the order first opened. Its JSON form is an object
 * <code>{"tabs":[...]}</code> holding each tab's JSON.
 */
public class TabListing {

  /** The key of the tab list in the JSON form. */
  private static final String TABS = "tabs";

  /** The open tabs by identifier, in the order first opened. */
  private final Map<String, TabContent> tabs = new LinkedHashMap<>();

  /** Creates an empty listing. */
  TabListing() {
  }

  /**
   * Gives the JSON form of the listing.
   *
   * @return a JSON object; its toString() is the JSON text.
   */
  public synchronized Object toJSON() {
    JSONArray array = new JSONArray();
    for (TabContent tab : tabs.values()) {
      array.add(tab.getContent());
    }
    return new JSONObject(Collections.singletonMap(TABS, array));
  }

  /**
   * Records a tab: it replaces the tab with the same identifier in its place, or is added last.
   *
   * @param tab the tab.
   */
  public synchronized void updateTab(TabContent tab) {
    tabs.put(tab.getId(), tab);
  }

  /**
   * Forgets the tab with the identifier of the given one.
   *
   * @param tab the tab.
   */
  public synchronized void removeTab(TabContent tab) {
    tabs.remove(tab.getId());
  }
}
