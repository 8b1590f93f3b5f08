package norvora.omega3.security;

import norvora.util.common.JDEException;
import norvora.util.interfaces.AccessCheckPkg.AccessCheck_checkRestriction_TH;
import norvora.util.interfaces.AccessCheckPkg.AccessCheck_checkSid_TH;

/**
 * Field-level security, asked of the server: which security identifier (SID) guards a field, and
 * whether the current user holds a SID.
 */
public class AccessCheckFactory {

  /** The one instance. */
  private static final AccessCheckFactory INSTANCE = new AccessCheckFactory();

  /** Not instantiated: use {@link #getInstance()}. */
  private AccessCheckFactory() {
  }

  /**
   * Gets the access checks.
   *
   * @return the access checks.
   */
  public static AccessCheckFactory getInstance() {
    return INSTANCE;
  }

  /**
   * Gets the SID that guards a field.
   *
   * @param key the field's key, <code>&lt;operation&gt;.&lt;field&gt;</code>.
   * @return the SID, or null for an unrestricted field.
   * @throws JDEException if the server call fails.
   */
  public String checkRestriction(String key) throws JDEException {
    AccessCheck_checkRestriction_TH server = new AccessCheck_checkRestriction_TH();
    server.setFieldValue(0, key);
    server.callServer();
    return server.getFieldValue(1);
  }

  /**
   * Tells whether the current user holds a SID.
   *
   * @param sid the SID.
   * @return whether the user holds it.
   * @throws JDEException if the server call fails.
   */
  public Boolean checkSid(String sid) throws JDEException {
    AccessCheck_checkSid_TH server = new AccessCheck_checkSid_TH();
    server.setFieldValue(0, sid);
    server.callServer();
    return (Boolean) server.getRawProperty(1);
  }
}
