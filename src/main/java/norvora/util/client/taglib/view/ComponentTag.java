package norvora.util.client.taglib.view;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.taglib.ClientTagException;
import norvora.omega3.taglib.LocalizedTagSupport;
import norvora.omega3.taglib.message.Omega3Messages;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.domain.util.ClientDomains;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.StylesContext;
import norvora.util.client.model.internal.DefaultDomainsContext;
import norvora.util.client.model.internal.DefaultStylesContext;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.taglib.Configurable;
import norvora.util.client.taglib.Connectable;
import norvora.util.client.taglib.model.FormTag;
import norvora.util.client.taglib.model.PageTag;
import norvora.util.client.view.ClientStyles;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.internal.DefaultRendererContext;
import norvora.util.common.JDEException;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.util.ProtectedWriter;
import norvora.util.common.util.xml.XMLEscaper;

import java.io.Writer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * "Component" tag representing a single component, which is either added to
 * an enclosing container or rendered directly.
 *
 */
public class ComponentTag extends LocalizedTagSupport implements
  Configurable, Connectable {

  /**
   * This is static, so getRendererContext always passes this name, even for a ContainerTag.
   * ContainerTag.renderComponent passes its own TAG_NAME.
   */
  static final String TAG_NAME = "component";

  private static final long serialVersionUID = 1L;

  /*
   * Style name to use for this component
   */
  private String style;

  /*
   * Component this tag represents
   */
  private ComponentBuilder<Component> componentBuilder;

  /*
   * The context this tag is operating in.
   */
  private StylesContext stylesContext;

  /**
   * Optional. It is copied to the builder only when non-null.
   */
  private String id;

  /*
   * Return the styles context to use
   */
  public StylesContext getStylesContext() {

    return stylesContext;
  }

  public void setStylesContext(StylesContext stylesContext) {

    this.stylesContext = stylesContext;
  }

  /**
   * Returns the component ID.
   *
   * @return the ID
   */
  public String getId() {

    return id;
  }

  /**
   * Sets the component ID.
   *
   * @param id
   *          the ID
   */
  public void setId(final String id) {

    this.id = id;
  }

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
  public int doEndTag() throws JspException {

    // Create the writer to render the output to.
    Writer output = new ProtectedWriter(this.pageContext.getOut());

    // Get the render context to use for this component.
    RendererContext rc = getRendererContext();

    // Get the parent tag this component is in
    final JspTag parent = this.getParent();

    // Any JDEException raised below is wrapped as a ClientTagException. Server messages from its
    // cause chain are copied to the session first.
    try {

      // Set style for the component (may be null).
      if (getStyle() != null) {
        getComponentBuilder().setStyle(rc.getStyle(getStyle()));
      }

      // Without an id attribute, the builder's ID is left untouched.
      if (getId() != null) {
        getComponentBuilder().setID(getId());
      }

      // Set the generic "allow-data-testid-param" parameter on every component.
      this.addParameter("allow-data-testid-param", "true");

      // The style, ID and test-id parameter are all set before this point, because the component
      // is taken from the builder here. Inside a container, the component is handed over and
      // rendered with that container. Otherwise this tag renders itself and its children.
      if (parent instanceof ContainerTag) {

        final ContainerTag container = (ContainerTag) parent;

        // Add in this component to that container
        container.addComponent(getComponentBuilder().getComponent());

      } else {

        // Render the component(s) i.e. this and it's kids.
        renderComponent(output, rc);
      }

      // Continue processing the rest of the page
      return Tag.EVAL_PAGE;

    } catch (JDEException e) {
      // Pass any nested server messages on to the client screen context
      Exception lastNestedEx = getLastNestedException(e);
      // getLastNestedException returns the first Omega3ServerException down the cause chain, or
      // the deepest cause if there is none. Only the former has messages to add.
      if (lastNestedEx instanceof Omega3ServerException) {
        Omega3Messages.addMessages((JDEException) lastNestedEx, getLocale(), 1,
          this.pageContext.getSession());
      }
      throw new ClientTagException(-111502, e);
    }
  }

  /**
   * Builds a new renderer context on each call. The FormTag lookups pass true here, whereas
   * FieldTag passes false when the field has a target path.
   */
  RendererContext getRendererContext() throws ClientTagException {

    StylesContext rendererStylesContext = getStylesContext();
    // If no context is specified then default to current
    if (rendererStylesContext == null) {

      // Falls back to the global ClientStyles when no styles context was set through
      // setStylesContext.
      rendererStylesContext = new DefaultStylesContext(
        ClientStyles.getInstance());
    }

    return new DefaultRendererContext(
      PageTag.getPage(this, TAG_NAME),
      FormTag.getFormItems(this, TAG_NAME, true),
      FormTag.getOldFormItems(this, TAG_NAME, true),
      ClientDataAccessor.getInstance(),
      new DefaultDomainsContext(ClientDomains.getInstance()),
      rendererStylesContext);
  }

  /**
   * @{inheritDoc
   */
  @Override
  public void addParameter(String name, String value) {

    // Only LABEL and TOOLTIP are XML-unescaped. Every other parameter reaches the builder as
    // given. Both branches store the value under the same name.
    if (name.equals("LABEL") || name.equals("TOOLTIP")) { // text values need to
                                                          // be unescaped
      value = XMLEscaper.unescapeXML(value);
      getComponentBuilder().setParameter(name, value);
    } else {
      getComponentBuilder().setParameter(name, value);
    }
  }

  /**
   * @{inheritDoc
   */
  @Override
  public void addConnector(final String source, final String target) {

    // A null source or target becomes a null path, not a DefaultPath.
    getComponentBuilder().setConnector(
      source != null ? new DefaultPath(source) : null,
      target != null ? new DefaultPath(target) : null);
  }

  /**
   * Returns the instance of the Component that this represents.
   *
   * @return the Component
   */
  ComponentBuilder<Component> getComponentBuilder() {

    // The builder is created lazily, so child tags can set parameters and connectors during the
    // body. doStartTag clears it, so a reused handler starts a new component.
    if (componentBuilder == null) {
      componentBuilder = ComponentBuilderFactory.createComponentBuilder();
    }
    return componentBuilder;
  }

  /**
   * Sets the component builder.
   *
   * @param builder
   *          the builder
   */
  protected void setComponentBuilder(
    ComponentBuilder<Component> builder) {

    this.componentBuilder = builder;
  }

  /**
   * Return the style attribute of this component.
   *
   * @return the style
   */
  String getStyle() {

    return style;
  }

  /**
   * Used to set the "style" attribute of the tag.
   *
   * @param style
   *          The style to set.
   */
  public void setStyle(String style) {

    this.style = style;
  }

  /**
   * Check if we have any nested {@link Omega3ServerException}s. These provide
   * specific error messages that should be added to the client screen context.
   */
  private Exception getLastNestedException(Exception exception) {

    // Stops on null, on an Omega3ServerException, or on a missing or self-referencing cause.
    // Otherwise it recurses into the cause.
    if (exception == null) {
      return exception;
    } else if (exception instanceof Omega3ServerException) {

      // We have found an Omega3ServerException
      return exception;
    } else if (exception.getCause() == null
      || exception.getCause() == exception) {
      // The self-reference check ends the walk on a cause that points to itself.
      return exception;
    } else {
      return getLastNestedException((Exception) exception.getCause());
    }

  }

  /**
   * Method that will do the rendering from the Component.
   * This is called by the doEndTag() method in this class.
   * 
   * @param output
   *          the output writer
   * @param rc
   *          the renderer context
   * @throws JDEException
   *           in the event of a rendering error
   * @throws JspException
   *           in the event of a JspException
   */
  protected void renderComponent(final Writer output,
    final RendererContext rc) throws JDEException, JspException {

    // The page and the render contract both come from the enclosing page tag.
    PageTag pageTag = PageTag.getPageTag(this, TAG_NAME);

    RendererUtils
      .render(
        getComponentBuilder().getComponent(),
        pageTag.getPage(),
        rc,
        PageTag.createContract(this, TAG_NAME),
        output);

  }

  /**
   * Sets the link target of the component.
   *
   * @param linkUrl
   *          the link target path
   */
  protected void setLink(final String linkUrl) {

    // The URL is wrapped as a path exactly as given.
    getComponentBuilder().setLinkTarget(new DefaultPath(linkUrl));

  }

  /**
   * Sets a link parameter of the component.
   *
   * @param name
   *          the parameter name
   * @param sourcePath
   *          the source path of the parameter value
   */
  protected void setLinkParameter(final String name, final String sourcePath) {

    getComponentBuilder().setLinkParameter(name, new DefaultPath(sourcePath));

  }

}
