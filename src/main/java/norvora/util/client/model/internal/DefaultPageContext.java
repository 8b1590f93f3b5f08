package norvora.util.client.model.internal;

import norvora.util.client.model.PageContext;

import java.util.Properties;

import javax.servlet.ServletRequest;

/**
 * A default implementation of {@link PageContext}.
 * 
 * 
 */
public class DefaultPageContext implements PageContext {

  /** A request. */
  private ServletRequest request;

  /** A page id. */
  private String pageID;

  /** A configurable page properties. */
  private final Properties properties;

  /**
   * Constructs a object.
   * 
   * @param pageID
   *          A page id.
   * @param properties
   *          A configurable page properties.
   */
  public DefaultPageContext(String pageID, final Properties properties) {

    // In this mode the page id is fixed at construction.
    this.pageID = pageID;
    this.properties = properties;
  }

  /**
   * Constructs a object.
   * 
   * @param request
   *          A request.
   * @param properties
   *          A configurable page properties.
   */
  public DefaultPageContext(final ServletRequest request,
    final Properties properties) {

    this.request = request;
    this.properties = properties;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.PageContext#getPageID()
   */
  public String getPageID() {

    // A request takes precedence. The id is re-read from the request attribute on every call.
    if (request != null) {
      return (String) request.getAttribute("__o3pageID");
    }
    return pageID;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.PageContext#getPageProperty(java.lang.String)
   */
  public String getPageProperty(final String name) {

    if (properties != null) {
      // Properties.get ignores any default properties, unlike getProperty. A non-String value
      // would fail the cast.
      return (String) properties.get(name);
    }
    return null;
  }

}
