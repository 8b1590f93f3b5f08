package norvora.util.client.servlet;

import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.PlugInUtils;
import norvora.util.common.JDEException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.util.ContentDisposition;
import norvora.util.common.util.ContentType;
import norvora.util.common.util.LocaleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An abstract servlet responsible for locating and serving application
 * resources.
 */
public abstract class AbstractResourceServlet extends HttpServlet {

  /**
   * Resource name
   */
  public static final String RESOURCE_NAME_PARAM = "r"; //$NON-NLS-1$

  /**
   * <code>Locale</code> code
   */
  public static final String LOCALE_CODE_PARAM = "l"; //$NON-NLS-1$

  /**
   * Disposition
   */
  public static final String DISPOSITION_PARAM = "d"; //$NON-NLS-1$

  /**
   * Time Stamp
   */
  public static final String TIME_STAMP_PARAM = "t"; //$NON-NLS-1$

  /**
   * The <code>Expires</code> header.
   */
  public static final String EXPIRES_HEADER = "Expires"; //$NON-NLS-1$

  /**
   * The expiration offset when a time stamp is specified.
   */
  public static final long EXPIRES_OFFSET = 15724800000L;

  /**
   * The content disposition header.
   */
  public static final String DISPOSITION_HEADER = "Content-Disposition"; //$NON-NLS-1$

  /**
   * The cache control header.
   */
  public static final String CACHE_CONTROL_HEADER = "Cache-Control"; //$NON-NLS-1$

  /**
   * Public cache control directive.
   */
  public static final String CACHE_CONTROL_DIRECTIVE = "public"; //$NON-NLS-1$

  private static final long serialVersionUID = 1;

  private static final Locale NO_LOCALE = null;

  private static final String INLINE_DISPOSITION = "inline"; //$NON-NLS-1$

  private static final String ATTACHMENT_DISPOSITION = "attachment"; //$NON-NLS-1$

  private static final String DEFAULT_DISPOSITION = INLINE_DISPOSITION;

  private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream"; //$NON-NLS-1$

  /**
   * Default constructor for the abstract servlet.
   */
  public AbstractResourceServlet() {
    super();
  }

  /**
   * Handles an HTTP <code>GET</code> request.
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {

    // The resource name from parameter r is appended as one segment to the application resource
    // path. That path is used both for the internal check and for doSubGet.
    final String resourceName = request.getParameter(RESOURCE_NAME_PARAM);
    final String dispositionCode = request.getParameter(DISPOSITION_PARAM);
    final Locale locale = initPathsContext(request);

    final String disposition;

    // Disposition codes match in any letter case: i gives inline and a gives attachment. Any other
    // value, or none, leaves disposition null, so the resource's own content disposition is kept.
    if ("i".equalsIgnoreCase(dispositionCode)) { //$NON-NLS-1$

      disposition = INLINE_DISPOSITION;
    } else if ("a".equalsIgnoreCase(dispositionCode)) { //$NON-NLS-1$

      disposition = ATTACHMENT_DISPOSITION;
    } else {

      disposition = null;
    }

    final DataAccessor da = ClientDataAccessor.getInstance();
    final Path resourcePath = ((resourceName == null) || (resourceName.length() == 0)) ? null
        : ClientPaths.APP_RESOURCE_PATH.extendPath(new String[] {resourceName});

    try {

      // A missing or empty name, or a resource whose internal entry reads true in any letter case,
      // is rejected before any header is set.
      if ((resourceName == null) || (resourceName.length() == 0)) {

        throw new ClientException(-121150, getClass().getName());
      } else if ("true".equalsIgnoreCase(da.get(resourcePath //$NON-NLS-1$
          .extendPath(new String[] {"internal"})))) { //$NON-NLS-1$

        throw new ClientException(-121153,
            new String[] {getClass().getName(), resourceName});
      }

      // Sets the expires header.
      setExpiresHeader(request, response);

      // Expiry headers are set before doSubGet writes the body, because headers set after the
      // response is committed have no effect.
      doSubGet(request, response, resourcePath, locale, disposition);
    } catch (final JDEException e) {

      // Any JDEException from the lookups or from doSubGet ends as a plain 404, with no detail of
      // the cause in the response.
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
  }

  /**
   * Overrides {@link HttpServlet#getLastModified(HttpServletRequest)} to return
   * the current last modification time.
   *
   * @param request
   *          The servlet request.
   *
   * @return The current modification date/time or <code>-1</code> if unknown.
   */
  @Override
  protected long getLastModified(HttpServletRequest request) {

    // HttpServlet calls this before doGet to answer conditional requests, so the paths context is
    // set up here as well. A result of -1 means no date is known, and the resource is always sent.
    final String resourceName = request.getParameter(RESOURCE_NAME_PARAM);
    long lastModified = -1;

    if ((resourceName != null) && (resourceName.length() > 0)) {

      initPathsContext(request);

      final DataAccessor da = ClientDataAccessor.getInstance();
      final Path resourcePath =
          ClientPaths.APP_RESOURCE_PATH.extendPath(new String[] {resourceName});

      try {

        // Resources flagged internal report -1, so no modification date is given for them.
        if (!"true".equalsIgnoreCase(da.get(resourcePath.extendPath(new String[] {"internal"})))) { //$NON-NLS-1$ //$NON-NLS-2$

          // The modification-date entry must hold a Long. A failed lookup leaves the result at -1.
          lastModified =
              ((Long) da.getRaw(resourcePath
                  .extendPath(new String[] {"modification-date"}))) //$NON-NLS-1$
                  .longValue();
        }
      } catch (final JDEException e) {

        // Ignore. If we can't locate or get the resource just return -1 (i.e.
        // unknown).
      }
    }

    return lastModified;
  }

