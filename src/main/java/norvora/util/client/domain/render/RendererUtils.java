package norvora.util.client.domain.render;

import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.ClientException;
import norvora.util.client.domain.ClientDomain2;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ComponentParameters;
import norvora.util.client.model.Container;
import norvora.util.client.model.Field;
import norvora.util.client.model.Page;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.taglib.model.PageTag;
import norvora.util.client.taglib.view.FieldTag;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.client.view.internal.ClientStyle;
import norvora.util.common.JDEException;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessSecurityException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.useragent.UserAgent;
import norvora.util.common.util.JavaScriptEscaper;
import norvora.util.common.util.xml.HTMLSerializer;
import norvora.util.configuration.NorvoraConfiguration;
import norvora.util.configuration.NorvoraConfigurationUtil;
import norvora.util.dom.html2.HTMLUtils;
import norvora.util.resources.StringUtil;

import java.io.Writer;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.w3c.dom.DOMException;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Utility class for rendering components and domain fields.
 */
public final class RendererUtils {

  // //////////////////////////////////////////////////////////////////////
  // Constants
  //
  // /////////////////////////////////////////////////////////////////////

  /**
   * Session attribute key that provides access to the user agent flags.
   *
   * @see UserAgent
   */
  public static final String UA_SESSION_KEY = "ua-session-key"; //$NON-NLS-1$


  /**
   * The component parameter to be used to store the label property used by
   * carbon components.
   */
  public static final String LABEL_PROP = "LABEL_PROP"; //$NON-NLS-1$

  /**
   * The default label property string used by Carbon Components.
   */
  public static final String DEFAULT_LABEL_PROP = "no_label"; //$NON-NLS-1$
  
  /**
   *  parameter attribute to allow adding a dataTestId component attribute
   */
  public static final String ALLOW_DATA_TEST_ID_PARAM = "allow-data-testid-param"; //$NON-NLS-1$
  
  /**
   *  property to store component prefix used for the dataTestIdPrefix
   */
  public static final String DATA_TEST_ID_COMPONENT_PREFIX_PROP = "dataTestidComponentPrefix"; //$NON-NLS-1$
  
  /**
   *  Carbon prefix for the data testid attribute.
   */
  public static final String CARBON_BLOCK_MODIFIER_PREFIX = "bx"; //$NON-NLS-1$
  
  /**
   *  Separator used for adding to the data testid.
   */
  public static final String DATA_TEST_ID_SEPARATOR = "_"; //$NON-NLS-1$
  
  /**
   * A component parameter used to store the data testid prefix.
   */
  public static final String DATA_TEST_ID_PREFIX = "DATA_TEST_ID_PREFIX"; //$NON-NLS-1$
  
  /**
   * A component parameter used to store the label property for the data
   * testid.
   */
  public static final String DATA_TEST_ID_LABEL_PROP = "DATA_TEST_ID_LABEL_PROP"; //$NON-NLS-1$
  
  public static final String IS_DISABLED_ACTION = "isDisabled"; //$NON-NLS-1$
  
  /**
   * The default prefix used for view component rendering
   */
  public static final String VIEW_COMPONENT_DEFAULT_PREFIX = "uicomponent"; //$NON-NLS-1$

  /**
   * The default prefix used for form component rendering
   */
  public static final String FORM_COMPONENT_DEFAULT_PREFIX = "formitem"; //$NON-NLS-1$

  /** Configuration property that enables Rest API CSRF token validation. */
  protected static final String ENABLE_REST_CSRF_TOKEN_VALIDATION = "enable.rest.csrf.validation"; //$NON-NLS-1$

  // //////////////////////////////////////////////////////////////////////
  // Methods
  //
  // /////////////////////////////////////////////////////////////////////

  /**
   * Do not allow instantiation of this class.
   */
  private RendererUtils() {

    // Do nothing.
  }

