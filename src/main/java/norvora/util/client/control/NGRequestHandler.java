package norvora.util.client.control;

import norvora.util.client.ClientException;
import norvora.util.client.bopi.BOPI;
import norvora.util.client.model.DataAccessorContext;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.RequestHandlerContext;
import norvora.util.client.model.internal.DefaultBOPISetterContext;
import norvora.util.client.model.internal.DefaultFormItemsContext;
import norvora.util.client.model.internal.DefaultFormItemsMarshalContext;
import norvora.util.client.model.internal.FormItems;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

import java.util.Map;

/**
 * This class handles the fundamental request processing for the Next Generation
 * architecture. It coordinates the request items with the BOPI layer.
 */
public final class NGRequestHandler {

  /**
   * Prevents instantiation.
   */
  private NGRequestHandler() {
  }

  /**
   * Processes the request and maps all the form fields onto their target
   * properties.
   *
   * @param requestHandlerContext
   *          The request handler context.
   * @param domainsContext
   *          The domains context.
   * @param dataAccessorContext
   *          The control and data access context.
   * @throws DomainException
   *           If form items marshalling fails
   * @throws ClientException
   *           If a client error occurs
   * @throws DataAccessException
   *           If the properties cannot be set
   */
  public static void handleRequest(
    final RequestHandlerContext requestHandlerContext,
    final DomainsContext domainsContext,
    final DataAccessorContext dataAccessorContext)
    throws ClientException, DomainException, DataAccessException {

    // No metadata means no form fields, so nothing is set and no labels change.
    final FormItems formItems =
      FormItemsBuilder.buildFormItems(requestHandlerContext);

    if (formItems == null) {
      return;
    }

    // Grouping fails the request if any item targets something outside the BOPI path, and this
    // happens before any property is set.
    final Map<Path, Map<Path, FormItem>> groupedFormItems =
      FormItemsGrouper.groupFormItems(new DefaultFormItemsContext(formItems
        .getFormItems()));

    final Map<Path, String> marshalledValues =
      FormItemsMarshal.marshalFormItems(new DefaultFormItemsMarshalContext(
        groupedFormItems, domainsContext), requestHandlerContext);

    // All properties are set before any label, and the labels use the same grouping as the values.
    BOPISetter.setProperties(
      new DefaultBOPISetterContext(marshalledValues), dataAccessorContext);

    setBopiPropertyLabels(requestHandlerContext, groupedFormItems);
  }

  /**
   * Sets the label values for all form items mapping back onto the runtime BOPI
   * values.
   *
   * @param requestHandlerContext
   *          The request context
   * @param groupedFormItems
   *          The form items grouped by BOPI property paths.
   * @throws ClientException
   *           If a client error occurs.
   */
  private static void setBopiPropertyLabels(
    final RequestHandlerContext requestHandlerContext,
    final Map<Path, Map<Path, FormItem>> groupedFormItems)
    throws ClientException {

    for (final Map.Entry<Path, Map<Path, FormItem>> entry : groupedFormItems
      .entrySet()) {

      // These step indexes must stay in line with PATH_BOPI_NAME_STEP_IDX and
      // PATH_FIELD_NAME_STEP_IDX in FormItemsMarshal.
      final Path targetPath = entry.getKey();
      // Step 2 holds the BOPI instance name, step 3 the field name.
      final String bopiInstanceName =
        targetPath.getStep(2).getSelector();
      final String fieldName =
        targetPath.getStep(3).getSelector();

      final BOPI bopi = requestHandlerContext.getBOPI(bopiInstanceName);

      final Map<Path, FormItem> formItems = entry.getValue();
      // Each group holds at least one item, so next() always succeeds. With several items, the
      // label comes from whichever item the HashMap yields first, and that choice is not fixed.
      final FormItem formItem =
        formItems.entrySet().iterator().next().getValue();
      bopi.setLabel(bopi.getPropertyIndex(fieldName), formItem.getLabel());
    }
  }
}
