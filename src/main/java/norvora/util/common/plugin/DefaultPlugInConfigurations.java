package norvora.util.common.plugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Plug-in configurations held in memory, in the order they were first added.
 */
public class DefaultPlugInConfigurations implements PlugInConfigurations {

  /**
   * The configurations by purpose.
   */
  private final Map<String, PlugInConfiguration> configurations =
    new LinkedHashMap<String, PlugInConfiguration>();

  /**
   * Creates an empty set of configurations.
   */
  public DefaultPlugInConfigurations() {
  }

  /**
   * {@inheritDoc}
   */
  public PlugInConfiguration getConfiguration(String purpose) {
    return configurations.get(purpose);
  }

  /**
   * {@inheritDoc}
   */
  public void addConfiguration(String purpose, PlugInConfiguration configuration) {
    configurations.put(purpose, configuration);
  }

  /**
   * {@inheritDoc}
   */
  public Set<String> getPurposes() {
    return Collections.unmodifiableSet(configurations.keySet());
  }
}
