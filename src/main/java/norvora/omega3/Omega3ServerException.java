package norvora.omega3;

import norvora.util.common.JDEException;

/**
 * Exception raised when a server call fails. The server reports either an
 * application runtime error, or messages for the user about the data that
 * was sent, such as a validation failure.
 */
public class Omega3ServerException extends JDEException {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Whether the server reported an application runtime error.
   */
  private final boolean applicationRuntimeError;

  /**
   * Constructs a server exception.
   *
   * @param applicationRuntimeError whether the server reported an application
   *          runtime error rather than messages about the data.
   * @param messageID the message identifier.
   * @param args the message arguments.
   */
  public Omega3ServerException(boolean applicationRuntimeError, int messageID,
      String... args) {
    super(messageID, null, args);
    this.applicationRuntimeError = applicationRuntimeError;
  }

  /**
   * Tells whether the server reported an application runtime error.
   *
   * @return true for an application runtime error.
   */
  public boolean isApplicationRuntimeError() {
    return applicationRuntimeError;
  }
}
