package norvora.util.common.plugin;

import java.util.Locale;
import java.util.Properties;

/**
 * Base of the plug-ins. The {@link DefaultPlugInLoader} gives each plug-in its name, its
 * configuration properties and, optionally, its own context.
 */
public abstract class AbstractPlugIn implements PlugIn {

  /**
   * The name given by the loader.
   */
  private String name;

  /**
   * The configuration properties, or null if the plug-in has none.
   */
  private Properties properties;

  /**
   * The plug-in's own context, or null if it uses the context bound to the thread.
   */
  PlugInContext context;

  /**
   * Creates a plug-in; the loader then initializes it.
   */
  public AbstractPlugIn() {
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {
    return name;
  }

  /**
   * {@inheritDoc}
   */
  public String getProperty(String name) {
    return properties == null ? null : properties.getProperty(name);
  }

  /**
   * Accepts any data; subclasses narrow this.
   *
   * @param data the data.
   * @return true.
   * @throws PlugInException never here.
   */
  public boolean acceptData(Object data) throws PlugInException {
    return true;
  }

  /**
   * Returns the locale the plug-in works in.
   *
   * @return the locale of the plug-in's context (see {@link PlugInFriend#getContext(PlugIn)}) if
   *         it has one, else the default locale.
   */
  public Locale getLocale() {
    final PlugInContext current = PlugInFriend.getContext(this);
    if (current instanceof DefaultPlugInContext
      && ((DefaultPlugInContext) current).getLocale() != null) {
      return ((DefaultPlugInContext) current).getLocale();
    }
    return Locale.getDefault();
  }

  /**
   * Initializes the plug-in; called by the loader.
   *
   * @param plugInName the name.
   * @param configuration the configuration properties, or null; copied.
   * @param plugInContext the plug-in's own context, or null.
   */
  void init(String plugInName, Properties configuration, PlugInContext plugInContext) {
    this.name = plugInName;
    if (configuration != null) {
      this.properties = new Properties();
      this.properties.putAll(configuration);
    }
    this.context = plugInContext;
  }
}
