package norvora.util.client.model.internal;

import norvora.omega3.request.RequestException;
import norvora.omega3.request.RequestHandlerFactory;
import norvora.omega3.request.RequestUtils;
import norvora.util.client.model.RequestPathInfoContext;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * A default implementation of {@link RequestPathInfoContext}.
 * 
 * 
 */
public class DefaultRequestPathInfoContext implements RequestPathInfoContext {
  /** 
   * A request.
   */
  private final ServletRequest request;
  /** 
   * A client URL.
   */
  private String clientURL;

  /** 
   * The URI encoded path.
   */
  private String currentPageURI;

  /**
   * Constructs a object.
   * 
   * @param request
   *          a request.
   */
  public DefaultRequestPathInfoContext(ServletRequest request) {
    this.request = request;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.RequestPathInfoContext#getClientURL()
   */
  public String getClientURL() {

    // Computed once and then cached. If resolution fails, the field stays null and the next call
    // retries.
    if (request != null && clientURL == null) {
      try {
        // The request must be an HttpServletRequest, or this cast throws ClassCastException.
        clientURL = RequestUtils.getClientURL(
            (HttpServletRequest) request);
      } catch (RequestException e) {
        // the URL stays unset
      }
    }
    return clientURL;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.RequestPathInfoContext#getCurrentPageURI()
   */
  public String getCurrentPageURI() {
    // Like the client URL, this is cached after the first successful resolution and retried after
    // a failure.
    if (request != null && currentPageURI == null) {
      try {
        currentPageURI = RequestHandlerFactory.getRequestHandler(request).
            getEncodedURL();
      } catch (RequestException e) {
        // the URI stays unset
      }
    }
    return currentPageURI;
  }

}
