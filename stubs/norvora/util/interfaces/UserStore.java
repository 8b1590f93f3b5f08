// Stand-in for the application server's user records.
package norvora.util.interfaces;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import norvora.util.common.util.StringUtils;

/**
 * Stands in for the application server's user records, behind the user locale, user preference,
 * auto-recovery and profile stand-ins. It keeps them as <code>.properties</code> entries of the
 * {@link ServerStore}: the server's settings in <code>users/server.properties</code>
 * (<code>locales</code>: the locale codes the server offers, comma-separated;
 * <code>default.locale</code>: the locale a user starts in), and each user's records under
 * <code>users/&lt;user&gt;/</code>.
 */
public final class UserStore {

  /** The entry of the server's settings. */
  private static final String SERVER_SETTINGS = "users/server.properties";

  /** Not instantiated. */
  private UserStore() {
  }

  /**
   * Reads one of the server's settings.
   *
   * @param key the setting.
   * @return its value, or null.
   */
  public static String getServerSetting(String key) {
    return read(SERVER_SETTINGS).getProperty(key);
  }

  /**
   * Gives the locale codes the server offers.
   *
   * @return the codes, in the order of the setting.
   */
  public static List<String> getOfferedLocales() {
    return Arrays.asList(StringUtils.split(getServerSetting("locales")));
  }

  /**
   * Gives the store path of a record of the current user.
   *
   * @param name the record name, e.g. <code>preferences.properties</code>.
   * @return the path.
   */
  public static String getUserPath(String name) {
    return "users/" + ServerStore.getCurrentUser() + "/" + name;
  }

  /**
   * Reads a <code>.properties</code> entry of the store (UTF-8).
   *
   * @param path the path in the store.
   * @return its properties; empty when there is no entry.
   */
  public static Properties read(String path) {
    Properties properties = ServerStore.readProperties(path);
    return properties == null ? new Properties() : properties;
  }

  /**
   * Saves a <code>.properties</code> entry in the store's memory (UTF-8).
   *
   * @param path the path in the store.
   * @param properties the properties.
   */
  public static void write(String path, Properties properties) {
    StringWriter text = new StringWriter();
    try {
      properties.store(text, null);
    } catch (IOException e) {
      throw new IllegalStateException("store entry " + path + " cannot be written", e);
    }
    ServerStore.write(path, text.toString().getBytes(StandardCharsets.UTF_8));
  }
}
