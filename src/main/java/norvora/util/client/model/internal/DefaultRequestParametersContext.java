package norvora.util.client.model.internal;

import norvora.omega3.request.RequestException;
import norvora.omega3.request.RequestHandlerFactory;
import norvora.omega3.request.RequestItem;
import norvora.util.client.model.RequestParametersContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;

/**
 * A default implementation of {@link RequestParametersContext}.
 * 
 * 
 */
public class DefaultRequestParametersContext implements
    RequestParametersContext {

  /** A request. */
  private ServletRequest request;

  /** A map of parameter names and parameter values. */
  private Map<String, String> parameters;

  /**
   * Constructs a object.
   * 
   * @param request
   *          a request.
   */
  public DefaultRequestParametersContext(ServletRequest request) {

    this.request = request;
  }

  /**
   * Constructs a object.
   * 
   * @param parameters
   *          A map of parameter names and parameter values.
   */
  public DefaultRequestParametersContext(Map<String, String> parameters) {

    this.parameters = parameters;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.RequestParametersContext#getParameter(java.
   * lang.
   * String)
   */
  public String getParameter(String name) {

    // A request takes precedence over the fixed parameter map.
    if (request != null) {
      try {
        final RequestItem ri = RequestHandlerFactory.getRequestHandler(request)
            .getRequestItem(name);
        // A request item's value is preferred over the raw request parameter of the same name.
        if (ri != null) {
          return ri.getValue();
        }
      } catch (RequestException e) {
        // eat the exception
      }

      // Reached when there is no request item or the request handler failed, so the raw parameter
      // is the fallback.
      return request.getParameter(name);
    }
    if (parameters != null) {
      return parameters.get(name);
    }
    return null;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.RequestParametersContext#getParameterNames()
   */
  public List<String> getParameterNames() {

    if (request != null) {
      // Names come only from the raw request parameters, not from request items. The list is a
      // fresh copy.
      return new ArrayList<String>(request.getParameterMap().keySet());
    }
    if (parameters != null) {
      return new ArrayList<String>(parameters.keySet());
    }
    // An empty, immutable list when neither source exists.
    return Collections.emptyList();
  }

}
