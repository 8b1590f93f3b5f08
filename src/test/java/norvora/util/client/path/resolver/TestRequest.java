/*
 * Builds a servlet request, its session and a servlet context from dynamic proxies over plain
 * maps, so a test can bind a display context without a container. The request's getSession returns
 * the session proxy, and the session's getServletContext returns a context over the static
 * APPLICATION map. That map therefore keeps its attributes across every instance in the JVM. JUnit
 * calls after() once each test ends, which clears the plug-in context that bind set.
 */
package norvora.util.client.path.resolver;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import norvora.util.client.plugin.PlugInUtils;
import norvora.util.common.plugin.PlugInFriend;

import org.junit.rules.ExternalResource;

/**
 * A browser request with its session, whose display context a test binds as the request
 * processor does (PlugInUtils.setDisplayPhaseContext); the binding is cleared after the test.
 */
final class TestRequest extends ExternalResource {

  /** The application's attributes, shared by every session. */
  private static final Map<String, Object> APPLICATION = new HashMap<>();

  /**
   * The insertion order is kept, so getParameterNames lists names in the order param added them.
   */
  final Map<String, String[]> parameters = new LinkedHashMap<>();

  final Map<String, Object> attributes = new HashMap<>();

  final Map<String, Object> sessionAttributes = new HashMap<>();

  /**
   * This must stay below the three maps, because field initializers run in declaration order.
   * Placed above them, the proxies would capture null maps.
   */
  private final HttpServletRequest request = (HttpServletRequest) proxy(HttpServletRequest.class,
    attributes, sessionProxy());

  /** Adds a request parameter. */
  TestRequest param(String name, String... values) {
    parameters.put(name, values);
    return this;
  }

  /** Binds the request's display context with a locale. */
  TestRequest bind(Locale locale) {
    // Passes null for the second argument and uses the JVM's default time zone.
    PlugInUtils.setDisplayPhaseContext(request, null, locale, TimeZone.getDefault());
    return this;
  }

  @Override
  protected void after() {
    PlugInFriend.setContext(null);
  }

  private HttpSession sessionProxy() {
    return (HttpSession) proxy(HttpSession.class, sessionAttributes,
      proxy(ServletContext.class, APPLICATION, null));
  }

  /** A request, session or servlet context over an attribute map. */
  private Object proxy(Class<?> type, Map<String, Object> map, Object child) {
    // Every proxy shares this handler and answers by method name alone. The attribute calls work
    // on the map given for that proxy, while the parameter calls always use this request's
    // parameters.
    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type },
      (proxy, method, args) -> {
        switch (method.getName()) {
          case "getAttribute":
            return map.get(args[0]);
          case "setAttribute":
            // Map.put returns the previous value; setAttribute is void, so the proxy ignores it.
            return map.put((String) args[0], args[1]);
          case "removeAttribute":
            return map.remove(args[0]);
          case "getAttributeNames":
            return Collections.enumeration(map.keySet());
          case "getSession":
          case "getServletContext":
            // The request's child is the session and the session's child is the servlet context;
            // the context's child is null.
            return child;
          case "getParameter":
            // Gives the first value only, or null when the name was never added.
            return parameters.containsKey(args[0]) ? parameters.get(args[0])[0] : null;
          case "getParameterValues":
            return parameters.get(args[0]);
          case "getParameterNames":
            return Collections.enumeration(parameters.keySet());
          case "getParameterMap":
            return parameters;
          // The URI, query, context path and session id are fixed, whatever parameters were added.
          case "getRequestURI":
            return "/app/en_US/PersonHomePage.do";
          case "getQueryString":
            return "id=101";
          case "getContextPath":
            return "/app";
          case "getId":
            return "s1";
          // Identity-based hashCode and equals let a proxy be a map key or compared with itself.
          // Falling to the null default here would make the int return of hashCode throw a
          // NullPointerException.
          case "hashCode":
            return System.identityHashCode(proxy);
          case "equals":
            return proxy == args[0];
          // Any other method returns null. Called on a method with a primitive return type, this
          // throws a NullPointerException.
          default:
            return null;
        }
      });
  }
}
