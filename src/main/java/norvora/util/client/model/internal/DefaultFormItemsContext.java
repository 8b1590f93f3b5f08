package norvora.util.client.model.internal;

import norvora.util.client.model.FormItem;
import norvora.util.client.model.FormItemsContext;

import java.util.Collection;

/**
 * A default implementation of {@link FormItemsContext}.
 * 
 * 
 */
public class DefaultFormItemsContext implements FormItemsContext {

  /** A collection of form items. */
  private final Collection<FormItem> formItems;

  /**
   * Constructs a object.
   * 
   * @param formItems
   *          A collection of form items.
   */
  public DefaultFormItemsContext(Collection<FormItem> formItems) {

    // Kept by reference. Callers share the same collection.
    this.formItems = formItems;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.FormItemsContext#getFormItems()
   */
  public Collection<FormItem> getFormItems() {

    return formItems;
  }

}
