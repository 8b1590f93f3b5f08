package norvora.util.client.domain.marshal;

import norvora.util.client.domain.convert.ConversionException;

/**
 * Domain marshal exception.
 *
 */
public class MarshalException extends ConversionException {

  /** Serial version UID */
  private static final long serialVersionUID = 1L;

  /**
   * Create conversion exception
   *
   * @param id
   *          The message identifier
   */
  public MarshalException(final int id) {
    // A call with only an id selects this constructor rather than the varargs one, because Java
    // prefers fixed-arity matches.
    super(id);
  }

  /**
   * Create conversion exception with cause
   *
   * @param id
   *          The message identifier
   * @param cause
   *          The cause
   */
  public MarshalException(final int id, final Throwable cause) {
    super(id, cause);
  }

  /**
   * Create conversion exception
   *
   * @param id
   *          The message identifier
   * @param args
   *          The message arguments
   */
  public MarshalException(final int id, final String... args) {
    super(id, args);
  }

  /**
   * Create conversion exception with cause
   *
   * @param id
   *          The message identifier
   * @param cause
   *          The cause
   * @param args
   *          The message arguments
   */
  public MarshalException(final int id, final Throwable cause,
    final String... args) {
    // The superclass takes the arguments before the cause, the reverse of this constructor's
    // parameter order.
    super(id, args, cause);
  }
}
