package norvora.util.common.plugin;

import java.util.Set;

/**
 * Plug-in configurations by purpose: the name a configuration file gives a plug-in class and its
 * properties, for others to refer to.
 */
public interface PlugInConfigurations {

  /**
   * Returns the configuration of a purpose.
   *
   * @param purpose the purpose.
   * @return the configuration, or null if the purpose is unknown.
   */
  PlugInConfiguration getConfiguration(String purpose);

  /**
   * Sets the configuration of a purpose, replacing an earlier one.
   *
   * @param purpose the purpose.
   * @param configuration the configuration.
   */
  void addConfiguration(String purpose, PlugInConfiguration configuration);

  /**
   * Returns the known purposes, in the order they were first added.
   *
   * @return the purposes.
   */
  Set<String> getPurposes();
}
