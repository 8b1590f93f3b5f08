package norvora.util.client.control;

import norvora.omega3.request.RequestItem;
import norvora.omega3.request.TabbedNGRequestItem;
import norvora.util.client.ClientException;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.RequestItemsContext;
import norvora.util.client.model.internal.FormItems;

/**
 * This class builds the form items from the web-tier request items.
 */
public final class FormItemsBuilder {

  /**
   * Prevents instantiation.
   */
  private FormItemsBuilder() {
  }

  /**
   * Reads the meta data encoded in the request and combines that with the
   * UI values to build form items.
   *
   * @param context
   *          The request items context.
   * @return The built form items or <code>null</code> if there are no form
   *         items to process.
   * @throws ClientException
   *           If the form items meta data can't be parsed
   */
  public static FormItems buildFormItems(
    final RequestItemsContext context) throws ClientException {

    final RequestItem metadataItem =
      context.getRequestItems().get("__o3fmeta");

    // Without the "__o3fmeta" item there is no metadata, so null tells the caller there is nothing
    // to map.
    if (metadataItem == null) {
      return null;
    }

    final FormItems formItems = new FormItems(metadataItem.getValue());
    for (final RequestItem requestItem : context.getRequestItems().values()) {
      final FormItem formItem = formItems.getFormItem(requestItem.getName());
      // Request items not named in the metadata are ignored. A tabbed item adds all its values and
      // then also sets its single value.
      if (formItem != null) {
        if (requestItem instanceof TabbedNGRequestItem) {
          formItem.addValues(((TabbedNGRequestItem) requestItem).getValues());
        }
        formItem.setValue(requestItem.getValue());
      }
    }

    return formItems;
  }
}
