/*
 * Serves renderers while a page is built. It registers form items in the current FormItems and
 * reads their initial values, either from a previous submission (oldFormItems) or from the model
 * through the inherited data accessor. It also builds resource URIs, forwards script and indexing
 * requests to the Page, and looks up domains and styles. Every form-item method first requires the
 * binding's target path to start with ClientPaths.BOPI_PATH. getDataTestID keeps mutable state
 * between calls, so the order in which components ask for IDs decides their numbered variants.
 */
package norvora.util.client.view.internal;

import norvora.omega3.request.RequestUtils;
import norvora.omega3.util.DataTestIDUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Binding;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.Field;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.Page;
import norvora.util.client.model.StylesContext;
import norvora.util.client.model.internal.DefaultDataAccessorContext;
import norvora.util.client.model.internal.FormItems;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.client.view.Style;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.util.CodeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * A default implementation of {@link RendererContext}.
 */
public class DefaultRendererContext extends DefaultDataAccessorContext
  implements RendererContext {

  /**
   * Recognised disposition argument, mapped to the URI parameter d=i.
   */
  private static final String INLINE_DISPOSITION = "inline"; //$NON-NLS-1$

  /**
   * Recognised disposition argument, mapped to the URI parameter d=a.
   */
  private static final String ATTACHMENT_DISPOSITION = "attachment"; //$NON-NLS-1$

  /**
   * Path segment appended after a resource name to read that resource's modification time from the
   * data accessor.
   */
  private static final String MOD_DATE = "modification-date"; //$NON-NLS-1$

  /**
   * The image file name goes between this prefix and IMAGE_URI_END, e.g. "logo.png" gives
   * "servlet/PathResolver?r=i&p=/config/tablayout/image[logo.png]".
   */
  private static final String IMAGE_URI =
    "servlet/PathResolver?r=i&p=/config/tablayout/image["; //$NON-NLS-1$

  private static final String IMAGE_URI_END = "]"; //$NON-NLS-1$

  /**
   * Target for this render's registrations; addFormItem and addControlVariable write here.
   */
  private final FormItems formItems;

  /**
   * Items from a previous submission. When this is non-null, initial values come only from here
   * and the model is not read.
   */
  private final FormItems oldFormItems;

  private final Page page;

  private final StylesContext stylesContext;

  private final DomainsContext domainsContext;

  /**
   * Prefix for the application resource and template URIs. It is "../" by default and cleared in
   * the constructor for fragment pages.
   */
  private String applicationResourcePrefix = "../"; //$NON-NLS-1$

  /**
   * Running data test ID under the key "dataTestId" and its counter under "index". It is null
   * until the first ID is generated.
   */
  private HashMap<String, String> currentDataTestID;


  /**
   * The page may be null here, but getPageID and the include and index methods use it without a
   * check, so those methods need a non-null page.
   */
  public DefaultRendererContext(final Page page, final FormItems formItems,
    final FormItems oldFormItems, final DataAccessor modelAccessor,
    DomainsContext domainsContextImpl, StylesContext stylesContext) {

    super(modelAccessor);
    this.page = page;
    this.formItems = formItems;
    this.oldFormItems = oldFormItems;
    this.domainsContext = domainsContextImpl;
    this.stylesContext = stylesContext;

    // Fragment pages use application resource URIs without a relative prefix.
    if (this.page != null && this.page.isFragmentUIM()) {
      this.applicationResourcePrefix = ""; //$NON-NLS-1$
    }
  }

  @Override
  public String getPageID() {

    return getPage().getPageID();
  }

  @Override
  public String addFormItem(final Field field, final String displayName,
    final String extendedPath) throws ClientException {

    // Same registration, with isRequired set to false.
    return addFormItem(field, displayName, extendedPath, false);
  }

  @Override
  public String addFormItem(final Field field, final String displayName,
    String extendedPath, boolean isRequired)
    throws ClientException {

    // A field needs a binding and at least one of a domain or a style; a style alone is enough
    // here.
    if (field == null || field.getBinding() == null
      || (field.getDomain() == null && field.getStyle() == null)) {
      throw new ClientException(-121800);
    }

    Binding binding = field.getBinding();
    // Targets outside BOPI_PATH are rejected before anything is registered.
    validateTargetPathIsSIProp(binding);

    final String domainName;

    // A field with a style but no domain gets an empty domain name.
    if (field.getStyle() != null && field.getDomain() == null) {
      domainName = ""; //$NON-NLS-1$
    } else {
      domainName = field.getDomain().getName();
    }

    // The item's path is the binding's target path extended by extendedPath, and a null display
    // name is stored as "". The name that FormItems hands back is the one linked to a controller
    // and returned.
    final String formItemName = this.formItems
      .addFormItem(new FormItem(binding.getTargetPath()
        .extendPath(new String[] {
          extendedPath
        }), displayName == null ? "" : displayName, domainName, //$NON-NLS-1$
        isRequired));

    // When the field has a CONTROL_REF parameter, this item is recorded as controlled by the item
    // of that name.
    final String cRefName =
      field.getParameters().getWithDefault("CONTROL_REF"); //$NON-NLS-1$

    if (cRefName != null) {
      this.formItems.addControlledItem(cRefName, formItemName);
    }

    return formItemName;

  }

  @Override
  public String getFormItemInitialValue(final Field field,
    final boolean useDefaultValue, final String extendedPath)
    throws ClientException, DataAccessException {

    // Unlike addFormItem, this method requires a domain, so fields that have only a style are
    // rejected.
    if (field == null || field.getBinding() == null
      || field.getDomain() == null) {
      throw new ClientException(-121800);
    }

    Binding binding = field.getBinding();
    validateTargetPathIsSIProp(binding);

    String value = null;

    // A previous submission takes priority. If it holds no item at this path, the result is null,
    // with no model read and no default applied.
    if (this.oldFormItems != null) { // Old formItems passed, then get from
      // it.
      final FormItem formItem = this.oldFormItems.getFormItem(
        binding.getTargetPath().extendPath(new String[] {
          extendedPath
        }));

      if (formItem != null) {
        value = formItem.getValue();
      }
    } else {
      ClientDomain underlyingDomain;
      final ClientDomain encodingDomain;
      final Object userObject = field.getUserObject();

      // See if the user object for the field was explicitly set.
      // If so then get that user object and use it instead of the field
      if (userObject != null && userObject instanceof ClientDomain) {
        underlyingDomain = (ClientDomain) field.getUserObject();
        encodingDomain = (ClientDomain) field.getDomain();
      } else {
        underlyingDomain = (ClientDomain) field.getDomain();
        encodingDomain = underlyingDomain;
      }
      try {
        // With no source path, the value stays null and only the default step below can fill it.
        if (binding.getSourcePath() != null) {
          // Check to see if we should keep the underlying object for this
          // field.
          if (underlyingDomain.isCodeTable()) {
            final Object objval =
              getDataAccessor().getRaw(binding.getSourcePath());

            if (objval instanceof CodeItem) {
              value = ((CodeItem) objval).getCode();
            } else if (objval != null) {
              value = objval.toString();
            }
          }

          // If not display the formatted value
          if (value == null) {
            value = getDataAccessor().get(binding.getSourcePath());
          }
        }
        // The default applies only when useDefaultValue is set and no value was found. For code
        // tables the displayed default must be a CodeItem and its code is used; otherwise the
        // encoding domain's converter formats the default.
        if (useDefaultValue && value == null) {
          if (underlyingDomain.isCodeTable()) {
            value =
              ((CodeItem) underlyingDomain.getDefault().getDisplayedDefault())
                .getCode();
          } else {
            final Object dftObj =
              underlyingDomain.getDefault().getDisplayedDefault();

            value = encodingDomain.getConverter().format(dftObj);
          }
        }
      } catch (final DomainException de) {
        // Domain failures are reported with the target path and the domain name, keeping the
        // original as the cause.
        throw new ClientException(-121805,
          new String[] {
            String.valueOf(binding.getTargetPath()),
            String.valueOf(underlyingDomain.getName())
          }, de);
      }
    }
    return value;
  }

  @Override
  public List<String> getFormItemInitialValues(final Field field,
    final boolean useDefaultValue, final String extendedPath)
    throws ClientException, DataAccessException {

    if (field == null || field.getBinding() == null
      || field.getDomain() == null) {
      throw new ClientException(-121800);
    }

    Binding binding = field.getBinding();
    validateTargetPathIsSIProp(binding);

    List<String> formValueList = null;

    // Delegates to getFormItemValuesFromPreviousSubmission, which gives an empty list rather than
    // null when no item exists.
    if (this.oldFormItems != null) { // Old formItems passed, then get from
      // it.
      formValueList = getFormItemValuesFromPreviousSubmission(binding, extendedPath);
    } else {
      // Only the field's domain is used here; the user object is not consulted, unlike in the
      // single-value method.
      final ClientDomain underlyingDomain = (ClientDomain) field.getDomain();

      try {
        if (binding.getSourcePath() != null) {
          // Check to see if we should keep the underlying object for this
          // field.
          if (underlyingDomain.isCodeTable()) {
            final List<Object> objList =
              getDataAccessor().getRawList(binding.getSourcePath());

            // An empty raw list is treated like null and falls through to the formatted list. The
            // element type is judged from the first element only: if it is a CodeItem, every
            // element is cast to CodeItem, otherwise every element is cast to String.
            if (objList != null && objList.size() > 0) {
              formValueList = new ArrayList<String>();
              if (objList.get(0) instanceof CodeItem) {
                for (int i = 0, n = objList.size(); i < n; i++) {
                  formValueList.add(((CodeItem) objList.get(i)).getCode());
                }
              } else {
                for (int i = 0, n = objList.size(); i < n; i++) {
                  formValueList.add((String) objList.get(i));
                }
              }
            }
          }
          // If not display the formatted value
          if (formValueList == null) {
            formValueList = getDataAccessor().getList(binding.getSourcePath());
          }
        }

        // With useDefaultValue a missing list becomes an empty list, and no domain default is
        // applied. Without it, null can be returned.
        if (useDefaultValue && formValueList == null) {
          formValueList = new ArrayList<String>();
        }
      } catch (final DomainException de) {
        throw new ClientException(-121805,
          new String[] {
            String.valueOf(binding.getTargetPath()),
            String.valueOf(underlyingDomain.getName())
          }, de);
      }
    }
    return formValueList;
  }

  /**
   * Checks to ensure that the <code>target path</code> of the binding
   * starts with the BOPI path.
   *
   * @param binding
   *          Field object containing the data-binding (I/O).
   *
   * @throws ClientException
   *           if the target path is missing or not a BOPI path
   */
  private void validateTargetPathIsSIProp(final Binding binding)
    throws ClientException {

    // A null target path is rejected too, and the error message then reads "null".
    if (binding.getTargetPath() == null
      || !binding.getTargetPath().startsWith(ClientPaths.BOPI_PATH)) {
      throw new ClientException(
        -121801,
        String.valueOf(binding.getTargetPath()));
    }
  }

  @Override
  public void includeScripts(final String scriptType,
    final String... scripts) {

    // The script, index and page-ID methods all forward their arguments to the page as received.
    getPage().includeScripts(scriptType, scripts);
  }

  @Override
  public void includeScriptURIs(final String scriptType,
    final String... scriptURIs) {

    getPage().includeScriptURIs(scriptType, scriptURIs);
  }

  @Override
  public void includeScriptsFor(final String... names) {

    getPage().includeScriptsFor(names);
  }

  @Override
  public void indexContent(final String category,
    final String... identifiers) {

    getPage().indexContent(category, identifiers);
  }

  @Override
  public String getApplicationResourceURI(final String name, final Locale locale)
    throws ClientException, DataAccessException {

    // No disposition is passed, so the URI gets no d parameter.
    return getApplicationResourceURI(name, locale, null);
  }

  @Override
  public String getApplicationResourceURI(final String name,
    final Locale locale, String disposition)
    throws ClientException, DataAccessException {

    // Builds "<prefix>servlet/resource?r=<name>&l=<locale>", adding &d and &t when they apply. For
    // example, name "a.css", locale en_US, disposition "inline" and a modification time of 255
    // give "../servlet/resource?r=a.css&l=en_US&d=i&t=ff", assuming escaping leaves these values
    // unchanged.
    final StringBuilder buf = new StringBuilder(64);
    final String l = locale == null ? "" //$NON-NLS-1$
      : RequestUtils.escapeURL(locale.toString());
    // '\0' means no disposition. A null or unrecognised disposition adds no d parameter.
    char d = '\0';

    if (INLINE_DISPOSITION.equals(disposition)) {
      d = 'i';
    } else if (ATTACHMENT_DISPOSITION.equals(disposition)) {
      d = 'a';
    }
    buf
      .append(this.applicationResourcePrefix).append(
        "servlet/resource?") //$NON-NLS-1$
      .append("r").append('=').append(RequestUtils.escapeURL(name)) //$NON-NLS-1$
      .append('&')
      .append("l").append('=').append(l); //$NON-NLS-1$

    if (d != '\0') {
      buf.append('&').append("d").append('=').append(d); //$NON-NLS-1$
    }
    // The modification time is read as a Long at APP_RESOURCE_PATH/name/modification-date, so the
    // accessor must return a non-null Long here. A value of -1 omits the t parameter.
    final long modDate = ((Long) getDataAccessor().getRaw(
      ClientPaths.APP_RESOURCE_PATH.extendPath(new String[] {
        name, MOD_DATE
      })))
        .longValue();

    if (modDate != -1) {
      // The time is written in hex, so a changed modification time gives a different URI.
      buf.append('&').append("t").append('=') //$NON-NLS-1$
        .append(Long.toHexString(modDate));
    }
    return buf.toString();
  }

  @Override
  public String getApplicationResourceURI(final String name,
    final String propertiesName, final Locale locale) throws ClientException,
      DataAccessException {

    final StringBuilder buf = new StringBuilder(64);
    final String l = locale == null ? "" //$NON-NLS-1$
      : RequestUtils.escapeURL(locale.toString());

    // The template URI carries the template name (r), the properties name (pr) and the locale (l).
    buf
        .append(this.applicationResourcePrefix).append(
          "servlet/template?") //$NON-NLS-1$
        .append("r").append('=').append(RequestUtils.escapeURL(name)) //$NON-NLS-1$
        .append('&').append("pr").append('=') //$NON-NLS-1$
        .append(RequestUtils.escapeURL(propertiesName)).append('&')
        .append("l").append('=').append(l); //$NON-NLS-1$

    final long modDateT = ((Long) getDataAccessor().getRaw(
      ClientPaths.APP_RESOURCE_PATH.extendPath(new String[] {
        name, MOD_DATE
      })))
        .longValue();

    final long modDateP =
      ((Long) getDataAccessor()
        .getRaw(ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(new String[] {
          propertiesName, MOD_DATE
        })))
        .longValue();

    // The t parameter is added only when both times are known, and it carries the later one; e.g.
    // 0x10 and 0x20 give t=20, so a change to either file changes the URI.
    if (modDateT != -1 && modDateP != -1) {
      buf.append('&')
        .append("t").append('=') //$NON-NLS-1$
        .append(Long.toHexString(Math.max(modDateT, modDateP)));
    }
    return buf.toString();
  }

  /**
   * This method returns the resource uri for an image stored in the
   * TabLayout configuration.
   *
   * @param fileName
   *          the image name
   * @return uri
   */
  public static String getConfigImageResourceURI(String fileName) {

    // This URI has no applicationResourcePrefix and the file name is appended without escaping.
    StringBuilder buf = new StringBuilder(IMAGE_URI);

    buf.append(fileName).append(IMAGE_URI_END);
    return buf.toString();
  }

  @SuppressWarnings({
    "unchecked", "rawtypes"
  })
  @Override
  public <T extends Component> T copyAndApplyIndex(final T component,
    final Object index) {

    T resultComponent = null;

    // A null component gives null. Otherwise the builder for the component's type copies it with
    // the index applied, and the builder's new component is returned through an unchecked cast.
    if (component != null) {
      final ComponentBuilder builder =
        ComponentBuilderFactory.getBuilder(component);
      builder.copy(component, index);
      resultComponent = (T) builder.getComponent();
    }
    return resultComponent;
  }

  @Override
  public void render(final Component component,
    final DocumentFragment parentFragment,
    final RendererContract rendererContract)
    throws ClientException, DataAccessException, PlugInException {

    // Passes this context on, so nested renderers share its form items and data-test-ID state.
    RendererUtils.render(component, parentFragment, this, rendererContract);
  }

  @Override
  public ClientDomain getDomain(String domainName) throws DomainException {

    // A missing domains context is reported as a DomainException.
    if (this.domainsContext == null) {
      throw new DomainException(-121712);
    }
    return this.domainsContext.getDomain(domainName);
  }

  @Override
  public ClientDomain getDomainForCodeTable(String codeTableName)
    throws DomainException {

    if (this.domainsContext == null) {
      throw new DomainException(-121712);
    }
    return this.domainsContext.getDomainForCodeTable(codeTableName);
  }

  @Override
  public Style getStyle(String styleName)
    throws PlugInException {

    // A missing styles context is reported as a ClientPlugInException.
    if (this.stylesContext == null) {
      throw new ClientPlugInException(-121907);
    }
    return this.stylesContext.getStyle(styleName);
  }

  private Page getPage() {

    return this.page;
  }

  @Override
  public void addControlVariable(String controlVarName, String varValue) {

    // Stored in the current form items, not in oldFormItems.
    this.formItems.addControlledVariable(controlVarName, varValue);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getFormItemValuesFromPreviousSubmission(
    final Binding binding,
    String extendedPath)
    throws ClientException, DataAccessException {

    // The path is validated even when there is no previous submission.
    validateTargetPathIsSIProp(binding);

    // init value to empty List
    List<String> formItemList = new ArrayList<String>();
    // The list starts empty, so the result is never null, even when no old items or no values
    // exist.
    if (this.oldFormItems != null) { // Old formItems passed, then get from
      // it.
      final FormItem formItem = this.oldFormItems.getFormItem(
        binding.getTargetPath().extendPath(new String[] {
          extendedPath
        }));

      if (formItem != null && formItem.getValues() != null) {
        formItemList = formItem.getValues();
      }
    }
    return formItemList;
  }


  @Override
  public FormItems getFormItems()
    throws ClientException, DataAccessException {

    return this.formItems;
  }

  @Override
  public String getDataTestID(final Component component,
    boolean indexOverride) {

    // Both the DATA_TEST_ID_PREFIX and DATA_TEST_ID_LABEL_PROP parameters must be set; otherwise
    // null is returned and the stored state is left alone.
    String returnValue = null;
    String dataTestIDPrefix =
      component.getParameters()
        .getWithDefault("DATA_TEST_ID_PREFIX"); //$NON-NLS-1$

    String dataTestIDLabel =
      component.getParameters()
        .getWithDefault("DATA_TEST_ID_LABEL_PROP"); //$NON-NLS-1$

    String dataTestID = dataTestIDPrefix + "_" + dataTestIDLabel;//$NON-NLS-1$

    if (dataTestIDPrefix == null || dataTestIDLabel == null) {
      return returnValue;
    }
    // The first call ever, or any call with indexOverride, starts a new sequence at index 0 and
    // returns the plain "prefix_label".
    if (getCurrentDataTestID() == null || indexOverride == true) {      
      populateCurrentDataTestID(dataTestID);    
    } else {
      // The stored label is taken as everything after the first "_" of the stored ID. This matches
      // the real label only when the prefix itself has no underscore.
      String currentID = getCurrentDataTestID().get("dataTestId"); //$NON-NLS-1$
      String currentIDWithoutPrefix =
        currentID.substring(currentID.indexOf("_") + 1, currentID.length()); //$NON-NLS-1$
        
      if (currentIDWithoutPrefix.equals(dataTestIDLabel)) {        
        // A repeat of the same label gets the next number. For example, prefix "row" and label
        // "name" give "row_name", then "row-1_name", then "row-2_name". Only the counter is
        // updated; the stored ID keeps its unnumbered form.
        int index =
          Integer.valueOf(getCurrentDataTestID().get("index")).intValue(); //$NON-NLS-1$

        String prefixAndSeparator = dataTestIDPrefix + "-"; //$NON-NLS-1$
        dataTestID =
          dataTestID.replace(dataTestIDPrefix, prefixAndSeparator + String.valueOf(index + 1));
          
        getCurrentDataTestID().put("index", String.valueOf(index + 1)); //$NON-NLS-1$
      } else {
        // A different label starts a new sequence at index 0.
        populateCurrentDataTestID(dataTestID);
      }
    }    
    returnValue = dataTestID;
    return returnValue;
  }

  @Override
  public String getDataTestID(final Component component) {

    // Without an override, consecutive calls for the same label are numbered.
    return getDataTestID(component, false);
  }

  /**
   * Starts a new data test ID sequence at index 0.
   */
  private void populateCurrentDataTestID(String dataTestID) {

    // A fresh map replaces the old state, so the previous sequence is dropped.
    HashMap<String,String> current = new HashMap<String, String>();
    current.put("dataTestId", dataTestID); //$NON-NLS-1$
    current.put("index", "0"); //$NON-NLS-1$ //$NON-NLS-2$
    setCurrentDataTestID(current);
  }

  @Override
  public String getDataTestID(Component component, String append) {
    
    // The suffix is appended to the ID from the call without an override, which still advances the
    // shared counter.
    return getDataTestID(component) + append;
  }  

  @Override
  public Element getDataTestID(Element tableElement, Field field) {

    // The attribute is set only in test mode. Computing the ID advances the shared counter, and a
    // DataAccessException from the mode check leaves the element unchanged.
    try {
      if (DataTestIDUtils.isTestModeEnabled()) {
        tableElement.setAttribute("data-testid", getDataTestID(field)); //$NON-NLS-1$
      }
    } catch (DataAccessException e) {
      // the element is returned unchanged
    }

    return tableElement;
  }

  /**
   * @return the dataTestID
   */
  public HashMap<String, String> getCurrentDataTestID() {

    // Exposes the live state map, so changes made through it affect the numbering that follows.
    return currentDataTestID;
  }
  
  /**
   * @param dataTestID
   *          the dataTestID to set
   */
  public void setCurrentDataTestID(HashMap<String, String> dataTestID) {
    
    this.currentDataTestID = dataTestID;
  }
  
}
