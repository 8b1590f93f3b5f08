package norvora.util.configuration;

/**
 * The client's key/value configuration.
 */
public interface NorvoraConfiguration {

  /**
   * Returns a value.
   *
   * @param key
   *          The key.
   * @return The value, or <code>null</code> if the key is absent.
   */
  String getString(String key);

  /**
   * Returns a value as an int.
   *
   * @param key
   *          The key.
   * @return The value.
   * @throws NullPointerException
   *           if the key is absent (callers fall back to their default).
   * @throws NumberFormatException
   *           if the value is not a decimal int.
   */
  int getInt(String key);
}
