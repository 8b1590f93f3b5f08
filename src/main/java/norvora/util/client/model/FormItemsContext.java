package norvora.util.client.model;

import java.util.Collection;

/**
 * This aggregation interface identifies context prototypes whose objects shall contain sets of first class
 * client BOPI form item objects.
 */
public interface FormItemsContext extends Context {

  /**
   * Retrieves and returns, if any available, a collection of every single first class FormItem in sequence if
   * they exist.
   */
  public Collection<FormItem> getFormItems();

}
