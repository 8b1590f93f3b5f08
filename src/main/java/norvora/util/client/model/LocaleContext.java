package norvora.util.client.model;

import java.util.Locale;

/**
 * A company interface that may be implemented by those client context instances that wish to expose their locale
 * to clients.
 */
public interface LocaleContext extends Context {

  /**
   * Locale this context exposes to its clients.
   */
  public Locale getLocale();

}
