package norvora.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Runs the web application of src/main/webapp in an embedded Jetty, as
 * {@code mvn jetty:run} does, and sends it HTTP requests. One cookie holds the
 * HTTP session of the client.
 */
public final class WebAppServer {

  private static Server server;

  private static int port;

  private static WebAppContext webApp;

  private String sessionCookie;

  /**
   * Starts the shared server once for all tests.
   *
   * @return a client with no session.
   * @throws Exception when the server does not start.
   */
  public static synchronized WebAppServer start() throws Exception {
    if (server == null) {
      Server s = new Server(0);
      WebAppContext context = new WebAppContext("src/main/webapp", "/");
      context.setParentLoaderPriority(true);
      context.setThrowUnavailableOnStartupException(true);
      Configuration.ClassList.setServerDefault(s).addBefore(
        "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
        AnnotationConfiguration.class.getName());
      context.setAttribute(
        "org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
        ".*/apache-jsp-[^/]*\\.jar$|.*/taglibs-standard-[^/]*\\.jar$");
      s.setHandler(context);
      s.start();
      server = s;
      webApp = context;
      port = ((ServerConnector) s.getConnectors()[0]).getLocalPort();
    }
    return new WebAppServer();
  }

  /**
   * Gives the web application's servlet context, for a test that plays a part from outside the
   * code (such as filling a context attribute that only an outside producer writes).
   *
   * @return the servlet context.
   */
  public static ServletContext servletContext() {
    return webApp.getServletContext();
  }

  /**
   * Gives this client's HTTP session on the server, for a test that ends it or sets what only an
   * outside part sets.
   *
   * @return the session, or null if the client has none.
   */
  public HttpSession session() {
    if (sessionCookie == null) {
      return null;
    }
    SessionHandler sessions = webApp.getSessionHandler();
    return sessions.getSession(sessions.getSessionIdManager().getId(
      sessionCookie.substring(sessionCookie.indexOf('=') + 1)));
  }

  /**
   * A response: status, headers and body.
   */
  public static final class Response {
    public final int status;
    public final Map<String, List<String>> headers;
    public final byte[] body;

    Response(int status, Map<String, List<String>> headers, byte[] body) {
      this.status = status;
      this.headers = headers;
      this.body = body;
    }

    public String text() {
      return new String(body, StandardCharsets.UTF_8);
    }

    public String header(String name) {
      for (Map.Entry<String, List<String>> e : headers.entrySet()) {
        if (name.equalsIgnoreCase(e.getKey())) {
          return e.getValue().get(0);
        }
      }
      return null;
    }
  }

  /**
   * Sends a GET request.
   *
   * @param pathAndQuery the path and query, such as "/servlet/resource?r=x".
   * @param headers request headers as name, value pairs.
   * @return the response; redirects are not followed.
   * @throws IOException on a transport failure.
   */
  public Response get(String pathAndQuery, String... headers)
      throws IOException {
    return send("GET", pathAndQuery, null, headers);
  }

  /**
   * Sends a form POST request.
   *
   * @param path the path.
   * @param form the URL-encoded form body.
   * @param headers request headers as name, value pairs.
   * @return the response; redirects are not followed.
   * @throws IOException on a transport failure.
   */
  public Response post(String path, String form, String... headers)
      throws IOException {
    return send("POST", path, form, headers);
  }

  private Response send(String method, String path, String form,
      String[] headers) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(
      "http://localhost:" + port + path).openConnection();
    c.setInstanceFollowRedirects(false);
    c.setRequestMethod(method);
    if (sessionCookie != null) {
      c.setRequestProperty("Cookie", sessionCookie);
    }
    for (int i = 0; i + 1 < headers.length; i += 2) {
      c.setRequestProperty(headers[i], headers[i + 1]);
    }
    if (form != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type",
        "application/x-www-form-urlencoded; charset=UTF-8");
      try (OutputStream out = c.getOutputStream()) {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    String setCookie = c.getHeaderField("Set-Cookie");
    if (setCookie != null && setCookie.startsWith("JSESSIONID")) {
      sessionCookie = setCookie.split(";")[0];
    }
    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null) {
      try (InputStream i = in) {
        i.transferTo(body);
      }
    }
    return new Response(status, c.getHeaderFields(), body.toByteArray());
  }
}
