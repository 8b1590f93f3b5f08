package norvora.util.client.tab;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class holds the parsed configuration objects of the tabbed navigation.
 * The cache is used by the config manager and it should be used to improve
 * performance.
 *
 */
public class ClientConfigCache {

  /** Map storing the <id, configuration> key value pair. */
  private final Map<String, XMLDocumentObject> cache = Collections
    .synchronizedMap(new HashMap<String, XMLDocumentObject>());

  /**
   * Check if the cache contains a given configuration.
   *
   * @param id The identifier to search for.
   *
   * @return true if it exists, false otherwise.
   */
  public boolean contains(final String id) {

    // Each call is atomic because the map is synchronized, but a contains followed by a get is
    // not, so a clearCache in between can make get return null.
    return this.cache.containsKey(id);
  }

  /**
   * Get an item of the cache.
   *
   * @param id The id to search for.
   *
   * @return The xml document object.
   */
  public XMLDocumentObject get(final String id) {

    return this.cache.get(id);
  }

  /**
   * Put a new item in the cache.
   *
   * @param id The id to use as the key.
   * @param doc The document object to store in the cache.
   */
  public void put(final String id, final XMLDocumentObject doc) {

    // A second put with the same id replaces the earlier document.
    this.cache.put(id, doc);
  }

  /**
   * Clears the cache.
   */
  public void clearCache() {

    this.cache.clear();
  }

}
