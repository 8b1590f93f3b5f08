package norvora.util.common.util;

/**
 * Tests on strings, and the split of comma-separated lists.
 */
public final class StringUtils {

  /**
   * No instances.
   */
  private StringUtils() {
  }

  /**
   * Tells whether a string is <code>null</code> or has no characters.
   *
   * @param s
   *          The string to test.
   * @return <code>true</code> for <code>null</code> or "".
   */
  public static boolean isNullOrEmpty(final String s) {
    return org.apache.commons.lang3.StringUtils.isEmpty(s);
  }

  /**
   * Tells whether a string is <code>null</code>, empty or only whitespace.
   *
   * @param s
   *          The string to test.
   * @return <code>true</code> for <code>null</code>, "" or whitespace only.
   */
  public static boolean isBlank(final String s) {
    return org.apache.commons.lang3.StringUtils.isBlank(s);
  }

  /**
   * Splits a comma-separated list into its trimmed items.
   *
   * @param list
   *          The list, or <code>null</code>.
   * @return The items; none for <code>null</code> or a blank list.
   */
  public static String[] split(final String list) {
    if (isBlank(list)) {
      return new String[0];
    }
    return list.trim().split("\\s*,\\s*");
  }
}
