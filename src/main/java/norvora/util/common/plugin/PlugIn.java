package norvora.util.common.plugin;

/**
 * A plug-in: a class named in a configuration, loaded by a {@link PlugInLoader} and held by a
 * {@link PlugInContainer} under its name.
 */
public interface PlugIn {

  /**
   * Returns the name the plug-in is known by in its container.
   *
   * @return the name.
   */
  String getName();

  /**
   * Returns a property of the plug-in's configuration.
   *
   * @param name the property name.
   * @return the property value, or null if it is not configured.
   */
  String getProperty(String name);

  /**
   * Tells whether the plug-in can work on some data.
   *
   * @param data the data.
   * @return true if it can.
   * @throws PlugInException if the data cannot be checked.
   */
  boolean acceptData(Object data) throws PlugInException;
}
