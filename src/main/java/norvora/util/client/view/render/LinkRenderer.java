package norvora.util.client.view.render;

import norvora.omega3.request.RequestUtils;
import norvora.omega3.util.DataTestIDUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Link;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders a component as a link: an <code>a</code> element whose text is the component's title
 * and whose <code>href</code> is its link target, relative to the page, with each link parameter
 * read from the model. A component without a link target renders its title in a
 * <code>span</code>.
 */
public class LinkRenderer extends AbstractComponentRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(final Component component, final DocumentFragment fragment,
    final RendererContext context, final RendererContract contract)
    throws ClientException, DataAccessException {

    final DataAccessor accessor = context.getDataAccessor();
    final Link link = component.getLink();
    final Element element;
    if (link != null && link.getLinkTarget() != null && link.getLinkTarget().size() > 0) {
      element = HTMLUtils.createElement(fragment, "a");
      final StringBuilder href = new StringBuilder(link.getLinkTarget().toString().substring(1));
      char separator = '?';
      for (final String name : link.getParameterNames()) {
        final String value = accessor.get(link.getParameter(name));
        href.append(separator).append(RequestUtils.escapeURL(name)).append('=')
          .append(RequestUtils.escapeURL(value == null ? "" : value));
        separator = '&';
      }
      element.setAttribute("href", href.toString());
    } else {
      element = HTMLUtils.createElement(fragment, "span");
    }
    HTMLUtils.setAttributeIfValue(element, "id", component.getID());
    HTMLUtils.setAttributeIfValue(element, "title",
      getDescription(component, accessor));
    if (DataTestIDUtils.isTestModeEnabled()) {
      HTMLUtils.setAttributeIfValue(element, "data-testid", context.getDataTestID(component));
    }
    setScriptAttributes(element, component);
    HTMLUtils.appendText(element, getTitle(component, accessor));
    fragment.appendChild(element);
  }
}
