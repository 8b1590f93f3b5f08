package norvora.omega3.taglib;

/**
 * The screen context of a page: a set of context bits that tell how the page
 * is shown (for example 1 = the page shows errors, 256 = modal dialog,
 * 1048576 = external application). It travels between pages in the request
 * item <code>o3ctx</code> as a decimal number.
 */
public class ScreenContext {

  /**
   * Name of the URL parameter that carries the context.
   */
  private static final String PARAM = "o3ctx";

  /**
   * The bit that marks a page showing errors; it is not a layout bit.
   */
  private static final int ERROR_BIT = 1;

  /**
   * The context bits.
   */
  private int bits;

  /**
   * Constructs an empty context (no bit set).
   */
  public ScreenContext() {
    bits = 0;
  }

  /**
   * Sets the context from its text form. A null, empty or non-numeric value
   * gives the empty context.
   *
   * @param value the decimal value of the context bits.
   */
  public void set(String value) {
    try {
      bits = value == null ? 0 : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      bits = 0;
    }
  }

  /**
   * Returns the text form of the context.
   *
   * @return the decimal value of the context bits.
   */
  public String getValue() {
    return Integer.toString(bits);
  }

  /**
   * Clears the given bits.
   *
   * @param contextBits the bit masks to clear.
   */
  public void clear(int[] contextBits) {
    for (int mask : contextBits) {
      bits &= ~mask;
    }
  }

  /**
   * Clears every layout bit, keeping only the error bit.
   */
  public void clearLayout() {
    bits &= ERROR_BIT;
  }

  /**
   * Sets the given bits.
   *
   * @param contextBits the bit masks to set.
   */
  public void addContextBits(int[] contextBits) {
    for (int mask : contextBits) {
      bits |= mask;
    }
  }

  /**
   * Tells whether every bit of every given mask is set.
   *
   * @param contextBits the bit masks to test.
   * @return true if all their bits are set.
   */
  public boolean hasContextBits(int[] contextBits) {
    for (int mask : contextBits) {
      if ((bits & mask) != mask) {
        return false;
      }
    }
    return true;
  }

  /**
   * Writes a context into a URL as its <code>o3ctx</code> parameter. The
   * parameter is appended after '?' or '&amp;'. If the URL already has one,
   * its value is replaced when <code>replace</code> is true and kept
   * otherwise.
   *
   * @param path the URL to update.
   * @param context the context value.
   * @param replace whether an existing value is replaced.
   */
  public static void updateContext(StringBuffer path, String context,
    boolean replace) {
    final int query = path.indexOf("?");
    int start = -1;
    if (query >= 0) {
      int from = query;
      while (from >= 0 && start < 0) {
        final int at = path.indexOf(PARAM + "=", from + 1);
        if (at >= 0 && (path.charAt(at - 1) == '?' || path.charAt(at - 1) == '&')) {
          start = at;
        }
        from = at;
      }
    }
    if (start < 0) {
      path.append(query >= 0 ? '&' : '?').append(PARAM).append('=')
        .append(context);
    } else if (replace) {
      int end = path.indexOf("&", start);
      if (end < 0) {
        end = path.length();
      }
      path.replace(start + PARAM.length() + 1, end, context);
    }
  }
}
