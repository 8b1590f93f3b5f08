package norvora.util.client.domain.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.taglib.view.FieldTag;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 *
 * Renderer plug-in interface for a domain.
 *
 * <p>
 * This version of the renderer has the signature
 *
 * <pre>
 * void render(Field field, FieldTag fieldTag, PageContext context, RendererContext rendererContext);
 * </pre>
 */
public interface LegacyDomainRenderer
  extends DomainRenderer {

  /**
   * Renders a UIM Field as a series of HTML INPUT and SELECT elements that
   * relate the given Binding to the Presentation from the given Field.
   *
   * @param field the UIM Field that defines the aspects of the rendered
   *          element, e.g. size, width, height, style.
   * @param fieldTag optional FieldTag wrapper for the field on the page
   * @param context describes the environment within which the renderering
   *          operation is taking place, e.g. html content type
   * @param rendererContext provides access to the application data required by
   *          the renderer. This is opaque to the renderer and is normally a
   *          data access object appropriate to the type of resource being
   *          exchanged.
   *
   * @throws ClientException on Client layer exception
   * @throws DataAccessException on data access exception
   * @throws PlugInException on plug-in exception
   * @throws JspException on JSP container exception
   */
  public void render(Field field, FieldTag fieldTag,
    PageContext context, RendererContext rendererContext)
    throws ClientException, DataAccessException, PlugInException,
    JspException;
}
