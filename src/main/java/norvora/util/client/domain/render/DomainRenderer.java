package norvora.util.client.domain.render;

import norvora.util.client.model.Field;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.domain.DomainPlugIn;

/**
 *
 * Renderer plug-in interface for a domain.
 *
 * <p>
 * This turns a {@link Field} into a HTML DOM fragment. The fragment
 * is then written out to the browser via a renderer. This version of
 * the renderer has the signature
 * 
 * <pre>
 * void render(Field field, DocumentFragment fragment,
 *   RendererContext context, RendererContract contract);
 * </pre>
 */
public interface DomainRenderer
  extends DomainPlugIn, ComponentRenderer<Field> {

  /** Plug-in name for domain edit renderers. */
  final static String EDIT_PLUG_IN_NAME = "edit-renderer"; //$NON-NLS-1$

  /** Plug-in name for domain select renderers. */
  final static String SELECT_PLUG_IN_NAME = "select-renderer"; //$NON-NLS-1$

  /** Plug-in name for domain view renderers. */
  final static String VIEW_PLUG_IN_NAME = "view-renderer"; //$NON-NLS-1$

}
