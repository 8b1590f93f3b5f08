package norvora.util.client.taglib.view;

import norvora.omega3.taglib.ClientTagException;
import norvora.omega3.taglib.LocalizedTagSupport;
import norvora.omega3.taglib.TagLibUtil;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.domain.util.ClientDomains;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultDomainsContext;
import norvora.util.client.model.internal.DefaultStylesContext;
import norvora.util.client.model.internal.FormItems;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.taglib.Configurable;
import norvora.util.client.taglib.Connectable;
import norvora.util.client.taglib.TagUtils;
import norvora.util.client.taglib.model.FormTag;
import norvora.util.client.taglib.model.PageTag;
import norvora.util.client.view.ClientStyles;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.internal.DefaultRendererContext;
import norvora.util.common.JDEException;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.ProtectedWriter;
import norvora.util.common.util.StringUtils;
import norvora.util.common.util.xml.XMLEscaper;

import java.io.Writer;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Field tag representing a <code>Field</code>. Sub classing this implementation offers
 * control over what sort of field is created (most likely for specific domains).
 *
 */
public class FieldTag extends LocalizedTagSupport implements
  Configurable, Connectable {

  // ___________________________________________________________________________
  // Constants

  /** Name of the tag */
  public static final String TAG_NAME = "field";

  /**
   * Parameter name that carries labelProp, or else the untranslated label key.
   */
  public static final String LABEL_PROP = "LABEL_PROP";

  private static final long serialVersionUID = 1L;

  // ___________________________________________________________________________
  // Instance Variables

  private FieldBuilder fieldBuilder;

  // attributes

  private String domain;

  /**
   * The path attributes are kept as raw strings and only converted to paths in doStartTag.
   */
  private String sourcePath;

  private String sourceAliasPath;

  private String optionsPath;

  private String optionsAliasPath;

  private String targetPath;

  /** The label text or key. */
  private String label;

  /** The label prop property string. */
  private String labelProp;

  // ___________________________________________________________________________
  // Public Methods

  /**
   * @{inheritDoc
   */
  @Override
  public int doStartTag() throws JspException {

    // cascade
    super.doStartTag();

    // Paths to be used in the generated field
    Path sourcePath = null;
    Path sourceAliasPath = null;
    Path optionsPath = null;
    Path optionsAliasPath = null;
    Path targetPath = null;

    // Create source, source alias and options paths from current attributes,
    // if they have been set
    if (getSourcePath() != null && getSourcePath().length() > 0) {
      // Source and target paths get the enclosing loop index applied. Alias and options paths are
      // used as written. Any attribute that is null or empty reaches the builder as null.
      sourcePath =
        TagUtils.applyLoopIndex(this, getSourcePath());
    }

    if (getSourceAliasPath() != null && getSourceAliasPath().length() > 0) {
      sourceAliasPath = new DefaultPath(getSourceAliasPath());
    }

    if (getOptionsPath() != null && getOptionsPath().length() > 0) {
      optionsPath = new DefaultPath(getOptionsPath());
    }

    if (getOptionsAliasPath() != null && getOptionsAliasPath().length() > 0) {
      optionsAliasPath = new DefaultPath(getOptionsAliasPath());
    }

    // Create the target path with the loop index applied, if one has been set.
    if (getTargetPath() != null && getTargetPath().length() > 0) {
      targetPath =
        TagUtils.applyLoopIndex(this, getTargetPath());
    }

    // Create the field to hold the data from this tag
    this.fieldBuilder = ComponentBuilderFactory.createFieldBuilder();

    // Update field with the domain object
    this.fieldBuilder.setDomain(getClientDomain());

    // Set the paths (pass null if not set)
    this.fieldBuilder.setSourcePath(sourcePath);
    this.fieldBuilder.setSourceAliasPath(sourceAliasPath);
    this.fieldBuilder.setOptionsPath(optionsPath);
    this.fieldBuilder.setOptionsAliasPath(optionsAliasPath);
    this.fieldBuilder.setTargetPath(targetPath);

    // The field builder now exists, so param tags in the body can call addParameter. Before
    // doStartTag, getFieldBuilder returns null.
    return Tag.EVAL_BODY_INCLUDE;
  }

  /**
   * @{inheritDoc
   */
  public int doEndTag() throws JspException {

    // Create the writer to render the output to.
    Writer output = new ProtectedWriter(this.pageContext.getOut());
    Field field;

    try {
      
      // Labels are set in doEndTag, which comes after any LABEL param from the body has been
      // applied.
      String translatedLabel = getLabel();
      // An empty translated label adds no LABEL parameter.
      if (!StringUtils.isNullOrEmpty(translatedLabel)) {
        addParameter("LABEL", translatedLabel);
      }

      // LABEL_PROP gets labelProp when it is non-empty, otherwise the raw label. For example,
      // label "Name" with no labelProp gives LABEL_PROP "Name", while LABEL holds the bundle text.
      if (!StringUtils.isNullOrEmpty(getLabelProp())) {
        addParameter(LABEL_PROP, getLabelProp());
      } else if (!StringUtils.isNullOrEmpty(label)) {
        addParameter(LABEL_PROP, label);
      }

      field = getFieldBuilder().getComponent();

      // Unlike ComponentTag, a field is always rendered here and never added to an enclosing
      // container.
      RendererUtils.render(
        field,
        this,
        this.pageContext,
        getRendererContext(field),
        PageTag.createContract(this, TAG_NAME), output);

    } catch (JDEException e) {
      // Only JDEException is wrapped. Unlike ComponentTag, no server messages are copied to the
      // session.
      throw new ClientTagException(
        -111502, e);
    }

    // Continue processing the rest of the page
    return Tag.EVAL_PAGE;
  }

  /**
   * Return the renderer context to be used for rendering the specific field.
   * By having this as a separate method allows derived classes to modify the
   * rendering context being used.
   *
   * @param field
   *          the field that is about to be rendered
   * @return the rendering context to use for this rendering
   * @throws ClientTagException
   *           if there are any issues trying to get the required objects
   */
  protected RendererContext getRendererContext(final Field field)
    throws ClientTagException {

    // Initialise the form item structures
    FormItems formItems = null;
    FormItems oldFormItems = null;

    // The form items are looked up differently when the field has a target
    // path.
    if (field.getBinding().getTargetPath() != null) {
      // With a target path, the FormTag lookups pass false and any failure is rewrapped with this
      // class name. Without one, they pass true and failures propagate unchanged.
      try {
        // Get the form items from the nearest parent "form" tag.
        formItems = FormTag.getFormItems(this, TAG_NAME, false);
        // Get the previous form items from the form data
        oldFormItems = FormTag.getOldFormItems(this, TAG_NAME, false);
      } catch (ClientTagException e) {
        // Wrap the TagException..
        throw new ClientTagException(
          -111013,
          this.getClass().getName(), e);
      }
    } else {
      formItems = FormTag.getFormItems(this, TAG_NAME, true);
      oldFormItems = FormTag.getOldFormItems(this, TAG_NAME, true);
    }

    // Create a renderer context
    return new DefaultRendererContext(
      PageTag.getPage(this, TAG_NAME),
      formItems,
      oldFormItems,
      ClientDataAccessor.getInstance(),
      new DefaultDomainsContext(ClientDomains.getInstance()),
      new DefaultStylesContext(ClientStyles.getInstance())
    );
  }

  /**
   * @{inheritDoc
   */
  @Override
  public void addParameter(String name, String value) {

    // Works only after doStartTag has created the builder. LABEL and TOOLTIP are unescaped, and
    // other names are stored verbatim.
    if (name.equals("LABEL") || name.equals("TOOLTIP")) { // text values need
                                                          // to be unescaped
      value = XMLEscaper.unescapeXML(value);
      getFieldBuilder().setParameter(name, value);
    } else {
      getFieldBuilder().setParameter(name, value);
    }
  }

  /**
   * @{inheritDoc
   */
  @Override
  public void addConnector(final String source, final String target) {

    getFieldBuilder().setConnector(source != null ? new DefaultPath(source) : null,
      target != null ? new DefaultPath(target) : null);
  }

  // ___________________________________________________________________________
  // Properties

  /**
   *
   * Retrieves the client domain named by the domain attribute.
   */
  protected ClientDomain getClientDomain() throws ClientTagException {

    // Any DomainException from the lookup is wrapped with this class name.
    try {
      // Get the domain
      return ClientDomains.getClientDomain(getDomain());

    } catch (DomainException e) {
      // Wrap the DomainException..
      throw new ClientTagException(
        -111013,
        this.getClass().getName(), e);
    }

  }

  /**
   * Returns the fieldBuilder.
   *
   * @return the fieldBuilder
   */
  protected FieldBuilder getFieldBuilder() {

    // Null until the first doStartTag.
    return fieldBuilder;
  }

  /**
   * @return Returns the domain.
   */
  protected String getDomain() {

    return domain;
  }

  /**
   * @param domain
   *          The domain to set.
   */
  public void setDomain(String domain) {

    this.domain = domain;
  }

  /**
   * @return Returns the sourcePath.
   */
  protected String getSourcePath() {

    return sourcePath;
  }

  /**
   * @param sourcePath
   *          The sourcePath to set.
   */
  public void setSourcePath(String sourcePath) {

    this.sourcePath = sourcePath;
  }

  /**
   * @return Returns the sourceAliasPath.
   */
  protected String getSourceAliasPath() {

    return sourceAliasPath;
  }

  /**
   * @param sourceAliasPath
   *          The sourceAliasPath to set.
   */
  public void setSourceAliasPath(String sourceAliasPath) {

    this.sourceAliasPath = sourceAliasPath;
  }

  /**
   * @return Returns the optionsPath.
   */
  protected String getOptionsPath() {

    return optionsPath;
  }

  /**
   * @param optionsPath
   *          The optionsPath to set.
   */
  public void setOptionsPath(String optionsPath) {

    this.optionsPath = optionsPath;
  }

  /**
   * @return Returns the optionsAliasPath.
   */
  protected String getOptionsAliasPath() {

    return optionsAliasPath;
  }

  /**
   * @param optionsAliasPath
   *          The optionsAliasPath to set.
   */
  public void setOptionsAliasPath(String optionsAliasPath) {

    this.optionsAliasPath = optionsAliasPath;
  }

  /**
   * @return Returns the targetPath.
   */
  protected String getTargetPath() {

    return targetPath;
  }

  /**
   * @param targetPath
   *          The targetPath to set.
   */
  public void setTargetPath(String targetPath) {

    this.targetPath = targetPath;
  }

  /**
   * Gets the label property. If a property bundle contains the label, then
   * translation will occur.
   */
  private String getLabel() {

    // get the page bundle from the page attributes
    ResourceBundle bundle = null;
    // initialise the label text
    String translatedLabel = null;

    try {
      // bundle stays null if the page attribute is not set, and getLabelText then receives null.
      bundle =
        (ResourceBundle) this.pageContext.getAttribute("o3_pb");
    } catch (MissingResourceException mre) {
      // Doesn't matter if we don't have a property bundle.
    }

    /* If we have labelProp, then the label is used as is,
     * no translation needed.
     */
    String labelProp = getLabelProp();
    // A non-null labelProp, even an empty one, skips translation and returns label as is, possibly
    // null. doEndTag, by contrast, ignores an empty labelProp.
    if (labelProp != null) {
      translatedLabel =
        label;
    } else if (label != null) {
      /* Otherwise the label is translated using the property bundle.
       */
      translatedLabel = TagLibUtil.getLabelText(bundle, label);
    }

    return translatedLabel;
  }

  /**
   * The actual label property field.
   */
  public void setLabel(String label) {

    this.label = label;
  }

  /**
   * @return Returns the labelProp.
   */
  public String getLabelProp() {

    // Public, unlike the other attribute getters.
    return labelProp;
  }

  /**
   * @param aLabelProp
   *          The labelProp to set.
   */
  public void setLabelProp(String aLabelProp) {

    this.labelProp = aLabelProp;
  }
}
