package norvora.util.client.view.internal;

import norvora.util.client.model.Component;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.Style;
import norvora.util.common.plugin.PlugInException;

/**
 * An internal style interface.
 */
public interface ClientStyle extends Style {

  /**
   * Return a renderer for components of this style.
   *
   * @return a component renderer; never <code>null</code>
   *
   * @throws PlugInException
   *           if the container runtime fails to support the renderer's creation
   */
  public ComponentRenderer<Component> getComponentRenderer()
    throws PlugInException;
}