  /**
   * Renders a field with its domain renderer and writes the resulting
   * markup to the given writer.
   * <p>
   * Legacy domain renderers render the field themselves. For all other
   * renderers the field is rendered into a fragment, which is then written
   * out together with the page scripts when the page is a fragment UIM.
   * </p>
   *
   * @param field The field to render.
   * @param fieldTag The FieldTag of the field, may be null.
   * @param pageContext the context which specifies the environment to render the item
   * @param rendererContext the context which specifies the environment to read the data from
   * @param rendererContract the contract describing the parameters the renderer must provide
   * @param out the writer the markup is written to
   *
   * @throws JDEException if the field cannot be rendered.
   * @throws JspException on JSP container exception
   *
   * @see RendererContract
   */
  public static void render(Field field, FieldTag fieldTag, PageContext pageContext,
    RendererContext rendererContext, RendererContract rendererContract, Writer out)
    throws JDEException, JspException {

    DomainRenderer renderer = getDomainRenderer(field);

    // Legacy renderers write the field themselves; the data testid parameters, the sort-order span
    // and the fragment script output below apply only to other renderers.
    if (renderer instanceof LegacyDomainRenderer) {
      ((LegacyDomainRenderer)renderer).render(field, fieldTag, pageContext, rendererContext);
    } else {
      String dataTestIDPrefix = renderer
        .getProperty(DATA_TEST_ID_COMPONENT_PREFIX_PROP);
      dataTestIDPrefix = dataTestIDPrefix != null ? dataTestIDPrefix
        : FORM_COMPONENT_DEFAULT_PREFIX;

      DocumentFragment fragment = HTMLUtils.createDocumentFragment(HTMLUtils.getDocumentInstance());
      
      // The rebuilt field is what the renderer sees. addDataTestIDPrefixAndLabelParam uses a field
      // builder for Field input, so the cast back to Field holds.
      Field updatedComponent = (Field)addDataTestIDPrefixAndLabelParam(field,
        dataTestIDPrefix);
      acceptData(updatedComponent, renderer);

      renderer.render(updatedComponent, fragment, rendererContext, rendererContract); 

      // Append the sort order of the source data as a hidden span
      if (field.getBinding().getSourcePath() != null) {
        // A user who may not read the source data still gets the field rendered, only without the
        // sort span.
        try {
          int sortOrder = rendererContext.getDataAccessor()
            .getSortOrder(field.getBinding().getSourcePath());

          // A negative sort order means none is recorded and no span is added.
          if (sortOrder > -1) {
            Element sortSpan = HTMLUtils.createElement(fragment, "span");
            sortSpan.setAttribute("class", "hidden");
            sortSpan.setAttribute("data-norvora-sort-order", String.valueOf(sortOrder));
            // The comment child gives the span content so it is not serialized as an empty
            // element.
            HTMLUtils.appendComment(sortSpan, " ");

            fragment.appendChild(sortSpan);
          }
        } catch (DataAccessSecurityException e) { /* If they can't read the data, don't bother */ }
      }

      

      PageTag pageTag = null;
      // Without a FieldTag there is no enclosing page tag, so no page scripts are written.
      if (fieldTag != null) {
        pageTag = PageTag.getPageTag(fieldTag, "field"); //$NON-NLS-1$
      }

      try {
        // For a fragment UIM the page's scripts are written to the same writer ahead of the field
        // markup.
        if (pageTag != null && pageTag.isFragmentUIM()) {
          // Generate script fragment of Page and write directly.
          DocumentFragment scriptFragment =
            HTMLUtils.createDocumentFragment(HTMLUtils.getDocumentInstance());
          pageTag.getPage().generateScripts(scriptFragment, false);

          HTMLSerializer.writeTo(scriptFragment, out,
            HTMLSerializer.Method.XHTML);
        }

        HTMLSerializer.writeTo(fragment, out, HTMLSerializer.Method.XHTML);
      } catch (Exception ex) {
        // Any serialization failure is reported with the renderer class and the domain name.
        throw new ClientException(-111501,
          new String[] {
            renderer.getClass().getName(),
            String.valueOf(field.getDomain().getName())
          }, ex);
      }
    }
  }

