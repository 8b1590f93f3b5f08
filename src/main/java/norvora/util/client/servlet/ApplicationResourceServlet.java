package norvora.util.client.servlet;

import norvora.util.client.ClientException;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.util.ContentDisposition;
import norvora.util.common.util.ContentType;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet responsible for locating and returning application resources.
 */
public class ApplicationResourceServlet extends AbstractResourceServlet {

  private static final long serialVersionUID = 1;

  /**
   * Default constructor for objects of this class.
   */
  public ApplicationResourceServlet() {
    super();
  }

  /**
   * Overrides the superclass to write the entire contents of the specified
   * resource to the response then close the response.
   *
   * @param request
   *          The servlet request object.
   * @param response
   *          The servlet response object.
   * @param resourcePath
   *          The resource path.
   * @param locale
   *          The passed locale; only used in the error message.
   * @param disposition
   *          Represents the value (either 'inline' or 'attachment') to be
   *          applied for the content-disposition header. If <code>null</code>
   *          is specified, then the existing content disposition for the
   *          resource will be unchanged
   *
   * @throws ClientException
   *           Signals that a client exception has occurred while writing the
   *           response.
   */
  @Override
  protected void doSubGet(HttpServletRequest request,
      HttpServletResponse response, Path resourcePath, Locale locale,
      String disposition) throws ClientException {

    // All three entries are read before any header is set, so a failed lookup leaves the response
    // untouched.
    final DataAccessor da = ClientDataAccessor.getInstance();

    try {

      // Get and set the content type.
      final ContentType contentType =
          (ContentType) da.getRaw(resourcePath
              .extendPath(new String[] {"content-type"})); //$NON-NLS-1$
      // If there is a preference for disposition , sets the content
      // disposition.
      final ContentDisposition contentDisposition =
          (ContentDisposition) da.getRaw(resourcePath
              .extendPath(new String[] {"content-disposition"})); //$NON-NLS-1$

      final Object content =
          da.getRaw(resourcePath.extendPath(new String[] {"binary"})); //$NON-NLS-1$

      // Type, encoding and disposition are set before getOutputStream is taken, since changes have
      // no effect once the body is committed.
      setContentType(response, contentType);

      setCharacterEncoding(response, contentType);

      setContentDisposition(response, contentDisposition, disposition);

      // Write the contents.
      final OutputStream output = response.getOutputStream();

      try {

        // The binary entry must be an InputStream. writeContent closes it, and the finally here
        // closes the output even when writing fails.
        writeContent((InputStream) content, output);
      } finally {

        output.close();
      }
    } catch (final Exception e) {

      // Every failure, including a wrong entry type, is rethrown as one ClientException naming the
      // path and locale. A null locale appears as "null".
      throw new ClientException(-121154,
          new String[] {String.valueOf(resourcePath),
              String.valueOf(locale)}, e);
    }
  }
}
