package norvora.util.client.model;

/**
 * A context that provides access to information about the page that is been requested.
 */
public interface PageContext extends Context {

  /**
   * Retrieves and returns the ID of the page.
   * @return The page id
   */
  public String getPageID();

  /**
   * Retrieves and returns the value of the property whose name is specified in the supplied parameters.
   * @param pageProperty The simple name of the page property.
   * @return The implied property.
   */
  public String getPageProperty(String pageProperty);

}
