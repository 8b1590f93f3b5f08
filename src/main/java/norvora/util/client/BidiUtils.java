package norvora.util.client;

import java.util.Locale;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.globalization.BaseTextDirection;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

import org.w3c.dom.Element;

/**
 * Bidirectional text support for the current user. The base text direction
 * is the one in the user's preferences (session attribute
 * <code>__o3uprefs</code>, read through the client data accessor); without
 * one, text is left to right and bidi handling is off.
 */
public final class BidiUtils {

  /**
   * Left-to-right mark.
   */
  private static final char LRM = '\u200E';

  /**
   * Right-to-left mark.
   */
  private static final char RLM = '\u200F';

  /**
   * Parts of server domain names whose values read left to right in any
   * language: dates, times and numbers.
   */
  private static final String[] DATE_OR_NUMERIC = {"DATE", "TIME", "INT",
    "MONEY", "AMOUNT", "DOUBLE", "FLOAT", "DECIMAL", "NUMBER", "PHONE"};

  /**
   * The path of the user's preferences, built once: every text a page joins
   * reads it.
   */
  private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
    .extendPath(new String[] {"session", "__o3uprefs"});

  /**
   * No instances.
   */
  private BidiUtils() {
  }

  /**
   * Joins two texts. With bidi handling on, a direction mark matching the
   * appended text separates them, so neutral characters at the join keep
   * their order.
   *
   * @param text
   *          The text appended to.
   * @param append
   *          The text to append.
   * @return The joined text.
   */
  public static String appendText(final String text, final String append) {
    if (!isBidi()) {
      return text + append;
    }
    final char mark =
      "RTL".equals(calculateBTDForContextual(append)) ? RLM : LRM;
    return text + mark + append;
  }

  /**
   * Tells whether bidi handling is on: the user has a base text direction
   * other than left to right.
   *
   * @return <code>true</code> if it is on.
   */
  public static boolean isBidi() {
    return getBaseTextDirection() != BaseTextDirection.LTR;
  }

  /**
   * Tells whether values of a server domain are dates, times or numbers,
   * which always read left to right.
   *
   * @param domainType
   *          The domain name, e.g. <code>SVR_DATE</code>.
   * @return <code>true</code> for such a domain.
   */
  public static boolean isDateOrNumericField(final String domainType) {
    if (domainType == null) {
      return false;
    }
    final String upper = domainType.toUpperCase(Locale.ROOT);
    for (final String part : DATE_OR_NUMERIC) {
      if (upper.contains(part)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the current user's base text direction.
   *
   * @return The direction from the user's preferences, or
   *         {@link BaseTextDirection#LTR} if there is none.
   */
  public static BaseTextDirection getBaseTextDirection() {
    BaseTextDirection direction = null;
    try {
      final Object prefs = ClientDataAccessor.getInstance().getRaw(PREFS_PATH);
      if (prefs instanceof UserPreferences) {
        direction = ((UserPreferences) prefs).getBaseTextDirection();
      }
    } catch (final DataAccessException e) {
      // No session or preferences: the default direction applies.
    }
    return direction == null ? BaseTextDirection.LTR : direction;
  }

  /**
   * Works out the direction of a value from its first strongly directional
   * character.
   *
   * @param value
   *          The value, or <code>null</code>.
   * @return <code>"RTL"</code> if that character is right to left, else
   *         <code>"LTR"</code>.
   */
  public static String calculateBTDForContextual(final String value) {
    if (value != null) {
      for (int i = 0; i < value.length(); i++) {
        switch (Character.getDirectionality(value.charAt(i))) {
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
          return "RTL";
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
          return "LTR";
        default:
          break;
        }
      }
    }
    return "LTR";
  }

  /**
   * Sets the <code>dir</code> attribute of an element.
   *
   * @param element
   *          The element.
   * @param dir
   *          The direction, e.g. <code>LTR</code>, <code>RTL</code> or
   *          <code>AUTO</code>, in any case.
   */
  public static void setTextDirForElement(final Element element,
    final String dir) {
    element.setAttribute("dir", dir.toLowerCase(Locale.ROOT));
  }
}
