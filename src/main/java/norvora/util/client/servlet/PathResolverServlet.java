package norvora.util.client.servlet;

import norvora.omega3.request.RequestException;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.Trace;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.PlugInUtils;
import norvora.util.client.security.CSRFToken;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.profile.BestStopWatchFactory;
import norvora.util.common.profile.StopWatch;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.util.JavaScriptEscaper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * A servlet that resolves client data paths and returns their values, or sets
 * a path value, for use by clients such as AJAX requests.
 */
public class PathResolverServlet extends HttpServlet {

  /**
   * Constant to identify the CSRF token in the header
   */
  public static final String CSRF_TOKEN = "csrfToken"; //$NON-NLS-1$

  /**
   * The path name parameter.
   */
  public static final String PATH_NAME_PARAM = "p"; //$NON-NLS-1$

  /**
   * The path value parameter.
   */
  public static final String PATH_VALUE_PARAM = "v"; //$NON-NLS-1$

  /**
   * The return as parameter.
   */
  public static final String RETURN_AS_PARAM = "r"; //$NON-NLS-1$

  /**
   * The return as string list parameter.
   */
  public static final String RETURN_AS_STRING_LIST = "l"; //$NON-NLS-1$

  /**
   * Return data as raw data.
   */
  public static final String RETURN_AS_RAW = "j"; //$NON-NLS-1$

  /**
   * Return as image data.
   */
  public static final String RETURN_AS_IMAGE = "i"; //$NON-NLS-1$

  /**
   * Set as string data.
   */
  public static final String SET_AS_STRING = "x"; //$NON-NLS-1$

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 1;

  /**
   * Prefix for smartpanel data paths. These paths are never returned as a
   * string list.
   */
  private static final String SMARTPANEL_DATA_PATH_PREFIX = "/smartpanel/data"; //$NON-NLS-1$

  /**
   * Servlet constructor.
   */
  public PathResolverServlet() {

    super();
  }

  /**
   * The Servlet post implementation that just calls the <code>doGet()</code>
   * method.
   *
   * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse)
   *
   * @param request
   *          The servlet request object.
   * @param response
   *          The servlet response object.
   *
   * @throws ServletException
   *           Signals that a servlet exception has occurred.
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   */
  @Override
  protected void doPost(final HttpServletRequest request,
    final HttpServletResponse response)
    throws ServletException, IOException {

    // POST follows exactly the same rules as GET, including every r mode.
    doGet(request, response);
  }

  /**
   * The Servlet get implementation.
   *
   * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse)
   *
   * @param request
   *          The servlet request object.
   * @param response
   *          The servlet response object.
   *
   * @throws ServletException
   *           Signals that a servlet exception has occurred.
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   */
  @Override
  protected void doGet(final HttpServletRequest request,
    final HttpServletResponse response)
    throws ServletException, IOException {

    // Timing covers the whole request; the finally traces it even when an exception is thrown.
    final StopWatch stopWatch = BestStopWatchFactory.getInstance().newStopWatch();

    stopWatch.start();

    final String pathString = request.getParameter(PATH_NAME_PARAM);

    final String pathValue = request.getParameter(PATH_VALUE_PARAM);

    final String pathReturnType = request.getParameter(RETURN_AS_PARAM);
    Path path = null;
    String value = null;
    List<String> values = null;

    // Image responses are binary, so a character encoding is set only for the other modes.
    if (!RETURN_AS_IMAGE.equals(pathReturnType)) {
      response.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
    }

    // The display phase context must be set before the accessor resolves any path.
    initPathsContext(request);

    final DataAccessor da = ClientDataAccessor.getInstance();

    try {

      // checkPath throws for a null or empty name, so pathString is non-null in the prefix test
      // below.
      path = checkPath(pathString, request);

      // If the return type is list format, return the values as a JSON list,
      // except for smartpanel data paths.
      if (RETURN_AS_STRING_LIST.equals(pathReturnType) &&
         !pathString.startsWith(SMARTPANEL_DATA_PATH_PREFIX)) {

        // List mode returns a JSON array. Smartpanel data paths requested with r=l skip this
        // branch and are read as a single string by the last branch.
        values = da.getList(path);
        logDebug("norvora.util.client.servlet.PathResolverServlet.path", //$NON-NLS-1$
          path.toString(), values.toString());

        // list format gives use the ability to use the necessary processing in
        // the client.
        final JSONArray array = new JSONArray(values);
        final String resultList = array.toString();

        response.getWriter().print(resultList);
      } else if (RETURN_AS_RAW.equals(pathReturnType)) {

        // Raw mode requires a JSONObject at the path. Its text is escaped for JSON before
        // printing.
        final JSONObject jsonObj = (JSONObject) da.getRaw(path);
        final String resultString = jsonObj.toString();

        logDebug("norvora.util.client.servlet.PathResolverServlet.path", //$NON-NLS-1$
        path.toString(), resultString);

        final String safeResultString = JavaScriptEscaper.escapeJSON(resultString);

        response.getWriter().print(safeResultString);
      } else if (RETURN_AS_IMAGE.equals(pathReturnType)) {

        final ApplicationResource resource =
          (ApplicationResource) da.getRaw(path);

        // Image mode takes type and disposition from the ApplicationResource and always sets the
        // 182-day expiry, as a timestamped request does in AbstractResourceServlet.
        response.setContentType(resource.getContentType().toString());
        response.setHeader(AbstractResourceServlet.DISPOSITION_HEADER,
          resource.getContentDisposition().toString());

        // This trick is used to force browsers to cache images.
        response.setDateHeader(AbstractResourceServlet.EXPIRES_HEADER,
          new Date().getTime() + AbstractResourceServlet.EXPIRES_OFFSET);

        response.setHeader(AbstractResourceServlet.CACHE_CONTROL_HEADER,
          AbstractResourceServlet.CACHE_CONTROL_DIRECTIVE);

        final OutputStream output = response.getOutputStream();

        // The content must be a byte array; the stream is not closed here.
        output.write((byte[]) resource.getContent());
      } else if (SET_AS_STRING.equals(pathReturnType)) {

        // CSRF token check
        try {
          // Setting a value needs a csrfToken header that validates against the session. Otherwise
          // RequestException is thrown before anything is set or written.
          final HttpSession session = request.getSession();
          final String token = request.getHeader(CSRF_TOKEN);
          if (token == null
            || !CSRFToken.validateToken(token, session)) {
            throw new RequestException(-117507);
          }

          da.set(path, pathValue);
        } catch (final DataAccessException e) {
          // A failed set is traced, then reported as any other data access failure.
          Trace.debugNoLocalization(e.toString());
          throw e;
        }
        response.getWriter().print("{}"); //$NON-NLS-1$
      } else {

        // Any other r value, including none, reads the path as a single string.
        value = da.get(path);
        logDebug("norvora.util.client.servlet.PathResolverServlet.resolved", //$NON-NLS-1$
        path.toString(), value);

        response.getWriter().print(value);
      }

    } catch (final ClientException e) {

      // Client, data access and JSON failures are all wrapped with the same code and the requested
      // path name, then rethrown as ServletException.
      final Exception cause =
        new ClientException(
          -1212010, new String[] {
            this.getClass().getName(), String.valueOf(pathString)}, e);

      throw new ServletException(cause.toString(), cause);
    } catch (final DataAccessException e) {

      final Exception cause =
        new ClientException(
          -1212010, new String[] {
            this.getClass().getName(), String.valueOf(pathString)}, e);

      throw new ServletException(cause.toString(), cause);
    } catch (final JSONException e) {

      final Exception cause =
        new ClientException(
          -1212010, new String[] {
            this.getClass().getName(), String.valueOf(pathString)}, e);

      throw new ServletException(cause.toString(), cause);
    } finally {

      stopWatch.stop();
      logDebug(
        "norvora.util.client.servlet.PathResolverServlet.time", Long.toString(stopWatch.getElapsedTime() / 1000000L)); //$NON-NLS-1$
    }
  }

