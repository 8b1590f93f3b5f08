package norvora.util.client.security;

import norvora.omega3.util.CDEJResources;

import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.http.HttpSession;

/**
 * This class provides the capabilities of managing a CSRF token
 * associated with a client's session.
 */
public final class CSRFToken {

  public static final String CSRF_TOKEN_ATTR = "norvora.anti.csrf.token";
  private static final String CSRF_TOKEN_BYTES =
    "norvora.anti.crsf.token.length";

  private CSRFToken() {

  }

  /**
   * Called to assign and get the token. NOTE: Will be called once per
   * session really - but threads upon attaching to a session need to
   * retrieve the token and so this is synchronized
   *
   * @param session the session holding the token
   * @return the anti csrf token
   */
  public static synchronized String getToken(
    final HttpSession session) {

    // The method is static synchronized, so it locks the class. Two threads on one session cannot
    // both find no token and store different ones, and calls from all sessions are serialized.
    String token = (String) session.getAttribute(CSRF_TOKEN_ATTR);
    if (token == null) {
      /* defaults to 16 bytes */
      int tokenLength = 16;
      try {
        final String altBytes = CDEJResources.getConfigProperty(
          "norvora.omega3.ApplicationConfiguration", CSRF_TOKEN_BYTES);
        if (altBytes != null) {
          // A missing or unparsable length keeps the default of 16 bytes, which is 32 hex
          // characters.
          tokenLength = Integer.parseInt(altBytes);
        }
      } catch (final Exception e) {
        // keep the default length
      }

      final byte[] tokenArray = new byte[tokenLength];
      final Random tokenGen = new SecureRandom();
      tokenGen.nextBytes(tokenArray);

      token = toHex(tokenArray);
      session.setAttribute(CSRF_TOKEN_ATTR, token);

    }
    return token;
  }

  /**
   * Utility function to validate the session token
   *
   * @param reqToken the token sent with the request
   * @param session the session holding the expected token
   * @return boolean as to whether or not the token matches that of the
   *         session
   */
  public static boolean validateToken(final String reqToken,
    final HttpSession session) {

    // A null or empty request token, or a missing session, never validates.
    if (reqToken == null || reqToken.equals("") || session == null) {
      return false;
    }

    final String sessionToken = (String) session
        .getAttribute(CSRF_TOKEN_ATTR);

    // Also false when the session has no token yet, so a request made before getToken cannot pass.
    if (sessionToken != null && reqToken.equals(sessionToken)) {
      return true;
    }
    return false;

  }

  /**
   * Utility function to present the token bytes as a hexadecimal String
   *
   * @param buffer the token bytes
   * @return String token
   */
  private static String toHex(final byte[] buffer) {
    final StringBuffer sb = new StringBuffer(buffer.length * 2);
    for (int i = 0; i < buffer.length; i++) {
      // The mask removes sign extension. Byte 0xA7 is -89, and (b & 0xf0) >> 4 gives 10, so 'a' is
      // appended, then '7'. Without the mask the shift would give a negative digit.
      sb.append(Character.forDigit((buffer[i] & 0xf0) >> 4, 16));
      sb.append(Character.forDigit(buffer[i] & 0xf, 16));
    }
    return sb.toString();
  }

}