  /**
   * Initializes the display phase paths context.
   *
   * @param request
   *          The servlet request.
   *
   * @return The locale used for the context.
   */
  protected Locale initPathsContext(HttpServletRequest request) {

    // An explicit l parameter overrides the user's preferred locale. Without it, or with an empty
    // one, the preference is used, and without a preference the locale stays null. The returned
    // value is what doSubGet receives.
    final String localeCode = request.getParameter(LOCALE_CODE_PARAM);
    final UserPreferences prefs =
        UserPreferencesFactory.getUserPreferences(request.getSession());

    final Locale locale;

    if ((localeCode == null) || (localeCode.length() == 0)) {

      // Use the current locale.
      if (prefs.getLocale() != null) {

        locale = prefs.getLocale();
      } else {

        locale = NO_LOCALE;
      }
    } else {

      locale = LocaleUtils.parseLocale(localeCode);
    }

    // The time zone always comes from the user preferences, whichever locale is chosen.
    PlugInUtils.setDisplayPhaseContext(request, null, locale,
        prefs.getTimeZone());

    return locale;
  }

  /**
   * Subclass chance to handle a GET request.
   *
   * @param request
   *          The servlet request object.
   * @param response
   *          The servlet response object.
   * @param resourcePath
   *          Path to the resource.
   * @param locale
   *          The given locale.
   * @param disposition
   *          Represents the value (either 'inline' or 'attachment') to be
   *          applied for the content-disposition header. If <code>null</code>
   *          is specified, then the existing content disposition for the
   *          resource will be unchanged
   *
   * @throws ClientException
   *           Thrown if a problem occurs whilst processing request.
   */
  protected abstract void doSubGet(HttpServletRequest request,
      HttpServletResponse response, Path resourcePath, Locale locale,
      String disposition) throws ClientException;

  /**
   * Writes the given <code>InputStream</code> content to the given
   * <code>OutputStream</code>.
   *
   * @param input
   *          <code>InputStream</code> contents to be written.
   * @param output
   *          The <code>OutputStream</code> for the contents to be written to.
   *
   * @throws IOException
   *           Thrown if a problem occurs whilst processing request.
   */
  protected void writeContent(InputStream input, OutputStream output)
      throws IOException {

    // Content is copied in chunks of at most 4096 bytes until read returns -1, so content of any
    // length is streamed without being held whole in memory.
    final byte[] buffer = new byte[4096];
    int bytesRead;

    try {

      while ((bytesRead = input.read(buffer)) != -1) {
        output.write(buffer, 0, bytesRead);
      }
    } finally {

      // Only the input is closed, even when a write fails. The output stays open and is the
      // caller's to close.
      input.close();
    }
  }

