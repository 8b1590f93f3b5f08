package norvora.util.client.domain.convert;

import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.common.domain.DomainException;

/**
 * Base of the converters: null formats as "", and null or "" parses as null. Subclasses convert
 * the other values.
 */
public abstract class AbstractDomainConverter extends AbstractDomainPlugIn
  implements DomainConverter {

  /** Message: the text is not a value of the domain. */
  protected static final int INVALID_TEXT = -121610;

  /** Message: the value is not of the domain's type. */
  protected static final int INVALID_VALUE = -121611;

  /**
   * {@inheritDoc}
   */
  public String getName() {

    return PLUG_IN_NAME;
  }

  /**
   * {@inheritDoc}
   */
  public String format(final Object value) throws DomainException {

    return value == null ? "" : formatValue(value);
  }

  /**
   * {@inheritDoc}
   */
  public String formatGeneric(final Object value) throws DomainException {

    return value == null ? "" : formatGenericValue(value);
  }

  /**
   * {@inheritDoc}
   */
  public Object parse(final String text) throws DomainException {

    return text == null || text.length() == 0 ? null : parseText(text);
  }

  /**
   * Formats a value for display.
   *
   * @param value the value, not null
   * @return the text
   * @throws DomainException if the value is not of the domain's type
   */
  protected abstract String formatValue(Object value) throws DomainException;

  /**
   * Formats a value in the locale-neutral form; by default as for display.
   *
   * @param value the value, not null
   * @return the text
   * @throws DomainException if the value is not of the domain's type
   */
  protected String formatGenericValue(final Object value) throws DomainException {

    return formatValue(value);
  }

  /**
   * Parses text.
   *
   * @param text the text, not empty
   * @return the value
   * @throws DomainException if the text is not a value of the domain
   */
  protected abstract Object parseText(String text) throws DomainException;

  /**
   * Reports text that is not a value of the domain.
   *
   * @param text the text
   * @param cause the cause, may be null
   * @return the exception to throw
   */
  protected ConversionException invalidText(final String text, final Throwable cause) {

    return new ConversionException(INVALID_TEXT, new String[] { getDomainName(), text }, cause);
  }

  /**
   * Reports a value that is not of the domain's type.
   *
   * @param value the value
   * @return the exception to throw
   */
  protected ConversionException invalidValue(final Object value) {

    return new ConversionException(INVALID_VALUE, getDomainName(), value.getClass().getName());
  }

  /**
   * Returns the name of the domain the converter belongs to.
   *
   * @return the name, or "?" before the converter is added to one
   */
  private String getDomainName() {

    return getContainer() == null ? "?" : getContainer().getName();
  }
}
