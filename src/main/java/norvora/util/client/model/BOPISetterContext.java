package norvora.util.client.model;

import norvora.util.common.path.Path;

import java.util.Collection;

/**
 * A company interface for so-called BOPI setter contexts that operate differently
 * to BOPI getter contexts: a setter partially exposes a backing object to alter
 * values while a getter exposes all fields but providing the ability to get but not set
 * values.
 */
public interface BOPISetterContext extends Context {

  /**
   * Retrieves and returns a collection identifying the paths of the target fields. The iteration order
   * of this collection is not part of the contract of this method.
   */
  public Collection<Path> getTargetPaths();
  
  /**
   * Retrieves and returns the string representation of the target field identified by the supplied path.
   * @param targetPath The inner path identifying the target field.
   * @return The string representation coerced from that of the target field.
   */
  public String getValue(Path targetPath);
    
}
