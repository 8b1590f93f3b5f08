package norvora.util.client.model.internal;

import norvora.util.client.model.BOPISetterContext;
import norvora.util.common.path.Path;

import java.util.Collection;
import java.util.Map;

/**
 * A default implementation of {@link BOPISetterContext}.
 * 
 * 
 */
public class DefaultBOPISetterContext implements BOPISetterContext {

  /**
   * A map that represent the target paths (paths to be set) and their values.
   */
  private final Map<Path, String> targetValues;

  /**
   * Constructs a object.
   * 
   * @param targetValues
   *          A map of target paths and their values.
   */
  public DefaultBOPISetterContext(final Map<Path, String> targetValues) {

    // The map is kept by reference, so later changes by the caller are visible here.
    this.targetValues = targetValues;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.BOPISetterContext#getTargetPaths()
   */
  public Collection<Path> getTargetPaths() {

    // This is the map's live key set, not a copy.
    return targetValues.keySet();
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.BOPISetterContext#getValue(norvora.util.common.path.Path)
   */
  public String getValue(final Path targetPath) {

    // Yields null for a path that is not a target.
    return targetValues.get(targetPath);
  }

}
