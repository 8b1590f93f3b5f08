/*
 * Base for component renderers: it narrows data acceptance to non-null data and delegates a
 * component to another renderer only after that renderer accepts it. It resolves title and
 * description text, falling back to plain values. Element attribute, script and Carbon include
 * helpers are forwarded to RendererUtils. Subclasses still supply render from ComponentRenderer.
 */
package norvora.util.client.view;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Text;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.AbstractPlugIn;
import norvora.util.common.plugin.PlugInException;

import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public abstract class AbstractComponentRenderer extends AbstractPlugIn
    implements ComponentRenderer<Component> {

  public String getName() {

    // Every subclass reports the interface constant, so all renderers built on this class share
    // one plug-in name.
    return PLUG_IN_NAME;
  }


  @Override
  public boolean acceptData(Object data) throws PlugInException {

    // The superclass check runs first; when it passes, null data is still rejected.
    return super.acceptData(data) && data != null;
  }

  /**
   * Delegates to another renderer, checking acceptance first so the delegate is never handed a
   * component it declined.
   */
  protected void renderLocal(AbstractComponentRenderer renderer,
      String purpose, Component component, DocumentFragment fragment,
      RendererContext context, RendererContract contract)
      throws ClientException, DataAccessException, PlugInException {


    boolean acceptable;
    try {
      acceptable = renderer.acceptData(component);

    } catch (PlugInException e) {

      // A failing and a negative acceptance check raise the same message ID, naming this class,
      // the purpose and the delegate's class; only a failing check keeps the cause.
      throw new ClientPlugInException(-121804,
          e, getClass().getName(), String.valueOf(purpose),
          renderer.getClass().getName());
    }
    if (!acceptable) {

      throw new ClientPlugInException(-121804,
          getClass().getName(), String.valueOf(purpose),
          renderer.getClass().getName());
    }

    renderer.render(component, fragment, context, contract);
  }

  public String getTitle(Component component, DataAccessor dataAccessor)
      throws DataAccessException {


    Text titleText = component.getTitleText();
    // Falls back in order: localised title text, then the plain title, then the LABEL parameter
    // via getWithDefault. For example, no title text and a title of "Name" yields "Name".
    return titleText != null ? titleText.toString(dataAccessor, getLocale())
        : component.getTitle() != null ? component.getTitle()
            : component.getParameters().getWithDefault("LABEL");
  }

  public String getDescription(Component component, DataAccessor dataAccessor)
      throws DataAccessException {

    Text descriptionText = component.getDescriptionText();
    // Localised description text wins; otherwise the plain description is returned, which may be
    // null.
    return descriptionText != null
        ? descriptionText.toString(dataAccessor, getLocale())
        : component.getDescription();
  }

  public void setSrcOnImgElement(Element img, String imgPath)
      throws ClientException {

    RendererUtils.setSrcOnImgElement(img, imgPath);
  }

  public static void setSrcOnElement(Element element, String resourcePath)
      throws ClientException {

    RendererUtils.setSrcOnElement(element, resourcePath);
  }

  public static void setHrefOnElement(Element element, String resourcePath)
      throws ClientException {

    RendererUtils.setHrefOnElement(element, resourcePath);
  }

  protected static boolean isCSRFTokenGenerationEnabled() {

    return RendererUtils.isCSRFTokenGenerationEnabled();
  }

  protected void includeCarbonComponent(RendererContext context,
      String elementID, String labels, String messages,
      String carbonFunction, Map<String, String> addtionalConfig)
      throws DataAccessException {

    // The locale is passed in its toString form, for example en_US for Locale.US.
    RendererUtils.includeCarbonComponent(context, elementID,
        getLocale().toString(), labels, messages, carbonFunction,
        addtionalConfig);
  }

  protected void setScriptAttributes(Element e, Component c) {

    RendererUtils.setScriptAttributes(e, c);
  }

}
