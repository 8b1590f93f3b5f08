/*
 * Renders a container as a div of class "cluster", with an optional id and test id, a heading from
 * the title and a paragraph from the description. Each child is rendered by the renderer context
 * into its own fragment, and these are appended in the container's iteration order. The div is
 * added to the given fragment only after all of its content is built.
 */
package norvora.util.client.view.render;

import norvora.omega3.util.DataTestIDUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders a container as a <code>div</code> of class "cluster": its title as a heading, its
 * description as a paragraph, then each child, rendered by the child's own style or domain.
 */
public class ClusterRenderer extends AbstractComponentRenderer {

  /**
   * Accepts containers only.
   *
   * @param data the data
   * @return true for a container
   * @throws PlugInException never
   */
  @Override
  public boolean acceptData(final Object data) throws PlugInException {

    // The cast to Container in render relies on this check having passed.
    return super.acceptData(data) && data instanceof Container;
  }

  /**
   * {@inheritDoc}
   */
  public void render(final Component component, final DocumentFragment fragment,
    final RendererContext context, final RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    final Element div = HTMLUtils.createElement(fragment, "div");
    div.setAttribute("class", "cluster");
    HTMLUtils.setAttributeIfValue(div, "id", component.getID());
    // The data-testid attribute is written only while test mode is on, so normal pages carry no
    // test markup.
    if (DataTestIDUtils.isTestModeEnabled()) {
      HTMLUtils.setAttributeIfValue(div, "data-testid", context.getDataTestID(component));
    }
    final String title = getTitle(component, context.getDataAccessor());
    // An empty title is treated like a null one and produces no heading.
    if (title != null && title.length() > 0) {
      final Element heading = HTMLUtils.createElement(fragment, "h2");
      HTMLUtils.appendText(heading, title);
      div.appendChild(heading);
    }
    final String description = getDescription(component, context.getDataAccessor());
    if (description != null && description.length() > 0) {
      final Element paragraph = HTMLUtils.createElement(fragment, "p");
      HTMLUtils.appendText(paragraph, description);
      div.appendChild(paragraph);
    }
    // Each child gets a fresh fragment from the same owner, so whatever the child's renderer
    // appends ends up inside this div rather than beside it.
    for (final Component child : (Container) component) {
      final DocumentFragment childFragment = HTMLUtils.createDocumentFragment(fragment);
      context.render(child, childFragment, contract);
      div.appendChild(childFragment);
    }
    fragment.appendChild(div);
  }
}
