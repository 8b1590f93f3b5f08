/*
 * Loads plug-ins for a style's container, delegating the class loading to DefaultPlugInLoader and
 * adding two checks around it: only the plug-in name "component-renderer" is accepted, and the
 * loaded instance must extend AbstractComponentRenderer. Every failure is reported as a
 * ClientPlugInException that carries the container name.
 */
package norvora.util.client.view.internal;

import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.common.plugin.DefaultPlugInLoader;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInContainer;
import norvora.util.common.plugin.PlugInContext;
import norvora.util.common.plugin.PlugInException;

/**
 * A plug-in loader for component renderers. This is used by styles.
 */
public class ComponentRendererPlugInLoader extends DefaultPlugInLoader {

  public ComponentRendererPlugInLoader(String containerName,
    ClassLoader classLoader) {

    // A null class loader falls back to the loader of this class, so callers may pass null.
    super(containerName,
      classLoader == null
        ? ComponentRendererPlugInLoader.class.getClassLoader() : classLoader);
  }

  @Override
  public PlugIn loadPlugIn(String className, String plugInName,
    PlugInContainer<?> container, PlugInConfiguration configuration,
    PlugInContext context)
    throws PlugInException {

    // Any other plug-in name is rejected before any class is loaded.
    if (!"component-renderer".equals(plugInName)) { //$NON-NLS-1$
      throw new ClientPlugInException(-121901,
        getContainerName(), plugInName);
    }

    PlugIn plugIn;
    try {
      plugIn = super
        .loadPlugIn(className, plugInName, container, configuration, context);
    } catch (PlugInException e) {
      // Failures from the base loader are rewrapped with the container name, keeping the original
      // exception as the cause.
      throw new ClientPlugInException(-121900, e, getContainerName());
    }

    // The instance is checked only after loading. On a type mismatch, the error naming both
    // classes is nested inside the same wrapper error that is used for load failures.
    if (!AbstractComponentRenderer.class
      .isAssignableFrom(plugIn.getClass())) {
      throw new ClientPlugInException(-121900,
        new ClientPlugInException(-121503,
          className, AbstractComponentRenderer.class.getName()),
        getContainerName());
    }
    return plugIn;
  }
}
