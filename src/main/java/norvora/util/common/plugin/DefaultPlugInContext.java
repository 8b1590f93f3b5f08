package norvora.util.common.plugin;

import java.util.Locale;
import java.util.TimeZone;

import norvora.util.common.globalization.BaseTextDirection;

/**
 * A plug-in context that gives the plug-ins their locale.
 */
public class DefaultPlugInContext implements PlugInContext {

  /**
   * The locale, or null.
   */
  private final Locale locale;

  /**
   * Creates a context. The time zone and base text direction are part of the context's contract;
   * no plug-in reads them yet.
   *
   * @param locale the locale of the plug-ins, or null for the default locale.
   * @param timeZone the time zone.
   * @param baseTextDirection the base text direction.
   */
  public DefaultPlugInContext(Locale locale, TimeZone timeZone,
    BaseTextDirection baseTextDirection) {
    this.locale = locale;
  }

  /**
   * Returns the locale of the plug-ins.
   *
   * @return the locale, or null if none was given.
   */
  public Locale getLocale() {
    return locale;
  }
}
