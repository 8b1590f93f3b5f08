package norvora.util.client.domain.render.view;

import norvora.util.client.ClientException;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.util.CodeItem;

/**
 * View renderer of code-table domains: the description of the code at the source path, in the
 * field domain's code table (a CodeItem shows its own description).
 */
public class CodeTableViewRenderer extends TextViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getValue(final Field field, final RendererContext context)
    throws ClientException, DataAccessException {

    if (field.getBinding().getSourcePath() == null) {
      return "";
    }
    final Object code = context.getDataAccessor().getRaw(field.getBinding().getSourcePath());
    if (code instanceof CodeItem) {
      return ((CodeItem) code).getDescription();
    }
    try {
      return ((ClientDomain) field.getDomain()).getConverter().format(code);
    } catch (final DomainException e) {
      throw new ClientException(-121805, new String[] {
        String.valueOf(field.getBinding().getSourcePath()),
        String.valueOf(field.getDomain().getName()) }, e);
    }
  }
}
