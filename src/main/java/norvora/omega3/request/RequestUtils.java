package norvora.omega3.request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

/**
 * URL helpers for requests and the URLs built from them.
 */
public class RequestUtils {

  /** Not instantiated. */
  protected RequestUtils() {
  }

  /**
   * Escapes text for use as a URL query parameter name or value (UTF-8 URL encoding).
   *
   * @param url the text.
   * @return the escaped text.
   */
  public static String escapeURL(String url) {
    return URLEncoder.encode(url, StandardCharsets.UTF_8);
  }

  /**
   * Gets the client URL of a request: the URL the browser asked for, relative to the host and port
   * (application context included), with its query string. A request forwarded on the server
   * still gives the URL of the original request.
   *
   * @param request the request.
   * @return the client URL, starting with "/".
   * @throws RequestException if the URL cannot be had.
   */
  public static String getClientURL(HttpServletRequest request) throws RequestException {
    return getRequestedURL(request);
  }

  /**
   * Puts a hash token into a URL as its fragment: a fragment already there is replaced, else the
   * token is added. With no token the URL is returned as it is.
   *
   * @param path the URL.
   * @param hashToken the token, or null.
   * @return the URL ending with "#" and the token.
   */
  public static String replaceOrAddURLHashToken(String path, String hashToken) {
    if (hashToken == null || hashToken.isEmpty()) {
      return path;
    }
    int hash = path.indexOf('#');
    return (hash < 0 ? path : path.substring(0, hash)) + '#' + hashToken;
  }

  /**
   * Gets the URI the browser asked for, with its query string: the original one for a request
   * forwarded on the server.
   *
   * @param request the request.
   * @return the URI (application context included) and "?" with the query string, if any.
   */
  static String getRequestedURL(HttpServletRequest request) {
    String uri = (String) request.getAttribute(RequestDispatcher.FORWARD_REQUEST_URI);
    String query;
    if (uri != null) {
      query = (String) request.getAttribute(RequestDispatcher.FORWARD_QUERY_STRING);
    } else {
      uri = request.getRequestURI();
      query = request.getQueryString();
    }
    return query == null || query.isEmpty() ? uri : uri + '?' + query;
  }
}
