package norvora.util.client.view;

import norvora.util.client.ClientException;
import norvora.util.client.model.Binding;
import norvora.util.client.model.Component;
import norvora.util.client.model.DataAccessorContext;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.Field;
import norvora.util.client.model.StylesContext;
import norvora.util.client.model.internal.FormItems;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import java.util.List;
import java.util.Locale;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * What a renderer can use while rendering: form items, test IDs, script inclusion, nested
 * rendering and resource URIs. Data access, domains and styles come from the parent interfaces.
 */
public interface RendererContext extends DataAccessorContext,
  DomainsContext, StylesContext {

  /**
   * Registers the field as a form item with the given display name, at its binding's target path
   * extended by extendedPath.
   */
  String addFormItem(Field field, String displayName, String extendedPath)
    throws ClientException;

  String addFormItem(Field field, String displayName, String extendedPath, boolean required)
    throws ClientException;

  /**
   * With useDefaultValue set, the domain's default is used when the field's own data gives no
   * value.
   */
  String getFormItemInitialValue(Field field, boolean useDefaultValue,
    String extendedPath) throws ClientException, DataAccessException;

  List<String> getFormItemInitialValues(Field field, boolean useDefaultValue,
    String extendedPath) throws ClientException, DataAccessException;

  List<String> getFormItemValuesFromPreviousSubmission(Binding binding,
    String extendedPath) throws ClientException, DataAccessException;

  FormItems getFormItems() throws ClientException, DataAccessException;

  void addControlVariable(String name, String value);

  String getPageID();

  String getDataTestID(Component component, boolean isLocalPage);

  String getDataTestID(Component component);

  String getDataTestID(Component component, String attr);

  Element getDataTestID(Element refEl, Field field);


  /**
   * Any number of scripts may be passed in one call.
   */
  void includeScripts(String scriptType, String... scripts);

  void includeScriptURIs(String scriptType, String... scriptURIs);

  void includeScriptsFor(String... names);

  void indexContent(String category, String... identifiers);

  /**
   * Renders a nested component into the fragment using this same context.
   */
  void render(Component component, DocumentFragment fragment,
    RendererContract contract) throws ClientException, DataAccessException,
      PlugInException;

  String getApplicationResourceURI(String resourcePath, Locale locale)
    throws ClientException, DataAccessException;

  String getApplicationResourceURI(String resourcePath, Locale locale,
      String disposition) throws ClientException, DataAccessException;

  /**
   * Unlike the overload above, this gives the URI of the resource as a template run through the
   * named properties resource.
   */
  String getApplicationResourceURI(String resourcePath, String propertiesName,
      Locale locale) throws ClientException,
      DataAccessException;

  <T extends Component> T copyAndApplyIndex(T model, Object index);

}
