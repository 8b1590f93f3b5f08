package norvora.util.client.model.parser;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.PathTextBuilder;
import norvora.util.client.model.StylesContext;
import norvora.util.client.model.Text;
import norvora.util.client.model.TextBuilderFactory;
import norvora.util.common.JDEException;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.plugin.config.AbstractHandler;
import norvora.util.common.util.StringUtils;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class implements {@link ComponentModelParser} using
 * a SAX handler approach to parsing the XML. The parsing is
 * essentially a left-most, depth-first traversal of the XML,
 * with the construction of components starting from the left-most,
 * innermost components and propagating up to the parent
 * components.
 */

public class DefaultComponentModelParser extends AbstractHandler implements
  CMAttribute, ComponentModelParser {

  /** The root component. */
  private Component component;

  /**
   * The <code>norvora.util.client.model</code> builders
   * required to instantiate the component model instance.
   */
  private final Stack<ComponentBuilder<? extends Component>> builders;

  /** The domains context. */
  private final DomainsContext domainsContext;

  /** The styles context. */
  private final StylesContext stylesContext;

  /**
   * Constructor
   *
   * @param domainsContext The domains context.
   * @param stylesContext The styles context.
   */
  public DefaultComponentModelParser(final DomainsContext domainsContext,
    final StylesContext stylesContext) {

    // Used to resolve 'domain' and 'style' attribute values into objects while fields and styled
    // components are built.
    this.domainsContext = domainsContext;
    this.stylesContext = stylesContext;
    this.builders = new Stack<ComponentBuilder<? extends Component>>();
  }

  /**
   * {@inheritDoc}
   */
  public Component getComponent() {

    return component;
  }

  /**
   * {@inheritDoc}
   */
  public void reset() {

    // The builders a failed parse left on the stack go with the result.
    component = null;
    builders.clear();

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void startElement(final String uri,
    final String localName, final String qName, final Attributes attributes)
    throws SAXException {

    try {
      // Any element outside the component model namespace, or with an unlisted name, fails the
      // whole parse with code -132000.
      switch (CMElement.getElement(uri, localName)) {
        case COMPONENT:
          startComponentElement(attributes);
        break;
        case CONNECTOR:
          startConnectorElement(attributes);
        break;
        case CONTAINER:
          startContainerElement(attributes);
        break;
        case DESCRIPTION:
          startDescriptionElement(attributes);
        break;
        case FIELD:
          startFieldElement(attributes);
        break;
        case LINK:
          startLinkElement(attributes);
        break;
        case LINK_PARAM:
          startLinkParamElement(attributes);
        break;
        case PARAM:
          startParamElement(attributes);
        break;
        case TITLE:
          startTitleElement(attributes);
        break;
        default:
          throw new ClientException(
            -132000,
            getClass().getName()
              + ": ERROR: Unknown element or bad namespace: "
              + localName);
      }
    } catch (final JDEException e) {
      throw new SAXException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void endElement(final String uri, final String localName,
    final String qName) throws SAXException {

    // Only component, field and container push a builder, so only they pop one. Field shares
    // completeComponent; container has its own path because it casts the result to Container.
    switch (CMElement.getElement(uri, localName)) {
      case COMPONENT:
      case FIELD:
        try {
          completeComponent();
        } catch (final JDEException e) {
          throw new SAXException(e);
        }
      break;
      case CONTAINER:
        try {
          completeContainer();
        } catch (final JDEException e) {
          throw new SAXException(e);
        }
      break;
      case DESCRIPTION:
        endDescriptionElement();
      break;
      case TITLE:
        endTitleElement();
      break;
      case UNKNOWN:
        throw new SAXException(
          new ClientException(-132000,
            getClass().getName()
              + ": ERROR: Unknown element or bad namespace."));
      // Connector, link, link-param and param only set values on the enclosing builder, so their
      // end tags do nothing.
      default:
        break;
    }
  }

  /**
   * Start <code>component</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startComponentElement(final Attributes attributes)
    throws JDEException {

    // Component and container accept 'style' and 'id'. Field does not use this path; its style is
    // checked with its other attributes.
    initStyledBuilder(ComponentBuilderFactory.createComponentBuilder(),
      CMElement.COMPONENT, attributes);
  }

  /**
   * Start <code>connector</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startConnectorElement(final Attributes attributes)
    throws JDEException {

    // A missing path attribute is passed as null, not as an empty path.
    final String source = attributes.getValue(SOURCE_PATH);
    final String target = attributes.getValue(TARGET_PATH);
    // Connector, link, link-param, param, title and description must be nested inside an open
    // component, field or container.
    failIfNoBuilder();
    builders.peek().setConnector(
      (source != null) ? new DefaultPath(source) : null,
      (target != null) ? new DefaultPath(target) : null);

  }

  /**
   * Start <code>container</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startContainerElement(final Attributes attributes)
    throws JDEException {

    initStyledBuilder(ComponentBuilderFactory.createContainerBuilder(),
      CMElement.CONTAINER, attributes);

  }

  /**
   * Start <code>field</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startFieldElement(final Attributes attributes)
    throws JDEException {

    // The field builder is pushed before validation, so the check below always passes and a failed
    // rule aborts the parse with the builder still on the stack.
    initBuilder(ComponentBuilderFactory.createFieldBuilder(), CMElement.FIELD,
      attributes);

    final String domain = attributes.getValue(DOMAIN);
    final String style = attributes.getValue(STYLE);

    final String sourcePath = attributes.getValue(SOURCE_PATH);
    final String sourceAliasPath = attributes.getValue(SOURCE_ALIAS_PATH);

    final String optionsPath = attributes.getValue(OPTIONS_PATH);
    final String optionsAliasPath = attributes.getValue(OPTIONS_ALIAS_PATH);

    final String targetPath = attributes.getValue(TARGET_PATH);

    failIfNoBuilder();

    /* Validate that 'field' has 'domain' OR 'style' */
    if (!(domain == null) == !(style == null)) {
      throw new ClientException(
        -132000, getClass().getName(),
        new Exception("ERROR: Must have one 'domain' or "  //$NON-NLS-1$
          + "'style' attribute.")); //$NON-NLS-1$
    }

    // Validate that if have a 'field' with 'domain', must have appropriate path
    if ((domain != null) && (sourcePath == null) && (targetPath == null)) {
      throw new ClientException(
        -132000, getClass().getName(),
        new Exception("ERROR: No path attribute for domain.")); //$NON-NLS-1$
    }

    // Validate that should have 'target-path' if have 'options-path'
    if ((optionsPath != null) && (targetPath == null)) {
      throw new ClientException(
        -132000, getClass().getName(),
        new Exception("ERROR: Cannot have "//$NON-NLS-1$
          + "'options-path' without 'target-path'.")); //$NON-NLS-1$
    }

    /* Validate that if have 'options-alias-path', must have 'options-path' */
    if ((optionsPath == null) && (optionsAliasPath != null)) {
      throw new ClientException(-132000,
        getClass().getName(),
        new Exception("ERROR: Cannot have "
          + "'options-alias-path' without 'options-path'.")); //$NON-NLS-1$
    }

    /* Validate that if have 'source-alias-path', must have 'source-path' */
    if ((sourcePath == null) && (sourceAliasPath != null)) {
      throw new ClientException(-132000,
        getClass().getName(),
        new Exception("ERROR: Cannot have "//$NON-NLS-1$
          + "'source-alias-path' without 'source-path'.")); //$NON-NLS-1$
    }

    /* Validate that do not have both 'source-alias-path' AND 'options-path' */
    if ((optionsPath != null) && (sourceAliasPath != null)) {
      throw new ClientException(-132000,
        getClass().getName(), new Exception(
          "ERROR: Cannot have both 'source-alias-path'" //$NON-NLS-1$
            + " and 'options-path'.")); //$NON-NLS-1$
    }

    // The top of the stack is the field builder pushed above.
    final FieldBuilder fBuilder = (FieldBuilder) builders.peek();

    if (domain != null) {
      fBuilder.setDomain(domainsContext.getDomain(domain));
    }

    if (style != null) {
      fBuilder.setStyle(stylesContext.getStyle(style));
    }

    if (sourcePath != null) {
      fBuilder.setSourcePath(sourcePath);
    }

    if (sourceAliasPath != null) {
      fBuilder.setSourceAliasPath(sourceAliasPath);
    }

    if (optionsPath != null) {
      fBuilder.setOptionsPath(optionsPath);
    }

    if (optionsAliasPath != null) {
      fBuilder.setOptionsAliasPath(optionsAliasPath);
    }

    if (targetPath != null) {
      fBuilder.setTargetPath(targetPath);
    }

  }

  /**
   * Start <code>title</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startTitleElement(final Attributes attributes)
    throws JDEException {

    failIfNoBuilder();
    // Title text is gathered between the start and end tags and read in endTitleElement.
    resetText();

    // A title can come from a source-path, from the element's body text, or both. Blank body text
    // is ignored at the end tag.
    final Text title = getHeadingElementText(attributes);

    if (null != title) {
      builders.peek().setTitleText(title);
    }
  }

  /**
   * End <code>title</code> element.
   */
  private void endTitleElement() {

    // No builder check is needed here because the start tag already failed if there was no
    // builder.
    final String title = getText().toString();
    if (!StringUtils.isBlank(title)) {
      builders.peek().setTitle(title);
    }

  }

  /**
   * Start <code>link</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startLinkElement(final Attributes attributes)
    throws JDEException {

    failIfNoBuilder();

    builders.peek().setLinkTarget(
      new DefaultPath(attributes.getValue(CMAttribute.LINK_TARGET)));

  }

  /**
   * Start <code>link-param</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startLinkParamElement(final Attributes attributes)
    throws JDEException {

    failIfNoBuilder();

    builders.peek().setLinkParameter(attributes.getValue(NAME),
      new DefaultPath(attributes.getValue(SOURCE_PATH)));

  }

  /**
   * start <code>param</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startParamElement(final Attributes attributes)
    throws JDEException {

    failIfNoBuilder();

    String paramName = attributes.getValue(NAME);

    String paramValue = attributes.getValue(VALUE);
    // A missing name or value is passed on as null.
    builders.peek().setParameter(paramName, paramValue);

  }

  /**
   * Start <code>description</code> element.
   *
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void startDescriptionElement(final Attributes attributes) throws JDEException {

    failIfNoBuilder();
    resetText();

    final Text description = getHeadingElementText(attributes);

    if (null != description) {
      builders.peek().setDescriptionText(description);
    }
  }

  /**
   * End <code>description</code> element.
   */
  private void endDescriptionElement() {

    final String description = getText().toString();
    if (!StringUtils.isBlank(description)) {
      builders.peek().setDescription(description);
    }
  }

  /**
   * Initialise a 'styled' component with the 'name' and 'style'
   * attributes.
   *
   * @param builder The builder to initialise
   * @param attributes The attributes for the element
   *
   * @throws JDEException if anything goes wrong.
   */
  private void initStyledBuilder(
    final ComponentBuilder<? extends Component> builder, final CMElement element,
    final Attributes attributes) throws JDEException {

    initBuilder(builder, element, attributes);

    if (attributes.getValue(STYLE) != null) {
      builder.setStyle(stylesContext.getStyle(attributes.getValue(STYLE)));
    }

    if (attributes.getValue(ID) != null) {
      builder.setID(attributes.getValue(ID));
    }
  }

  /**
   * Initialise a component with the 'name' attribute and set
   * the current builder to this initialised builder.
   *
   * @param builder The builder to initialise.
   * @param attributes The attributes for the element.
   *
   */
  private void initBuilder(
    final ComponentBuilder<? extends Component> builder, final CMElement element,
    final Attributes attributes) {

    // Pushed first so nested elements see this builder as their parent target.
    builders.push(builder);

    if (attributes.getValue(NAME) != null) {
      builder.setName(attributes.getValue(NAME));
    } else {
      // Without a 'name', the element name is used, such as "field" or "container".
      builder.setName(element.getElementName());
    }

    // Every component, field and container builder gets this parameter.
    builders.peek().setParameter("allow-data-testid-param", "true");

  }

  /**
   * Complete this component and set the parent builder's
   * child to this builder - unless this instance is the root
   * component, in which case, set the root component to this
   * component.
   *
   *
   * @throws ClientException if anything goes wrong.
   */
  private void completeComponent() throws ClientException {

    failIfNoBuilder();

    // An empty stack after the pop means this was the root element, which becomes the parse
    // result.
    final Component newComponent = builders.pop().getComponent();
    if (builders.empty()) {
      // Only a container can hold children; a component or field nested in a component or field is
      // rejected.
      this.component = newComponent;
    } else if (builders.peek() instanceof ContainerBuilder) {
      ((ContainerBuilder) builders.peek()).add(newComponent);
    } else {
      throw new ClientException(
        -132000, getClass().getName(),
        new Exception("ERROR: Something wrong with the nesting.")); //$NON-NLS-1$
    }

  }

  /**
   * Complete this <code>container</code> component and set the parent
   * builder's child to this builder.
   *
   * @throws ClientException if anything goes wrong.
   */
  private void completeContainer() throws ClientException {

    failIfNoBuilder();

    // The cast holds because only container elements reach this method.
    final Container newContainer = (Container) builders.pop().getComponent();
    if (builders.empty()) {
      this.component = newContainer;
    } else if (builders.peek() instanceof ContainerBuilder) {
      ((ContainerBuilder) builders.peek()).add(newContainer);
    } else {
      throw new ClientException(
        -132000, getClass().getName(),
        new Exception("ERROR: Something wrong with the nesting.")); //$NON-NLS-1$
    }
  }

  /**
   * Returns the heading element's text. If the source path exists,
   * a path text is created for it and the property inside the
   * brackets of the path is set as the label property parameter.
   *
   * @param attributes Element attributes
   * @return the heading element's text.
   */
  private Text getHeadingElementText(Attributes attributes) {

    final String sourcePath = attributes.getValue("source-path");

    Text text = null;

    if (sourcePath != null) {
      // Takes the text between '[' and the last character, assuming the path ends with ']':
      // "Person[name]" gives "name". With no '[', it is the whole path minus its last character.
      String titleProp = sourcePath.substring(
        sourcePath.indexOf("[") + 1, sourcePath.length() - 1);

      // Set on the enclosing builder, not on a separate title or description object.
      builders.peek().setParameter("LABEL_PROP", titleProp);

      final PathTextBuilder tb = TextBuilderFactory.createPathTextBuilder();
      tb.setPath(sourcePath);
      text = tb.getText();
    }
    return text;
  }

  /**
   * Fail if there is no parent builder to this builder.
   *
   * @throws ClientException if this <code>ComponentBuilder</code> does
   *         not have a parent builder. This is only a problem
   *         for non-root components.
   */
  private void failIfNoBuilder() throws ClientException {
    // The stack is empty before the root element opens and after it closes.
    if (builders.empty()) {
      throw new ClientException(
        -132000, getClass().getName(),
        new Exception("ERROR: Parent builder not present.")); //$NON-NLS-1$
    }
  }
}
