package norvora.util.client.servlet;

import norvora.util.type.Blob;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * A Servlet which handles the HTTP messages and data exchanges used when a
 * document is edited in the desktop version of Microsoft Word from the browser.
 * The data is held in a map stored in the servlet context under the attribute
 * 'fedDataMap', keyed by page id, command and the token sent in the HTTP
 * header 'X-token'.
 *
 * It handles these requests:
 *
 * <ol type="a">
 *
 * <li>'clear' (GET) removes the contents and details data for the page and
 * token, and responds with 'CLEAR_OK'.
 *
 * <li>'dt' (GET) responds with the stored details string, which is removed
 * from the map.
 *
 * <li>any other GET command responds with the stored Word document contents,
 * which are removed from the map.
 *
 * <li>'tg' (POST) looks up the stored name of a class having a static
 * method initTarget(HttpServletRequest request, String contents) returning a
 * Boolean, and invokes it with the request and the 'contents' parameter. The
 * stored data is then cleared; if the 'tp' parameter is 'true' the stored class
 * name is cleared as well. One of the following messages is sent in the
 * response:
 *
 * <ul>
 * <li>'COMMIT_SUCCESS' - the method returned true
 * <li>'COMMIT_FAILURE_NOCLNAME' - no class name was stored
 * <li>'COMMIT_FAILURE_NOCLASS' - the class could not be found
 * <li>'COMMIT_FAILURE_NOMETHOD' - the class does not declare the method
 * initTarget with the appropriate signature
 * <li>'COMMIT_FAILURE_INSECURE' - access to the method was denied
 * <li>'COMMIT_FAILURE_INVOCATION' - the method could not be invoked or failed
 * </ul>
 *
 * </ol>
 */
public class FileEditServlet extends HttpServlet {

  /**
   * The ID of the parameter that identifies the page to process.
   */
  public static final String kIdParam = "pageId"; //$NON-NLS-1$

  /**
   * The command code parameter name.
   */
  public static final String kCommandParam = "c"; //$NON-NLS-1$

  /**
   * The HTTP header name for the UID token.
   */
  public static final String kTokenHeader = "X-token"; //$NON-NLS-1$

  /**
   * Command to get the document contents.
   */
  public static final String kContentsCmd = "ct"; //$NON-NLS-1$

  /**
   * Command to get the document details.
   */
  public static final String kDetailsCmd = "dt"; //$NON-NLS-1$

  /**
   * Command to commit the edited data.
   */
  public static final String kCommitCmd = "tg"; //$NON-NLS-1$

  /**
   * Command to clear the contents and details data.
   */
  public static final String kClearCmd = "clear"; //$NON-NLS-1$

  private static final long serialVersionUID = 2621772687836608594L;

  /**
   * pointer to the application context object
   */
  private ServletContext servletContext;

  /**
   * Method to process GET requests. Responds to 'clear', 'dt' and contents
   * commands.
   *
   * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse)
   * @param request The HTTP request sent to the servlet.
   * @param response The prepared HTTP response of the servlet.
   * @throws ServletException if the target resource throws this exception.
   * @throws IOException if the target resource throws this exception.
   */
  @Override
  protected void doGet(final HttpServletRequest request,
    final HttpServletResponse response)
    throws ServletException, IOException {

    // The c parameter must be present. A missing pageId or token header becomes the text "null"
    // inside the key.
    final String idString = request.getParameter(kIdParam);
    final String command = request.getParameter(kCommandParam);
    final String secToken = request.getHeader(kTokenHeader);

    String key;
    // Clear removes only contents and details for this page and token; the stored commit class
    // name is kept.
    if(command.equals(kClearCmd)) {

      clear(idString, secToken, false);
      response.getWriter().print("CLEAR_OK"); //$NON-NLS-1$

    } else {

      // Keys join page id, command and token with underscores: page 12, command dt and token ab9
      // give "12_dt_ab9". Both clear and invalidateData rely on this same layout.
      key = idString + "_" + command + "_" + secToken; //$NON-NLS-1$ //$NON-NLS-2$

      // Return the data in its original form
      if(command.equals(kDetailsCmd)) {
        // Details and contents are removed as they are read, so each can be fetched only once;
        // a second or early request finds nothing and gets 404.
        final String result = (String) getData(key, true);
        if (result == null) {
          response.sendError(HttpServletResponse.SC_NOT_FOUND);
          return;
        }
        response.setContentLength(result.getBytes(java.nio.charset.StandardCharsets.UTF_8).length);
        response.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
        response.getWriter().print(result);
      } else {
        // Any command other than clear and dt is treated as a request for the document, read from
        // the key built with that command.
        final Blob wordData = (Blob) getData(key, true);
        if (wordData == null) {
          response.sendError(HttpServletResponse.SC_NOT_FOUND);
          return;
        }
        final byte[] result = wordData.copyBytes();
        response.setContentType("application/msword"); //$NON-NLS-1$
        response.setContentLength((int) wordData.length());
        response.getOutputStream().write(result);
      }
    }
  }