  /**
   * Checks the path value is present and that the path is the correct type of
   * path.
   *
   * @param pathString
   *          The path name.
   * @param request
   *          The servlet request.
   *
   * @return The path.
   *
   * @throws ClientException
   *           Thrown if the path cannot be resolved.
   */
  private Path checkPath(String pathString, HttpServletRequest request)
    throws ClientException {

    if ((pathString == null) || (pathString.length() == 0)) {

      throw new ClientException(
        -1212001,
          getClass().getName());
    }

    // Only tab layout, tab data, smartpanel data and WA paths are accepted; anything else is
    // rejected.
    if (!pathString.startsWith(ClientPaths.TAB_LAYOUT_PATH.toString()) &&
      !pathString.startsWith(ClientPaths.TAB_DATA_PATH.toString()) &&
      !pathString.startsWith(SMARTPANEL_DATA_PATH_PREFIX) &&
      !pathString.startsWith(ClientPaths.WA_PATH.toString())) {

      throw new ClientException(
        -12120012, getClass()
          .getName());
    }

    // WA paths get an expiry time appended as an extra segment.
    if (pathString.startsWith(ClientPaths.WA_PATH.toString())) {
      return new DefaultPath(new String[] { getExpiredTime(pathString, request) });
    } else {
      return new DefaultPath(new String[] { pathString });
    }
  }

  /**
   * Updates the pathString with expired time for Watch List items
   *
   * @param pathString
   *          The string of watch list path
   * @param request
   *          The HttpServletRequest
   * @return The new WatchListPathString with expired time
   */
  private String getExpiredTime(String pathString, HttpServletRequest request) {
    final long currTime = System.currentTimeMillis();
    // Expiry is now plus the session's maximum inactive interval in seconds times 1000. Now at
    // 1000000 ms with 1800 s gives 2800000, so the path ends in "/2800000".
    final long expiredTime = currTime + (request.getSession().
        getMaxInactiveInterval() * 1000L);
    return pathString + "/" + Long.toString(expiredTime); //$NON-NLS-1$
  }

  /**
   * Initializes the display phase paths context.
   *
   * @param request
   *          The servlet request.
   *
   */
  private void initPathsContext(HttpServletRequest request) {

    Locale locale = null;
    final UserPreferences prefs =
        UserPreferencesFactory.getUserPreferences(request.getSession());

    // There is no l parameter here: the locale comes only from user preferences, and stays null if
    // none is set.
    if (prefs.getLocale() != null) {

      locale = prefs.getLocale();
    }

    PlugInUtils.setDisplayPhaseContext(request, null, locale, prefs
      .getTimeZone());
  }

  /**
   * Logs a message to the trace file using "debug" mode.
   *
   * @param debugInformation
   *          The debug information to trace.
   * @param args
   *          The debug information parameters.
   */
  private void logDebug(String debugInformation, String... args) {

    Trace.debug(debugInformation, args);
  }

}
