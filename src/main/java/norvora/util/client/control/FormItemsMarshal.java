package norvora.util.client.control;

import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.bopi.PropertyInfo;
import norvora.util.client.domain.ClientDomain2;
import norvora.util.client.domain.marshal.MarshalException;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.FormItemsMarshalContext;
import norvora.util.client.model.RequestHandlerContext;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.Path;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class takes the form items and marshals them back into the BOPI
 * properties and values that must be set.
 */
public final class FormItemsMarshal {

  /** The index of the path step holding the BOPI instance name. */
  private static final int PATH_BOPI_NAME_STEP_IDX = 2;
  /**
   * The index of the path step holding the BOPI field name.
   */
  private static final int PATH_FIELD_NAME_STEP_IDX =
    PATH_BOPI_NAME_STEP_IDX + 1;

  /**
   * Prevents instantiation.
   */
  private FormItemsMarshal() {
  }

  /**
   * Marshals the form items into the properties and values that must be set.
   *
   * @param context
   *          The marshal context for the form items.
   * @param requestHandlerContext
   *          The BOPI context for the form items.
   * @return The properties and values that must be set.
   * @throws DomainException
   *           If there is a problem marshalling the data.
   */
  public static Map<Path, String> marshalFormItems(
    final FormItemsMarshalContext context,
    final RequestHandlerContext requestHandlerContext)
    throws DomainException {

    // One marshalled value is produced per group, and the map is sized to the number of groups.
    final Collection<Path> targetPaths = context.getTargetPaths();
    final Map<Path, String> propertyValues =
      new HashMap<Path, String>(targetPaths.size());

    for (final Path targetPath : targetPaths) {
      propertyValues.put(targetPath, marshalFormItemsGroup(context,
        targetPath, requestHandlerContext));
    }
    return propertyValues;
  }

  /**
   * Marshals the group of form items back using the domain of the BOPI
   * property the target path refers to.
   *
   * @param context
   *          The marshal context for the form items.
   * @param targetPath
   *          The shared property path for the group.
   * @param requestHandlerContext
   *          The BOPI context for the form items.
   * @return The marshalled representation of the form items.
   * @throws DomainException
   *           If there is a problem marshalling the data.
   */
  private static String marshalFormItemsGroup(
    final FormItemsMarshalContext context, final Path targetPath,
    final RequestHandlerContext requestHandlerContext)
    throws DomainException {

    final Map<Path, FormItem> formItemsGroup =
      context.getFormItemsGroup(targetPath);

    // These step indexes must match those read in NGRequestHandler.setBopiPropertyLabels, which
    // reads the same steps of the same paths.
    final String bopiInstanceName =
      targetPath.getStep(PATH_BOPI_NAME_STEP_IDX).getSelector();
    final String bopiTargetFieldName =
      targetPath.getStep(PATH_FIELD_NAME_STEP_IDX).getSelector();

    final InternalBOPI bopi =
      requestHandlerContext.getBOPI(bopiInstanceName);

    final PropertyInfo pi;
    // Any failure to resolve the field, such as an unknown field name, is rethrown as
    // MarshalException -121750 naming the target path.
    try {
      pi =
        bopi.getPropertyInfo(bopi.getPropertyIndex(bopiTargetFieldName));
    } catch (final Exception e) {
      throw new MarshalException(-121750, e,
        String.valueOf(targetPath));
    }
    // The property's domain must be a ClientDomain2. Its marshaller assembles all items of the
    // group into the single string set on the property.
    final ClientDomain2 domain =
      (ClientDomain2) pi.getDomain();
    return domain.getMarshal().assemble(formItemsGroup);
  }
}