  /**
   * Method that processes POST requests. Responds to 'tg' commands.
   *
   * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
   * @param request The HTTP request sent to the servlet.
   * @param response The prepared HTTP response of the servlet.
   */
  @Override
  protected void doPost(final HttpServletRequest request,
    final HttpServletResponse response) {

    final String secToken = request.getHeader(kTokenHeader);
    final String idString = request.getParameter(kIdParam);
    final String command = request.getParameter(kCommandParam);
    final String paramCommitType = request.getParameter("tp"); //$NON-NLS-1$
    final String contents = request.getParameter("contents"); //$NON-NLS-1$

    boolean fullClean = false;

    // Only the exact string "true" in tp asks for the commit class name to be cleared as well.
    if (paramCommitType != null) {
      if (paramCommitType.equals("true")) { //$NON-NLS-1$
        fullClean = true;
      }
    }

    try {

      // 'Commit' the data to the target attachment document

      if (command.equals(kCommitCmd)) {

        // The commit entry is read without removal. Unless tp is true, a later commit for the same
        // page and token finds the class name again.
        final String key = idString + "_" + command + "_" + secToken; //$NON-NLS-1$ //$NON-NLS-2$
        final String accessorClass = (String) getData(key, false);
        if (accessorClass != null) {

          try {
            // The stored class must declare initTarget(HttpServletRequest, String) itself, because
            // getDeclaredMethod does not find inherited methods.
            final Class<?> accessor = Class.forName(accessorClass);
            Method initTarget =
              accessor.getDeclaredMethod("initTarget", new Class[] { //$NON-NLS-1$
                HttpServletRequest.class, String.class
              });
            try {
              // Invoke is called with a null receiver, so initTarget must be static, and its
              // result must be a Boolean.
              final boolean res =
                ((Boolean) initTarget.invoke(null, request, contents))
                  .booleanValue();
              initTarget = null;
              // On a false result the data is still cleared, but no message is written.
              clear(idString, secToken, fullClean);
              if (res) {
                response.getWriter().print("COMMIT_SUCCESS"); //$NON-NLS-1$
              }

            } catch (final IllegalAccessException e) {
              // system error
              response.getWriter().print("COMMIT_FAILURE_INVOCATION"); //$NON-NLS-1$
            } catch (final IllegalArgumentException e) {
              // system error
              response.getWriter().print("COMMIT_FAILURE_INVOCATION"); //$NON-NLS-1$
            } catch (final InvocationTargetException e) {
              // system error
              response.getWriter().print("COMMIT_FAILURE_INVOCATION"); //$NON-NLS-1$
            }

          } catch (final ClassNotFoundException e) {

            response.getWriter().print("COMMIT_FAILURE_NOCLASS"); //$NON-NLS-1$
          } catch (final NoSuchMethodException e) {

            response.getWriter().print("COMMIT_FAILURE_NOMETHOD"); //$NON-NLS-1$
          } catch (final SecurityException e) {

            response.getWriter().print("COMMIT_FAILURE_INSECURE"); //$NON-NLS-1$
          } finally {

            // This finally clears the page data whatever happened during class lookup or
            // invocation.
            clear(idString, secToken, fullClean);
          }

        } else {

          clear(idString, secToken, fullClean);
          response.getWriter().print("COMMIT_FAILURE_NOCLNAME"); //$NON-NLS-1$
        }

      }
    } catch (final IOException e) {

      // Write failures are only reported on standard error.
      System.err.println("Could not write to the response!"); //$NON-NLS-1$
    }
  }