  /**
   * Sets the expires header. The <code>Expires</code> header will be set
   * either:
   * <ul>
   * <li/>Now, such that the next request for this resource will be retrieved
   * from the server.
   * <li/>In the distant future, such that the next request for this resource
   * will be retrieved from the cache.
   * </ul>
   *
   * @param request
   *          The servlet request.
   * @param response
   *          The servlet response.
   */
  protected void setExpiresHeader(HttpServletRequest request,
      HttpServletResponse response) {

    // A t parameter of any value, even an empty one, sets expiry to now plus 15724800000 ms, which
    // is 182 days. Without it expiry is now, so browsers fetch the resource again each time.
    if (request.getParameter(TIME_STAMP_PARAM) != null) {

      // If timestamp is specified, set expiry to distant future. This trick is
      // used to force browsers to cache images.
      response.setDateHeader(EXPIRES_HEADER, new Date().getTime()
          + EXPIRES_OFFSET);
    } else {

      // If no timestamp is specified, set expiry to now. This forces browsers
      // to always retrieve a fresh version of the resource.
      response.setDateHeader(EXPIRES_HEADER, new Date().getTime());
    }

    // Cache-Control public is sent in both cases, allowing shared caches to store the response.
    response.setHeader(CACHE_CONTROL_HEADER, CACHE_CONTROL_DIRECTIVE);
  }

  /**
   * Sets the content type.
   *
   * @param response
   *          The servlet response.
   * @param contentType
   *          The content type.
   */
  protected void setContentType(HttpServletResponse response,
      ContentType contentType) {

    // A null type falls back to application/octet-stream.
    if (contentType != null) {

      response.setContentType(contentType.toString());
    } else {

      response.setContentType(DEFAULT_CONTENT_TYPE);
    }
  }

  /**
   * Sets the character encoding.
   *
   * @param response
   *          The servlet response.
   * @param contentType
   *          The content type.
   */
  protected void setCharacterEncoding(HttpServletResponse response,
      ContentType contentType) {

    // An explicit charset parameter wins. Otherwise only text types get utf-8: text/plain becomes
    // utf-8, while image/png keeps the container default. A null type sets nothing.
    if (contentType != null) {

      if (contentType.getParameter("charset") != null) { //$NON-NLS-1$

        response.setCharacterEncoding(contentType
            .getParameter("charset")); //$NON-NLS-1$
      } else if ("text".equals(contentType.getPrimaryType())) { //$NON-NLS-1$

        response.setCharacterEncoding("utf-8"); //$NON-NLS-1$
      }
    }
  }

  /**
   * Sets the content disposition.
   *
   * @param response
   *          The servlet response.
   * @param contentDisposition
   *          The original resource's content-disposition.
   * @param dispositionOverride
   *          If &lt;code&gt;null&lt;/code&gt; is specified, then there is no
   *          preference for the disposition - the response's content-disposition
   *          is set to the value of contentDisposition. Else, the response's
   *          content-disposition is set to this value.
   */
  protected void setContentDisposition(HttpServletResponse response,
      ContentDisposition contentDisposition, String dispositionOverride) {

    final String disposition;

    // An empty override counts as none. An override is written into the resource's
    // ContentDisposition object, and the header is that object's text. Without a resource
    // disposition the bare override is sent, and with neither, inline is used.
    if ((dispositionOverride != null) && (dispositionOverride.length() > 0)) {

      // this will over-ride the content-disposition setting of the image
      if (contentDisposition != null) {
        contentDisposition.setDisposition(dispositionOverride);
        disposition = contentDisposition.toString();
      } else {
        disposition = dispositionOverride;
      }
    } else if (contentDisposition != null) {
      // default to the image's content-disposition
      disposition = contentDisposition.toString();
    } else {
      disposition = DEFAULT_DISPOSITION;
    }
    response.setHeader(DISPOSITION_HEADER, disposition);
  }
}
