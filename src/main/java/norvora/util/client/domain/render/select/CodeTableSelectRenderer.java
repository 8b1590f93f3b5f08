package norvora.util.client.domain.render.select;

import java.util.ArrayList;
import java.util.List;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.edit.TextEditRenderer;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.util.CodeItem;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Select renderer of code-table domains: a label and a <code>select</code> registered as a form
 * item. Its options are the codes (raw list) and descriptions (list) at the field's options path,
 * such as a code table's path; an empty option comes first, and the item's initial code is
 * selected.
 */
public class CodeTableSelectRenderer extends AbstractSelectRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(final Field field, final DocumentFragment fragment,
    final RendererContext context, final RendererContract contract)
    throws ClientException, DataAccessException {

    final String label = getLabel(field, context.getDataAccessor());
    final String targetID = context.addFormItem(field, label, null);
    final String value = context.getFormItemInitialValue(field, true, null);

    final List<String> codes = new ArrayList<String>();
    final Path optionsPath = field.getBinding().getOptionsPath();
    for (final Object code : context.getDataAccessor().getRawList(optionsPath)) {
      codes.add(code instanceof CodeItem ? ((CodeItem) code).getCode() : String.valueOf(code));
    }
    final List<String> descriptions = context.getDataAccessor().getList(optionsPath);

    TextEditRenderer.appendLabel(fragment, targetID, label);
    final Element select = HTMLUtils.createElement(fragment, "select");
    select.setAttribute("id", targetID);
    select.setAttribute("name", targetID);
    HTMLUtils.setAttributeIfValue(select, "title", label);
    HTMLUtils.setAttributeIfValue(select, "style", getWidthStyle(field));
    setScriptAttributes(select, field);
    context.getDataTestID(select, field);
    addOption(select, "", "", value);
    for (int i = 0; i < codes.size(); i++) {
      addOption(select, codes.get(i), i < descriptions.size() ? descriptions.get(i) : codes.get(i),
        value);
    }
    fragment.appendChild(select);
  }

  /**
   * Adds an option.
   *
   * @param select the select element
   * @param code the option value
   * @param description the option text
   * @param selected the selected code, may be null
   */
  private static void addOption(final Element select, final String code,
    final String description, final String selected) {

    final Element option = select.getOwnerDocument().createElement("option");
    option.setAttribute("value", code);
    if (code.equals(selected == null ? "" : selected)) {
      option.setAttribute("selected", "selected");
    }
    HTMLUtils.appendText(option, description);
    select.appendChild(option);
  }
}
