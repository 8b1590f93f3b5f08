package norvora.util.client.domain.convert;

import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.DomainPlugIn;

/**
 * The <code>converter</code> plug-in of a domain: it turns raw values into text and back.
 */
public interface DomainConverter extends DomainPlugIn {

  /** The plug-in name. */
  String PLUG_IN_NAME = "converter";

  /**
   * Formats a raw value for display, in the plug-in's locale.
   *
   * @param value the raw value, may be null
   * @return the text; "" for null
   * @throws DomainException if the value is not of the domain's type
   */
  String format(Object value) throws DomainException;

  /**
   * Formats a raw value in the locale-neutral form of the domain.
   *
   * @param value the raw value, may be null
   * @return the text; "" for null
   * @throws DomainException if the value is not of the domain's type
   */
  String formatGeneric(Object value) throws DomainException;

  /**
   * Parses text into a raw value: the inverse of {@link #format(Object)}. The locale-neutral form
   * is accepted as well.
   *
   * @param text the text
   * @return the raw value; null for null or ""
   * @throws DomainException if the text is not a value of the domain
   */
  Object parse(String text) throws DomainException;
}
