package norvora.util.common.plugin;

import java.util.Properties;

/**
 * The configuration of a plug-in: its class and its properties.
 */
public class PlugInConfiguration {

  /**
   * The plug-in class name.
   */
  private final String className;

  /**
   * The properties.
   */
  private final Properties properties;

  /**
   * Creates a configuration.
   *
   * @param className the plug-in class name.
   * @param properties the properties, or null for none.
   */
  public PlugInConfiguration(String className, Properties properties) {
    this.className = className;
    this.properties = properties == null ? new Properties() : properties;
  }

  /**
   * Returns the plug-in class name.
   *
   * @return the class name.
   */
  public String getClassName() {
    return className;
  }

  /**
   * Returns the properties, which a loader copies into each plug-in it creates.
   *
   * @return the properties, never null.
   */
  public Properties getProperties() {
    return properties;
  }
}
