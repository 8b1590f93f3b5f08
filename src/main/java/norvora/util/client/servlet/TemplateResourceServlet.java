/*
 * Serves a stored template resource as client text. doSubGet looks up the resource's content type,
 * disposition and text through the client data accessor, and looks up a properties map named by
 * the pr request parameter. It runs the text through a TemplateProcessor built from that map and
 * SUB_TEMPLATES, then writes the result to the response. getLastModified returns the later of the
 * superclass's template time and the properties resource's modification date, or -1 when either is
 * unknown.
 */
package norvora.util.client.servlet;

import norvora.util.client.ClientException;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.JDEException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.util.ContentDisposition;
import norvora.util.common.util.ContentType;
import norvora.util.common.util.TemplateProcessor;

import java.io.PrintWriter;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet which reads a resource using the resource path specified
 * by the <code>r</code> request-parameter and the locale specified by the
 * <code>l</code> request-parameter.<br> It then uses the properties
 * <code>Path</code> resource referenced by the <code>pr</code> request-parameter
 * to process the contents of the resolved resource to generate client text.
 * <p>
 * If the properties <code>Path</code> cannot be found then a
 * <code>ClientException</code> exception will be thrown.
 */
public class TemplateResourceServlet extends AbstractResourceServlet {

  @Override
  protected void doSubGet(final HttpServletRequest request,
      final HttpServletResponse response, final Path resourcePath,
      final Locale locale, final String disposition) throws ClientException {
    // The pr parameter is required. A missing or empty value throws a ClientException before the
    // try block, so the catch below does not wrap it a second time.
    final String propsResourceName = request
      .getParameter(PROPS_RESOURCE_NAME_PARAM);

    if (propsResourceName == null || propsResourceName.length() == 0) {

      throw new ClientException(-121151, getClass().getName());
    }

    final DataAccessor da = ClientDataAccessor.getInstance();

    try {

      // The content type, disposition and text are read as the child paths content-type,
      // content-disposition and text of the requested resource path.
      final ContentType contentType = (ContentType) da
        .getRaw(resourcePath.extendPath(new String[] { "content-type" }));

      final ContentDisposition contentDisposition = (ContentDisposition) da
        .getRaw(resourcePath.extendPath(new String[] { "content-disposition" }));

      final Object content = da
        .getRaw(resourcePath.extendPath(new String[] { "text" }));

      // The properties resource is found by extending the application property resource path with
      // the pr value. Its map is given to the processor together with SUB_TEMPLATES.
      final Map<String, String> properties = (Map<String, String>) da
        .getRaw(ClientPaths.APP_PROP_RESOURCE_PATH
          .extendPath(new String[] { propsResourceName }));

      final TemplateProcessor processor = new TemplateProcessor(properties,
        SUB_TEMPLATES);

      // content-type
      setContentType(response, contentType);
      // The content type and character encoding are set before getWriter is called, because the
      // Servlet API fixes the writer's encoding when the writer is obtained.
      setCharacterEncoding(response, contentType);
      // content-disposition
      setContentDisposition(response, contentDisposition, disposition);

      final PrintWriter writer = response.getWriter();

      // The finally block closes the resource reader and the response writer whether processing
      // succeeds or throws.
      try {
        writer.print(processor.process((Reader) content));
      } finally {
        ((Reader) content).close();
        writer.close();
      }

    } catch (final Exception e) {
      // Any failure from a lookup, a cast, processing or writing is wrapped here, with the
      // resource path and locale as message arguments.
      throw new ClientException(-121154,
        new String[] { String.valueOf(resourcePath),
          String.valueOf(locale) }, e);
    }

  }

  @Override
  protected long getLastModified(final HttpServletRequest request) {
    // The properties date is looked up only when the template time is known; a JDEException during
    // that lookup leaves it at -1.
    long templateTime = super.getLastModified(request);

    long propsTime = -1;

    if (templateTime != -1) {

      final String propsName = request.getParameter(PROPS_RESOURCE_NAME_PARAM);

      if (propsName != null && propsName.length() > 0) {
        final DataAccessor da = ClientDataAccessor.getInstance();

        final Path propsPath = ClientPaths.APP_PROP_RESOURCE_PATH
          .extendPath(new String[] { propsName });

        try {
          propsTime = (Long) da
            .getRaw(propsPath.extendPath(new String[] { "modification-date" }));
        } catch (final JDEException e) {
          propsTime = -1;
        }
      }

    }

    // For example, a template time of 1000 and a properties time of 2000 give 2000. If either
    // value is -1, the method returns -1, which HttpServlet treats as an unknown modification
    // time.
    if (propsTime != -1 && templateTime != -1) {
      return Math.max(templateTime, propsTime);
    } else {
      return -1;
    }

  }

  public static final String PROPS_RESOURCE_NAME_PARAM = "pr";

  private static final long serialVersionUID = 1;

  /**
   * Built once through an instance initializer on an anonymous HashMap subclass, and shared by
   * every request.
   */
  private static final Map<String, String> SUB_TEMPLATES = new HashMap<String, String>() {

    private static final long serialVersionUID = 1L;

    {
      put("resource-uri", "../servlet/resource?r=${1}");
    }
  };

}