  /**
   * Renders a component into the provided {@link Writer}.
   *
   * @param component A UIM component bean to render.
   * @param page An optional UIM page level bean that may contain scripts to
   *  be included at the page level when performing a Carbon render.
   * @param rendererContext the context which specifies the environment to read the data from
   * @param rendererContract
   *         The component renderer contract that describes
   *  the parameters the component renderer must provide.
   *  For views the static property RendererContract.VIEW
   *  should be used.  For forms the static property
   *  RendererContract.FORM should be used.<br>
   * @param out A <code>Writer</code> to be used to write the
   * HTML markup for the component.
   *
   * @throws JDEException if the component cannot be rendered.
   * @throws JspException on JSP container exception
   *
   * @see RendererContract
   */
  public static void render(Component component, Page page, RendererContext rendererContext,
    RendererContract rendererContract, Writer out) throws JDEException, JspException {

    DocumentFragment fragment = HTMLUtils.createDocumentFragment(HTMLUtils.getDocumentInstance());

    render(component, fragment, rendererContext, rendererContract);

    try {
      // Page scripts are written only for a fragment UIM, always before the component markup; page
      // may be null.
      if (page != null && page.isFragmentUIM()) {
        DocumentFragment scriptFragment =
          HTMLUtils.createDocumentFragment(HTMLUtils.getDocumentInstance());
        page.generateScripts(scriptFragment, false);
  
        HTMLSerializer.writeTo(scriptFragment, out,
          HTMLSerializer.Method.XHTML);
      }

      HTMLSerializer.writeTo(fragment, out, HTMLSerializer.Method.XHTML);
    } catch (Exception ex) {
      throw new ClientException(-111501,
        new String[] {
        component.getClass().getName(),
        String.valueOf(component.getStyle() == null ? null : component.getStyle().getName())
      }, ex);
    }
  }
  
  /**
   * Accepts the component provided and adds the data TestId
   * as a sub parameter.<br>
   * The method uses the component builder factory to maintain component type preferences.
   * 
   * @param component the component to change
   * @param dataTestIDPrefix the prefix for the data testid
   * @return a new component with the set parameter
   */
  public static Component addDataTestIDPrefixAndLabelParam(Component component,
    String dataTestIDPrefix) {
    ComponentBuilder builder;
    
    // The builder matches the runtime type, so callers can cast the result back to Field or
    // Container.
    if(component instanceof Field){
      builder=ComponentBuilderFactory.createFieldBuilder();
    } else if(component instanceof Container){
      builder=ComponentBuilderFactory.createContainerBuilder();
    } else {
      builder=ComponentBuilderFactory.createComponentBuilder();      
    }
    
    builder.copy(component);
    
    // The label property comes from the incoming component's parameters; when absent, the data
    // testid label falls back to "no_label".
    String labelProp = component.getParameters().get(LABEL_PROP);    
    
    builder.setParameter(DATA_TEST_ID_PREFIX, dataTestIDPrefix);
    // Overiding default label property to support the case when LABEL_PROP is null
    labelProp = labelProp != null ? labelProp : DEFAULT_LABEL_PROP;
    builder.setParameter(DATA_TEST_ID_LABEL_PROP, labelProp);

    return builder.getComponent();
  }
    
