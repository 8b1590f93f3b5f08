package norvora.util.common.util;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public final class DateUtils {

  /**
   * RFC 2822 date-time in UTC, e.g. <code>Wed, 17 Dec 2025 07:02:00 +0000</code>.
   */
  private static final DateTimeFormatter RFC2822 = DateTimeFormatter
    .ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
    .withZone(ZoneOffset.UTC);

  /**
   * No instances.
   */
  private DateUtils() {
  }

  /**
   * Formats a date-time as RFC 2822 specifies, in UTC.
   *
   * @param date
   *          The date-time.
   * @return The text, e.g. <code>Wed, 17 Dec 2025 07:02:00 +0000</code>.
   */
  public static String formatDateTimeRFC2822(final Date date) {
    return RFC2822.format(date.toInstant());
  }
}
