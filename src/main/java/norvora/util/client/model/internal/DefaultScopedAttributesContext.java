package norvora.util.client.model.internal;

import norvora.util.client.model.AttributeScope;
import norvora.util.client.model.ScopedAttributesContext;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * A default implementation of {@link ScopedAttributesContext}.
 * 
 * 
 */
public class DefaultScopedAttributesContext implements
    ScopedAttributesContext {

  /** A page context. */
  private PageContext pageContext;

  /** A request. */
  private HttpServletRequest request;

  /**
   * A map of the scoped attributes. This is only to be used if a page context
   * and a request are not available.
   */
  private Map<String, Object> attributes;

  /** A single scope. This is only to be used with the above attributes map. */
  private AttributeScope theScope;

  /**
   * Constructs a object.
   * 
   * @param pageContext
   *          A page context.
   */
  public DefaultScopedAttributesContext(PageContext pageContext) {

    // Sources are checked in order: page context, then request, then map. Only the first one set
    // is used.
    this.pageContext = pageContext;
  }

  /**
   * Constructs a object.
   * 
   * @param request
   *          A request.
   */
  public DefaultScopedAttributesContext(HttpServletRequest request) {

    this.request = request;
  }

  /**
   * Constructs a object.
   * 
   * @param attributes
   *          A map of the scoped attributes.
   * @param scope
   *          A single scope.
   */
  public DefaultScopedAttributesContext(Map<String, Object> attributes,
    AttributeScope scope) {

    // In map mode, only the given scope is served. Reads in other scopes return null and writes
    // are dropped.
    this.attributes = attributes;
    this.theScope = scope;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.ScopedAttributesContext#getScopedAttribute(java.
   * lang.
   * String, norvora.util.client.model.AttributeScope)
   */
  public Object getScopedAttribute(String name, AttributeScope scope) {

    Object result = null;
    if (pageContext != null) {
      // The JSP page context resolves the scope through its own scope constants.
      result = pageContext.getAttribute(name, scope.getJSPScope());
    } else if (request != null) {
      switch (scope) {
        case REQUEST_SCOPE:
          result = request.getAttribute(name);
          break;
        case SESSION_SCOPE:
          // getSession() with no argument creates a session if none exists, so even a read can
          // start a session.
          HttpSession session = request.getSession();
          if (session != null) {
            result = session.getAttribute(name);
          }
          break;
        case APPLICATION_SCOPE:
          // Application scope is reached through the session's servlet context, so this can create
          // a session too.
          session = request.getSession();
          if (session != null) {
            ServletContext servletContext = session.getServletContext();
            if (servletContext != null) {
              result = servletContext.getAttribute(name);
            }
          }
          break;
        default:
          // Any other scope has no attributes map here, so return null.
          break;
      }
    } else if (attributes != null && theScope == scope) {
      result = attributes.get(name);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.ScopedAttributesContext#setScopedAttribute(java
   * .lang.String, java.lang.Object, norvora.util.client.model.AttributeScope)
   */
  public void setScopedAttribute(final String name, final Object value,
    final AttributeScope scope) {

    if (pageContext != null) {
      pageContext.setAttribute(name, value, scope.getJSPScope());
    } else if (request != null) {
      switch (scope) {
        case REQUEST_SCOPE:
          request.setAttribute(name, value);
          break;
        case SESSION_SCOPE:
          // Storing in session scope creates the session if the request has none yet.
          HttpSession session = request.getSession();
          if (session != null) {
            session.setAttribute(name, value);
          }
          break;
        case APPLICATION_SCOPE:
          session = request.getSession();
          if (session != null) {
            ServletContext servletContext = session.getServletContext();
            if (servletContext != null) {
              servletContext.setAttribute(name, value);
            }
          }
          break;
        default:
          // Any other scope has no attributes map here, so do nothing.
          break;
      }
    } else if (attributes != null && theScope == scope) {
      // Writes go straight into the caller's map.
      attributes.put(name, value);
    }
  }

}