  public static void render(Component component, DocumentFragment fragment,
    RendererContext rendererContext,
    RendererContract rendererContract) throws ClientException, PlugInException,
    DataAccessException {

    // Get the component renderer and render the component.
    ComponentRenderer renderer;
    Component updatedComponent = component;
    String dataTestIDPrefix = "";

    // Boolean.valueOf is true only for "true" in any case, so a missing parameter leaves styled
    // components without data testid parameters.
    boolean isDataTestIDParamAllowed = Boolean.valueOf(component
      .getParameters().get(ALLOW_DATA_TEST_ID_PARAM));

    // Fields with a domain always get the data testid parameters, defaulting to the form prefix;
    // the allow parameter only governs styled components.
    if (component instanceof Field && ((Field)component).getDomain() != null) {
      try {
        renderer = getDomainRenderer((Field)component);
        dataTestIDPrefix = renderer
          .getProperty(DATA_TEST_ID_COMPONENT_PREFIX_PROP);
        dataTestIDPrefix = dataTestIDPrefix != null ? dataTestIDPrefix
          : FORM_COMPONENT_DEFAULT_PREFIX;
        updatedComponent = RendererUtils
          .addDataTestIDPrefixAndLabelParam(component, dataTestIDPrefix);
      } catch (DomainException e) {
        // A failed renderer lookup is reported against the field's domain.
        throw new ClientException(-121703,
          String.valueOf(((Field)component).getDomain()), e);
      }
    } else if (component.getStyle() == null) {
      // A component with neither a domain nor a style has no renderer to use.
      throw new ClientException(-121803,
        component.getClass().getName());
    } else {
      renderer = ((ClientStyle)component.getStyle()).getComponentRenderer();

      if (isDataTestIDParamAllowed) {
        // Only generate data testids if the param is allowed
        dataTestIDPrefix = renderer
          .getProperty(DATA_TEST_ID_COMPONENT_PREFIX_PROP);
        // Styled components default to the view prefix instead of the form prefix.
        dataTestIDPrefix = dataTestIDPrefix != null ? dataTestIDPrefix
          : VIEW_COMPONENT_DEFAULT_PREFIX;
        updatedComponent = RendererUtils
          .addDataTestIDPrefixAndLabelParam(component, dataTestIDPrefix);
      }
    }

    // The renderer must accept the component before rendering; a rejection throws instead of
    // rendering.
    acceptData(updatedComponent, renderer);
    renderer.render(updatedComponent, fragment, rendererContext,
      rendererContract);
  }

  /**
   * Get the appropriate renderer from the domain for the event type.
   *
   * @param field
   *          field object whose domain is used to get the renderer
   * @return the renderer on the domain appropriate to the field
   * @throws DomainException
   *           on error when looking up domain plug-in of the correct name
   */
  private static DomainRenderer getDomainRenderer(Field field)
    throws DomainException {

    // The field's domain must be a ClientDomain2, or this cast throws.
    ClientDomain2 domain = (ClientDomain2)field.getDomain();

    DomainRenderer renderer;

    // An options path wins over a target path, so a field bound with both gets the select
    // renderer; one with neither gets the view renderer.
    if (field.getBinding().getOptionsPath() != null) {
      renderer = domain.getSelectRenderer();
    } else if (field.getBinding().getTargetPath() != null) {
      renderer = domain.getEditRenderer();
    } else {
      renderer = domain.getViewRenderer();
    }
    return renderer;
  }

  /**
   * Provide data for rendering to the renderer.
   *
   * @param data Data.
   * @param renderer Renderer.
   * @throws PlugInException if the data cannot be handled by the renderer.
   */
  public static void acceptData(Object data,
    ComponentRenderer<?> renderer) throws PlugInException {

    boolean acceptable;
    try {
      // A thrown PlugInException and a false return both surface as -121530, naming the renderer
      // class and the data class, or "null" for null data.
      acceptable = renderer.acceptData(data);
    } catch (PlugInException e) {
      throw new ClientPlugInException(
        -121530, e,
        renderer.getClass().getName(),
        (data == null ? "null" //$NON-NLS-1$
          : data.getClass().getName()));
    }
    if (!acceptable) {
      throw new ClientPlugInException(
        -121530,
        renderer.getClass().getName(),
        (data == null ? "null" //$NON-NLS-1$
          : data.getClass().getName()));
    }
  }

  /**
   * Detect if the context is a mobile browser.
   *
   * @param rendererContext
   *          the context which specifies the environment to read the data from
   * @return true, if the current context is a mobile browser.
   * @throws DataAccessException
   *           on error accessing the model.
   */
  public static boolean isMobileBrowser(RendererContext rendererContext)
    throws DataAccessException {

    boolean result = false;

    UserAgent userAgent = (UserAgent)rendererContext.getDataAccessor().getRaw(
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[] {"session", UA_SESSION_KEY})); //$NON-NLS-1$
    // No user agent in the session counts as not mobile.
    if (userAgent != null) {
      result = userAgent.isMobileBrowser();
    }

