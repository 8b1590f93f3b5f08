package norvora.omega3.request;

import javax.servlet.ServletRequest;

/**
 * Gives the {@link RequestHandler} of a request. A request has one handler, built on first use and
 * kept as a request attribute, so every caller during the request sees the same items.
 */
public class RequestHandlerFactory {

  /** The request attribute that holds the request's handler. */
  private static final String HANDLER_ATTRIBUTE = RequestHandler.class.getName();

  /** Not instantiated. */
  protected RequestHandlerFactory() {
  }

  /**
   * Gets the handler of a request, building it from the request parameters on first use.
   *
   * @param request the request.
   * @return the request's handler.
   * @throws RequestException if the request cannot be read.
   */
  public static RequestHandler getRequestHandler(ServletRequest request)
    throws RequestException {

    RequestHandler handler = (RequestHandler) request.getAttribute(HANDLER_ATTRIBUTE);
    if (handler == null) {
      handler = new RequestHandler(request);
      request.setAttribute(HANDLER_ATTRIBUTE, handler);
    }
    return handler;
  }
}
