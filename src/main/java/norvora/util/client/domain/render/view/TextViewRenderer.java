package norvora.util.client.domain.render.view;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * View renderer of text domains: the formatted value at the field's source path, in a
 * <code>span</code> whose title is the field's label.
 */
public class TextViewRenderer extends AbstractViewRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(final Field field, final DocumentFragment fragment,
    final RendererContext context, final RendererContract contract)
    throws ClientException, DataAccessException {

    final Element span = HTMLUtils.createElement(fragment, "span");
    span.setAttribute("class", "field");
    HTMLUtils.setAttributeIfValue(span, "title", getLabel(field, context.getDataAccessor()));
    context.getDataTestID(span, field);
    HTMLUtils.appendText(span, getValue(field, context));
    fragment.appendChild(span);
  }

  /**
   * Returns the text to show.
   *
   * @param field the field
   * @param context the renderer context
   * @return the text, "" when there is no source path or no value
   * @throws ClientException if the value cannot be formatted
   * @throws DataAccessException if the value cannot be read
   */
  protected String getValue(final Field field, final RendererContext context)
    throws ClientException, DataAccessException {

    if (field.getBinding().getSourcePath() == null) {
      return "";
    }
    final String value = context.getDataAccessor().get(field.getBinding().getSourcePath());
    return value == null ? "" : value;
  }
}
