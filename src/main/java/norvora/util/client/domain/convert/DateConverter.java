package norvora.util.client.domain.convert;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.model.UserPreferencesContext;
import norvora.util.common.domain.DomainException;
import norvora.util.common.plugin.PlugInContext;
import norvora.util.common.plugin.PlugInFriend;

/**
 * Converter of java.util.Date values. Display text is in the date format of the user's
 * preferences (yyyy-MM-dd with no user); the locale-neutral form, which BOPIs and the server
 * exchange, is yyyy-MM-dd. Both parse, strictly.
 */
public class DateConverter extends AbstractDomainConverter {

  private static final String PATTERN = "yyyy-MM-dd";

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatValue(final Object value) throws DomainException {

    return newFormat(getUserPattern()).format(toDate(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String formatGenericValue(final Object value) throws DomainException {

    return newFormat(PATTERN).format(toDate(value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Object parseText(final String text) throws DomainException {

    final String trimmed = text.trim();
    Date date = parse(trimmed, getUserPattern());
    if (date == null) {
      date = parse(trimmed, PATTERN);
    }
    if (date == null) {
      throw invalidText(text, null);
    }
    return date;
  }

  /**
   * Parses the whole of a text in a pattern.
   *
   * @param text the text
   * @param pattern the pattern
   * @return the date, or null if the text is not one in the pattern
   */
  private Date parse(final String text, final String pattern) {

    final ParsePosition position = new ParsePosition(0);
    final Date date = newFormat(pattern).parse(text, position);
    return position.getIndex() == text.length() ? date : null;
  }

  /**
   * Gives the date format of the preferences of the user the plug-in's context serves.
   *
   * @return the user's date format, or the locale-neutral one if there is no user or format
   */
  private String getUserPattern() {

    final PlugInContext context = PlugInFriend.getContext(this);
    final UserPreferences preferences = context instanceof UserPreferencesContext
      ? ((UserPreferencesContext) context).getUserPreferences() : null;
    final String pattern = preferences == null ? null : preferences.getDateFormat();
    return pattern == null ? PATTERN : pattern;
  }

  /**
   * Makes a strict format.
   *
   * @param pattern the pattern
   * @return the format
   */
  private SimpleDateFormat newFormat(final String pattern) {

    final SimpleDateFormat format = new SimpleDateFormat(pattern, getLocale());
    format.setLenient(false);
    return format;
  }

  /**
   * Reads a value as a date.
   *
   * @param value a date, or text of one
   * @return the date
   * @throws DomainException if it is neither
   */
  private Date toDate(final Object value) throws DomainException {

    if (value instanceof Date) {
      return (Date) value;
    }
    if (value instanceof String) {
      return (Date) parseText((String) value);
    }
    throw invalidValue(value);
  }
}
