// Stand-in for the application server's data store, behind the server proxy stand-ins.
package norvora.util.interfaces;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import norvora.util.common.util.PropertiesStore;

/**
 * Stands in for the application server's data store, behind the server proxy stand-ins. It reads
 * the files under <code>stubs/store/</code> (classpath <code>store/</code>) and keeps in memory
 * whatever the stand-in operations save. There is no sign-in: the server has one user.
 */
public final class ServerStore {

  /** The classpath folder of the store's files. */
  private static final String STORE_FOLDER = "store/";

  /** The one user of the stand-in server. */
  private static final String CURRENT_USER = "user1";

  /** Entries saved in memory, by path; they hide the files at the same path. */
  private static final Map<String, byte[]> SAVED = new ConcurrentHashMap<>();

  /** Not instantiated. */
  private ServerStore() {
  }

  /**
   * Reads an entry of the store: the one saved in memory at the path, else the file.
   *
   * @param path the path in the store, e.g. <code>resources/fr/x.txt</code>.
   * @return the entry's bytes, or null when there is none.
   */
  public static byte[] read(String path) {
    byte[] saved = SAVED.get(path);
    if (saved != null) {
      return saved.clone();
    }
    InputStream in = ServerStore.class.getClassLoader().getResourceAsStream(STORE_FOLDER + path);
    if (in == null) {
      return null;
    }
    try (InputStream stream = in) {
      return stream.readAllBytes();
    } catch (IOException e) {
      throw new IllegalStateException("store entry " + path + " cannot be read", e);
    }
  }

  /**
   * Reads an entry of the store that holds UTF-8 properties.
   *
   * @param path the path in the store, e.g. <code>security/users.properties</code>.
   * @return the properties, or null when there is no entry.
   */
  public static Properties readProperties(String path) {
    byte[] content = read(path);
    return content == null ? null
      : PropertiesStore.load(new ByteArrayInputStream(content), "UTF-8");
  }

  /**
   * Saves an entry in memory.
   *
   * @param path the path in the store.
   * @param content the bytes to keep, or null to remove the saved entry.
   */
  public static void write(String path, byte[] content) {
    if (content == null) {
      SAVED.remove(path);
    } else {
      SAVED.put(path, content.clone());
    }
  }

  /**
   * Tells whether the entry at a path is one saved in memory, which may change, rather than a file.
   *
   * @param path the path in the store.
   * @return true for an entry saved in memory.
   */
  public static boolean isSaved(String path) {
    return SAVED.containsKey(path);
  }

  /**
   * Gets the user the server runs operations for.
   *
   * @return the user name.
   */
  public static String getCurrentUser() {
    return CURRENT_USER;
  }
}
