package norvora.util.client.taglib.view;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.taglib.model.PageTag;
import norvora.util.client.view.RendererContext;
import norvora.util.common.JDEException;
import norvora.util.common.util.xml.HTMLSerializer;
import norvora.util.dom.html2.HTMLUtils;

import java.io.Writer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.w3c.dom.DocumentFragment;

/**
 * "Container" tag which is a container for component objects.
 *
 */
public class ContainerTag extends ComponentTag {

  /**
   * Used by renderComponent below. ComponentTag.getRendererContext still uses
   * ComponentTag.TAG_NAME.
   */
  static final String TAG_NAME = "container";

  private static final long serialVersionUID = 1L;

  /**
   * The list of child components.
   * Implemented as a raw ComponentBuilder to support adding all types of
   * component to this container.
   */
  private ComponentBuilder componentBuilder;

  /**
   * @{inheritDoc
   */
  @Override
  public int doStartTag() throws JspException {

    // initialise child component
    setComponentBuilder(null);

    // cascade
    super.doStartTag();

    // continue with rest of body
    return Tag.EVAL_BODY_INCLUDE;
  }

  /**
   * @{inheritDoc
   */
  @Override
  public int doEndTag() throws JspException {

    // Do the generic component processing
    super.doEndTag();

    // Continue processing the rest of the page
    return Tag.EVAL_PAGE;
  }

  /**
   * @{inheritDoc
   */
  @Override
  ComponentBuilder<Component> getComponentBuilder() {

    // This field shadows ComponentTag's builder. Both accessors are overridden, so ComponentTag
    // code only ever sees this container builder. The raw field lets a ContainerBuilder be returned
    // as ComponentBuilder<Component>.
    if (componentBuilder == null)
      this.componentBuilder = ComponentBuilderFactory
        .createContainerBuilder();

    return this.componentBuilder;
  }

  /**
   * @{inheritDoc
   */
  @Override
  protected void setComponentBuilder(
    ComponentBuilder<Component> builder) {

    // Writes only this class's field. The inherited field stays unused for containers.
    this.componentBuilder = builder;
  }

  /**
   * Add a component to this container.
   *
   * @param component
   *          the component to add
   */
  protected void addComponent(Component component) {

    // Child tags call this from their doEndTag, which runs during this tag's body and so before
    // this tag's doEndTag. The cast holds because getComponentBuilder always creates a container
    // builder.
    ComponentBuilder<? extends Component> compBuilder = getComponentBuilder();
    ContainerBuilder c = (ContainerBuilder) compBuilder;

    c.add(component);
  }

  /**
   * @{inheritDoc
   */
  @Override
  protected void renderComponent(final Writer output,
    final RendererContext rc) throws JDEException, JspException {

    // Renders into a detached DOM fragment first, then serializes it as XHTML to the page writer.
    Container container = (Container) getComponentBuilder().getComponent();

    // create a document fragment to hold the rendered container
    DocumentFragment containerFragment = HTMLUtils
      .createDocumentFragment(HTMLUtils.getDocumentInstance());

    // render the container into the document fragment
    rc.render(
      container,
      containerFragment,
      PageTag.createContract(this, TAG_NAME));

    // A serialization failure is printed to standard error and fails the tag.
    try {
      // write the rendered container to the view
      HTMLSerializer.writeTo(containerFragment, output,
        HTMLSerializer.Method.XHTML);
    } catch (Exception e) {
      e.printStackTrace();
      throw new JspException(e);
    }

  }

}