  /**
   * Clears all data for this operation from the servlet context map.
   *
   * @param pgId
   *          String for the page id.
   * @param token
   *          String for the 'token' parameter that identifies the attachment
   *          object whose document data is being edited by Word.
   * @param everything
   *          Flag to distinguish that all the file editing session's data is
   *          being removed; else only the data for 'contents' and 'details'
   *          should be removed
   */
  private void clear(final String pgId, final String token,
    final boolean everything) {

    // Does nothing when the map attribute is absent. Keys are rebuilt with the same layout as in
    // doGet.
    @SuppressWarnings("unchecked")
    final Map<String, String> data = (Map<String, String>) servletContext
            .getAttribute("fedDataMap"); //$NON-NLS-1$
    if (data != null) {
      data.remove(pgId + "_" + kContentsCmd + "_" + token); //$NON-NLS-1$ //$NON-NLS-2$
      data.remove(pgId + "_" + kDetailsCmd + "_" + token); //$NON-NLS-1$ //$NON-NLS-2$
      if (everything) {
        data.remove(pgId + "_" + kCommitCmd + "_" + token); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
  }

  /**
   * Method that gets invoked by the servlet runtime at servlet initialization.
   * It caches the pointer to the application context, and also ensures that
   * the map to hold the session data exists for convenience methods.
   *
   * @see javax.servlet.http.HttpServlet#init(javax.servlet.ServletConfig)
   * @param servletConfig servlet config
   * @throws ServletException servlet exception
   */
  @Override
  public void init(final ServletConfig servletConfig) throws ServletException {

    super.init(servletConfig);
    // The map is created only if absent, so a map already in the context, and its data, is kept
    // across servlet initialization.
    servletContext = servletConfig.getServletContext();
    if (servletContext.getAttribute("fedDataMap") == null) { //$NON-NLS-1$
      // Requests and session listeners use the map at the same time.
      servletContext.setAttribute("fedDataMap", new ConcurrentHashMap<String, Object>()); //$NON-NLS-1$
    }
  }

  /**
   * A convenience method to retrieve stored data.
   *
   * @param key
   *          String used to reference the data.
   * @param clear
   *          Whether the data is removed from the map when retrieved.
   * @return The stored data, or <code>null</code> if there is none under the
   *         key.
   */
  @SuppressWarnings("unchecked")
  public Object getData(final String key, final boolean clear) {

    final Map<String, Object> data = (Map<String, Object>) servletContext
      .getAttribute("fedDataMap"); //$NON-NLS-1$
    // containsKey separates an absent key from a stored one. An absent key returns null after a
    // note on standard error.
    if (data.containsKey(key)) {
      if (clear) {
        return data.remove(key);
      } else {
        return data.get(key);
      }
    } else {
      System.err.print("No data under key " + key); //$NON-NLS-1$
      return null;
    }
  }

  /**
   * A convenience method to clear data by token name. Used when a session
   * expires, in order to free up the web server's memory.
   *
   * @param ctx
   *          the targetServlet context to clear
   * @param token
   *          String referencing the user's ANTI-CSRF token.
   */
  @SuppressWarnings("unchecked")
  public static void invalidateData(final ServletContext ctx,
    final String token) {

    final Map<String, Object> data = (Map<String, Object>) ctx
      .getAttribute("fedDataMap"); //$NON-NLS-1$
    Iterator<String> it = null;
    final List<String> found = new ArrayList<>();

    if (data != null) {

      // Matching keys are collected first and removed after iteration.
      synchronized(data.keySet()) {
        it = data.keySet().iterator();
        if (it != null) {
          while (it.hasNext()) {
            final String dataBit = it.next();
            // A key matches when the token appears anywhere in it, so every page and command
            // stored under that token is removed.
            if (dataBit.indexOf(token) > -1) {
              found.add(dataBit);
            }
          }
          for (int i = 0; i < found.size(); i++) {
            data.remove(found.get(i));
          }
        }
      }
    }
  }

}
