package norvora.util.client.model;

import norvora.util.client.ClientException;
import norvora.util.client.bopi.BOPI;

/**
 * This interface shall be implemented by those launched activities
 * that require access checking.
 */
public interface AccessCheckContext extends Context {

  /**
   * Retrieves and returns the status of the field specified by its path. That is, is true, if field may
   * be updated, false, if the field may not be updated.
   * @param fieldPath The path for the field to check, using the BOPI information hiding scheme.
   * @param bopi The BOPI implementation for which the field is to be checked.
   * @return The status of the field, or, true, if the status is not relevant.
   * @throws ClientException
   */
  public boolean checkFieldAccess(String fieldPath, BOPI bopi)
  throws ClientException;

}
