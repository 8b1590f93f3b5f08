package norvora.util.common.plugin;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the plug-in containers: holds plug-ins by target and name.
 *
 * @param <C> the kind of container.
 */
public abstract class AbstractPlugInContainer<C> implements PlugInContainer<C>, Serializable {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Message: a plug-in has no name.
   */
  private static final int NO_PLUG_IN_NAME = -121504;

  /**
   * The container name.
   */
  private String name;

  /**
   * The plug-ins by target and name.
   */
  private final Map<PlugInTarget, Map<String, PlugIn>> plugIns =
    new EnumMap<PlugInTarget, Map<String, PlugIn>>(PlugInTarget.class);

  /**
   * The collection the container belongs to, or null.
   */
  private AbstractPlugInContainerCollection<?, ?, ?> collection;

  /**
   * Creates an unnamed, empty container.
   */
  public AbstractPlugInContainer() {
  }

  /**
   * Returns the container name.
   *
   * @return the name.
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the container name.
   *
   * @param name the name.
   */
  protected void setName(String name) {
    this.name = name;
  }

  /**
   * Returns a plug-in of the container.
   *
   * @param name the plug-in name.
   * @param target the target the plug-in was added for.
   * @return the plug-in, or null if there is none.
   * @throws PlugInException if the plug-in cannot be returned.
   */
  public synchronized PlugIn getPlugIn(String name, PlugInTarget target)
    throws PlugInException {
    final Map<String, PlugIn> named = plugIns.get(target);
    return named == null ? null : named.get(name);
  }

  /**
   * Adds a plug-in under its name, replacing one of the same name.
   * <p>
   * Error: -121504 {container name, class name} when the plug-in's name is null or empty.
   *
   * @param plugIn the plug-in.
   * @param targets the targets it applies to.
   * @throws PlugInException if the plug-in has no name.
   */
  public synchronized void addPlugIn(PlugIn plugIn, PlugInTarget[] targets)
    throws PlugInException {
    final String plugInName = plugIn.getName();
    if (plugInName == null || plugInName.length() == 0) {
      throw new PlugInException(NO_PLUG_IN_NAME, String.valueOf(name),
        plugIn.getClass().getName());
    }
    for (PlugInTarget target : targets) {
      Map<String, PlugIn> named = plugIns.get(target);
      if (named == null) {
        named = new HashMap<String, PlugIn>();
        plugIns.put(target, named);
      }
      named.put(plugInName, plugIn);
    }
  }

  /**
   * Records the collection the container belongs to.
   *
   * @param collection the collection.
   */
  public void setCollection(AbstractPlugInContainerCollection<?, ?, ?> collection) {
    this.collection = collection;
  }

  /**
   * {@inheritDoc}
   */
  public abstract PlugInLoader getPlugInLoader(String name);
}
