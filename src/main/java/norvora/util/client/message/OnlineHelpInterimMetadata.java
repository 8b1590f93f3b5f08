package norvora.util.client.message;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The online help metadata gathered from a UIM page before it is applied to
 * the page's properties: for each page property that captions a widget or a
 * section, the key under which its text goes into the help properties.
 */
public class OnlineHelpInterimMetadata {

  /**
   * Help key by page property key, in the order first seen.
   */
  private final Map<String, String> helpKeys =
    new LinkedHashMap<String, String>();

  /**
   * Constructs empty metadata.
   */
  public OnlineHelpInterimMetadata() {
  }

  /**
   * Records the help key of a page property. Recording a property again
   * replaces its help key and keeps its place.
   *
   * @param propertyKey the key of the page property.
   * @param helpKey the key of its text in the help properties.
   */
  public void addHelpKey(String propertyKey, String helpKey) {
    helpKeys.put(propertyKey, helpKey);
  }

  /**
   * Returns the help keys by page property key.
   *
   * @return an unmodifiable map, in the order the properties were first
   *         recorded.
   */
  public Map<String, String> getHelpKeys() {
    return Collections.unmodifiableMap(helpKeys);
  }
}
