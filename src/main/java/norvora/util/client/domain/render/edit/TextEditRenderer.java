package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Edit renderer of text domains: a label and a text input registered as a form item, holding the
 * item's initial value (the previous submission, else the source value, else the default).
 */
public class TextEditRenderer extends AbstractEditRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(final Field field, final DocumentFragment fragment,
    final RendererContext context, final RendererContract contract)
    throws ClientException, DataAccessException {

    final String label = getLabel(field, context.getDataAccessor());
    final String targetID = context.addFormItem(field, label, null);
    final String value = context.getFormItemInitialValue(field, true, null);

    appendLabel(fragment, targetID, label);
    final Element input = HTMLUtils.createElement(fragment, "input");
    input.setAttribute("type", "text");
    input.setAttribute("id", targetID);
    input.setAttribute("name", targetID);
    input.setAttribute("value", value == null ? "" : value);
    HTMLUtils.setAttributeIfValue(input, "title", label);
    HTMLUtils.setAttributeIfValue(input, "style", getWidthStyle(field));
    setScriptAttributes(input, field);
    setBTD(input, value);
    context.getDataTestID(input, field);
    fragment.appendChild(input);
  }

  /**
   * Appends the label of a form control, unless the label is empty.
   *
   * @param fragment the fragment the control is rendered into
   * @param targetID the ID of the control
   * @param label the label text, may be null
   */
  public static void appendLabel(final DocumentFragment fragment, final String targetID,
    final String label) {

    if (label != null && label.length() > 0) {
      final Element labelElement = HTMLUtils.createElement(fragment, "label");
      labelElement.setAttribute("for", targetID);
      HTMLUtils.appendText(labelElement, label);
      fragment.appendChild(labelElement);
    }
  }
}
