package norvora.omega3.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.TokenProcessor;

/**
 * The synchronizer token that tells a fresh form submission from a repeated one. The form writes
 * the session's token in a hidden input; a submission is valid once, when it carries that token.
 */
public class TokenHandler {

  /** Not instantiated. */
  private TokenHandler() {
  }

  /**
   * Tells whether a submission carries the session's token, and spends the token, so that the
   * same submission repeated is refused.
   *
   * @param request the submission.
   * @return true if it carries the session's current token.
   */
  public static boolean isTokenValid(HttpServletRequest request) {
    return TokenProcessor.getInstance().isTokenValid(request, true);
  }
}
