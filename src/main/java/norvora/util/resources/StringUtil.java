package norvora.util.resources;

/**
 * Tests on strings.
 */
public final class StringUtil {

  /**
   * No instances.
   */
  private StringUtil() {
  }

  /**
   * Tells whether a string is <code>null</code> or has no characters.
   *
   * @param s
   *          The string to test.
   * @return <code>true</code> for <code>null</code> or "".
   */
  public static boolean isNullOrEmpty(final String s) {
    return s == null || s.length() == 0;
  }
}
