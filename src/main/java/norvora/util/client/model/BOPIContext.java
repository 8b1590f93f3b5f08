package norvora.util.client.model;

import norvora.util.client.bopi.InternalBOPI;

/**
 * Company interface for contexts that need to expose {@link InternalBOPI} implementations associated
 * with those instances. Clients of this context may need these internal BOPI implementations to
 * acquire BOPI for those instances, using a Public BOPI name.
 */
public interface BOPIContext extends Context {

  /**
   * Obtains and returns a stand-alone BOPI implementation for backing information hiding. The operation of this method is similar to {@code ClientBOPI.getBOPI(String)} where access to a context (inside the server) is not feasible.
   * @param publicBOPIName The public name for the implied BOPI or null if not applicable.
   * @return The BOPI implementation for the implied context.
   */
  public InternalBOPI getBOPI(String publicBOPIName); 
  

}
