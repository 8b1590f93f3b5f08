/*
 * Contract for plug-ins that render a model component into a DOM fragment, typed by the component
 * subclass they handle, with a rendering context and contract.
 */
package norvora.util.client.view;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

public interface ComponentRenderer<C extends Component> extends PlugIn {

  /**
   * Name reported by every renderer built on AbstractComponentRenderer through its getName.
   */
  static final String PLUG_IN_NAME = "component-renderer";

  void render(C component, DocumentFragment fragment, RendererContext context,
      RendererContract contract) throws ClientException, DataAccessException,
      PlugInException;

}