    return result;
  }

  /**
   * Gets the specified property from "CDEJResources" defined in XHTMLResources.
   *
   * @param rendererContext
   *          the context which specifies the environment to read the data from
   * @param propertyName
   *          the propertyName
   * @return cdejResourceProprty value,if found
   * @throws ClientException
   *           on error accessing specified property from the model
   *
   * @see ClientPaths#CDEJ_RESOURCES_PATH
   */
  public static String getCdejResourcesProperty(RendererContext rendererContext,
    String propertyName) throws ClientException {
    String cdejResourceVal = null;

    // A null or empty property name returns null without reading the model.
    if (!StringUtil.isNullOrEmpty(propertyName)) {

      try {
        cdejResourceVal = rendererContext.getDataAccessor().get(
          ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[] {propertyName}));
      } catch (DataAccessException e) {
        // Report a property that cannot be read from CDEJResources.
        throw new ClientException(
          -121810,
          RendererUtils.class.toString(), e);
      }
    }

    return cdejResourceVal;
  }

  /**
   * Obtains user's personal preferences (the UserPreferences object) from the
   * session.
   *
   * @param rendererContext the context which specifies the environment to read the data from
   *
   * @return the user preferences object "__o3uprefs" from session
   * @throws DataAccessException
   *           on error accessing the model.
   */
  public static UserPreferences getUserPreferences(RendererContext rendererContext)
    throws DataAccessException {

    return (UserPreferences)rendererContext.getDataAccessor().getRaw(PREFS_PATH);
  }

  /** The cached scoped attribute path query to the user preferences object. */
  private final static Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.
    extendPath(new String[] {
    "session", "__o3uprefs"
  });

  /**
   * Generates the img element src attribute.
   *
   * @param img the element
   * @param imgPath the path to image resource.
   * @throws ClientException if setting the attribute fails.
   */
  public static void setSrcOnImgElement(Element img, String imgPath) throws ClientException {

    // The image path is rewritten against the static content server before it is set.
    setAttribute(img, "src", getActualPathToResource(imgPath));
  }

  /**
   * Sets the "src" attribute on an IMG or SCRIPT tag.
   *
   * @param element The IMG/SCRIPT element.
   * @param resourcePath The path to the image/script resource.
   * @throws ClientException if setting the attribute fails.
   *
   * @see RendererContext#getImageBase()
   * @see RendererContext#getScriptBase()
   */
  public static void setSrcOnElement(Element element, String resourcePath) throws ClientException {

    setAttribute(element, "src", getActualPathToResource(resourcePath));
  }

  /**
   * Sets the "href" attribute on a LINK or A tag.
   *
   * @param element
   *          The LINK/A element.
   * @param resourcePath
   *          The path to the resource.
   * @throws ClientException on error.
   *
   * @see RendererContext#getImageBase()
   */
  public static void setHrefOnElement(Element element, String resourcePath) throws ClientException {

    setAttribute(element, "href", getActualPathToResource(resourcePath));
  }

  /**
   * Returns the physical path to a resource based on the values of the web
   * application's staticcontent.server.url configuration setting.
   * <p>
   * If the staticcontent.server.url parameter is ".." then it implies that the
   * web application's static content is exactly located under the current
   * docroot and the physical image URL does not change.
   * </p>
   * <p>
   * In any other case the <b>staticcontent.server.url</b> value is used as the
   * start point of the path, followed by the path with its leading ".."
   * removed if the path starts with "../".
   * </p>
   *
   * @param pathToResource The path to a resource
   * @return the actual resource path.
   */
  public static String getActualPathToResource(String pathToResource) {

    String realPathToRes = pathToResource;
    final String relativePath = "../";
    final String forwardPath = "/";
    NorvoraConfig norvoraConfig = NorvoraConfig.getInstance();

    // With no configuration instance the path is returned as given.
    if (norvoraConfig != null) {
      String staticURL =
          norvoraConfig.getStaticContentServer().getUrl();

      // A static URL of exactly ".." means static content sits under the current docroot and the
      // path is returned unchanged; any other value requires a non-null pathToResource.
      if (!"..".equals(staticURL)) {
        // With a static URL of "/static", "../img/a.png" becomes "/static/img/a.png": the
        // substring starts at index 2, the last slash of "../", so only the two dots are dropped
        // and the slash is kept.
        if (pathToResource.startsWith(relativePath)) {
          realPathToRes =
              staticURL +
              realPathToRes.substring("../".lastIndexOf(forwardPath),
                  realPathToRes.length());
        } else if (realPathToRes.startsWith(forwardPath)) {
          // A leading slash already separates the parts: "/img/a.png" becomes "/static/img/a.png".
          realPathToRes = staticURL + realPathToRes;
        } else {
          // A bare relative path gets a slash inserted: "img/a.png" becomes "/static/img/a.png".
          realPathToRes = staticURL + forwardPath + realPathToRes;
        }
      }
    }
    return realPathToRes;
  }

  /**
   * Helper method to set attribute on an element.
   *
   * @param element Element to set attribute on.
   * @param name Name of the attribute..
   * @param value Value of the attribute.
   *
   * @throws ClientException if element fails to set the attribute.
   */
  static void setAttribute(Element element, String name, String value)
    throws ClientException {
    try {
      // DOM failures, such as an illegal attribute name, are rethrown as ClientException -132000.
      element.setAttribute(name, value);
    } catch (DOMException ex) {
      throw new ClientException(
        -132000,
        RendererUtils.class.getName());
    }
  }

  /**
   * Checks if high contrast mode is enabled.
   *
   * @param rendererContext
   *          the context which specifies the environment to read the data from
   * @return boolean
   * @throws ClientException
   *           on error
   * @throws DataAccessException
   *           on error accessing the model
   */
  public static boolean isHighContrastMode(RendererContext rendererContext)
    throws ClientException, DataAccessException {

    UserPreferences prefs = getUserPreferences(rendererContext);
    try {
      boolean isHighContrastMode = false;
      // Only the exact, case-sensitive value "true" enables high contrast.
      isHighContrastMode = "true".equals(prefs //$NON-NLS-1$
        .getUserPreference("high.contrast.enabled")); //$NON-NLS-1$
      return isHighContrastMode;
    } catch (JDEException e) {
      throw new ClientException(
        -132000,
        RendererUtils.class.getName(), e);
    }
  }

  /**
   * Check if the CSRF token should be generated or not.
   *
   * @return boolean The flag to determine if token be generated.
   */
  public static boolean isCSRFTokenGenerationEnabled() {

    boolean generateCsrfToken = false;
    NorvoraConfiguration norvoraConfig = NorvoraConfigurationUtil
      .getConfiguration();
    String enableCSRFTokenValidationProperty = norvoraConfig
      .getString(ENABLE_REST_CSRF_TOKEN_VALIDATION);
    // Only "true", in any letter case, enables token generation; a missing property leaves it off.
    if (enableCSRFTokenValidationProperty != null
      && enableCSRFTokenValidationProperty.equalsIgnoreCase("true")) { //$NON-NLS-1$
      generateCsrfToken = true;
    }

    return generateCsrfToken;
  }

  /**
   * Builds and includes the framework for displaying a carbon component
   *
   * @param rendererContext the context in which the component is rendered
   * @param elementID The Element id
   * @param locale The locale
   * @param labelsConfig The element label configuration
   * @param messagesConfig The messages label configuration
   * @param carbonFunction The carbon component JS function to invoke
   * @param addtionalConfig this will contain other parameters required to create the carbon component
   * @throws DataAccessException on error accessing the model
   */
  public static void includeCarbonComponent(RendererContext rendererContext,
    String elementID, String locale, String labelsConfig,
    String messagesConfig, String carbonFunction,
    Map<String, String> addtionalConfig) throws DataAccessException {

    DataAccessor dao = rendererContext.getDataAccessor();

    boolean isCsrfTokenEnabled = RendererUtils.isCSRFTokenGenerationEnabled();
    // The security entry is an object literal that only marks csrf as enabled when the
    // configuration property is true.
    String csrfConfig = isCsrfTokenEnabled
      ? "{'csrf': {'enabled': 'true'}}" //$NON-NLS-1$
      : "{}"; //$NON-NLS-1$

    // Labels and messages go into the call without surrounding quotes, so a null config becomes
    // the JavaScript value undefined rather than a string.
    String labels = labelsConfig != null
      ? JavaScriptEscaper.escapeText(labelsConfig, true)
      : "undefined"; //$NON-NLS-1$
    String messages = messagesConfig != null
      ? JavaScriptEscaper.escapeText(messagesConfig, true)
      : "undefined"; //$NON-NLS-1$

    String dateFormat = dao.get(ClientPaths.CONFIG_RESOURCES_PATH
      .extendPath(new String[] {
        "norvora.omega3.ApplicationConfiguration", "dateformat"})); //$NON-NLS-1$ //$NON-NLS-2$
    String dateSeparator = dao.get(ClientPaths.CONFIG_RESOURCES_PATH
      .extendPath(new String[] {
        "norvora.omega3.ApplicationConfiguration", "dateseparator"})); //$NON-NLS-1$ //$NON-NLS-2$
    // Spaces in the configured format are replaced by the separator, e.g. "dd MM yyyy" with "/"
    // gives "dd/MM/yyyy". Both configuration values must be present, since a null for either
    // throws here.
    String combinedDateFormat = dateFormat.replace(" ", dateSeparator); //$NON-NLS-1$

    // The controller function is passed by name as a reference, not invoked.
    String openLinkinTabFunc = "norvora.util.getTopmostWindow().norvora.ui.UIController.handlePageRequest"; //$NON-NLS-1$

    // carbonFunction is concatenated into the String.format pattern, not passed as an argument, so
    // it must not contain a percent sign or formatting fails or misplaces arguments.
    String extraJSParamsForAdditionalConfig = getAddtionalParameters(
      addtionalConfig);

    // force the following variable names to not be translated
    // @formatter:off@
    // @formatter:off
    String scriptJS = String.format(carbonFunction
      + "('%s', {" //$NON-NLS-1$
      + "  locale: '%s'," //$NON-NLS-1$
      + "  dateFormat: '%s'," //$NON-NLS-1$
      + "  labels: %s," //$NON-NLS-1$
      + "  messages: %s," //$NON-NLS-1$
      + " security: %s," //$NON-NLS-1$
      + " openLinkFxn: %s", //$NON-NLS-1$
      elementID, locale, combinedDateFormat, labels, messages,
      csrfConfig, openLinkinTabFunc);

    // The format string leaves the object literal open after openLinkFxn. The suffix from
    // getAddtionalParameters adds any extra entries and closes the call with "});", so with
    // function f, id x and one extra entry a=b the script ends "openLinkFxn: ..., a: 'b'});".
    String scriptJSExtraParams = scriptJS + extraJSParamsForAdditionalConfig;

    rendererContext.includeScripts(null, scriptJSExtraParams);
  }

  /**
   * constructs the extra string for the JavaScript function from the incoming parameter map passed.
   *
   * @param addtionalConfig an incoming parameters map
   * @return a string containing all extra parameters
   */
  private static String getAddtionalParameters(
    Map<String, String> addtionalConfig) {

    String parameterNames = ""; //$NON-NLS-1$
    // The map must be non-null; an empty map yields only the closing "});".
    if (addtionalConfig.size() > 0) {
      for (Map.Entry<String, String> entry : addtionalConfig.entrySet()) {
        String key = JavaScriptEscaper.escapeText(entry.getKey(), true);
        String value = JavaScriptEscaper.escapeText(entry.getValue(), true);
        // Keys are escaped but left unquoted, so each must be a valid JavaScript property name;
        // values are wrapped in single quotes, e.g. {a=b} gives ", a: 'b'".
        parameterNames += ", " + key + ": '" + value + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
      // end the javascript function invocation
      parameterNames += "});"; //$NON-NLS-1$
    } else {
      // end the javascript function invocation
      parameterNames += "});"; //$NON-NLS-1$
    }
    return parameterNames;
  }

  /**
   * Retrieves a property defined on the contract.
   *
   * @param contract
   *          the renderer contract that specifies the information required
   *          by the current renderer
   * @param propertyName
   *          the name of the required property
   *
   * @return the property value
   *
   * @throws ClientException
   *           on exception retrieving mandatory contract properties
   */
  public static String getContractProperty(RendererContract contract,
    String propertyName) throws ClientException {

    return getContractProperty(contract, propertyName, ""); //$NON-NLS-1$
  }

  /**
   * Retrieves a property defined on the contract.
   *
   * @param contract
   *          the renderer contract that specifies the information required
   *          by the current renderer
   * @param propertyName
   *          the name of the required property
   * @param defaultValue
   *          the default vale if the property does not exist
   *
   * @return the property value
   *
   * @throws ClientException
   *           on exception retrieving mandatory contract properties
   */
  private static String getContractProperty(RendererContract contract,
    String propertyName, Object defaultValue) throws ClientException {

    String contractPropertyValue = ""; //$NON-NLS-1$
    // Any JDEException from require is treated as the property being absent and yields the
    // default, an empty string for the public overload.
    try {
      // mandatory property
      contractPropertyValue = contract.require(propertyName);
    } catch (JDEException e) {
      // optional property
      contractPropertyValue = defaultValue.toString();
    }

    return contractPropertyValue;
  }

  /**
   * Add on*** event handler scripts.
   *
   * @param element the element the handlers are set on
   * @param component the component whose parameters hold the handler scripts
   */
  public static void setScriptAttributes(Element element, Component component) {

    ComponentParameters params = component.getParameters();
    String val;
    String fnOnChange = ""; //$NON-NLS-1$

    val = params.getWithDefault("ONBLUR_ACTION"); //$NON-NLS-1$
    // This and the other handlers are set for any non-null value, even an empty one.
    if (val != null) {
      element.setAttribute("onblur", val); //$NON-NLS-1$
    }

    val = params.getWithDefault("ONCHANGE_ACTION"); //$NON-NLS-1$
    if (val != null) {
      fnOnChange = val;
    }

     // Bind the onChange event
    val = params.getWithDefault("CONTROL_REF");
    if(val != null) {
        // The publish call is appended with no separator, so an ONCHANGE_ACTION that should run
        // first has to end its own statement, e.g. with a semicolon.
        fnOnChange += kJSControlFunction;
    }
       
    // The onchange attribute is set only when some script was gathered; an empty ONCHANGE_ACTION
    // alone adds nothing.
    if (!fnOnChange.equals("")) { //$NON-NLS-1$
      element.setAttribute("onchange", fnOnChange); //$NON-NLS-1$
    }

    val = params.getWithDefault("ONCLICK_ACTION"); //$NON-NLS-1$
    if (val != null) {
      element.setAttribute("onclick", val); //$NON-NLS-1$
    }

    val = params.getWithDefault("ONDBLCLICK_ACTION"); //$NON-NLS-1$
    if (val != null) {
      element.setAttribute("ondblclick", val); //$NON-NLS-1$
    }

    val = params.getWithDefault("ONFOCUS_ACTION"); //$NON-NLS-1$
    if (val != null) {
      element.setAttribute("onfocus", val); //$NON-NLS-1$
    }

    val = params.getWithDefault("ONKEYPRESS_ACTION"); //$NON-NLS-1$
    if (val != null) {
      element.setAttribute("onkeypress", val); //$NON-NLS-1$
    }

    val = params.getWithDefault("ONMOUSEOVER_ACTION"); //$NON-NLS-1$
    if (val != null) {
      element.setAttribute("onmouseover", val); //$NON-NLS-1$
    }
  }

  /**
   * Java Script control function for control event execution
   */
  private static final String kJSControlFunction = "dojo.publish('norvora/dcl/execute', [this])";
  
}
