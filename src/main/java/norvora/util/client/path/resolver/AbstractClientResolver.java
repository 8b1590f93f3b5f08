package norvora.util.client.path.resolver;

import norvora.omega3.codetable.CodeTable;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.ClientException;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.model.ApplicationResourceContext;
import norvora.util.client.model.AttributeScope;
import norvora.util.client.model.BOPIContext;
import norvora.util.client.model.CodeTableContext;
import norvora.util.client.model.PageContext;
import norvora.util.client.model.RequestParametersContext;
import norvora.util.client.model.RequestPathInfoContext;
import norvora.util.client.model.ScopedAttributesContext;
import norvora.util.client.model.UserPreferencesContext;
import norvora.util.client.path.ClientPathResolverPlugIn;
import norvora.util.common.path.AbstractPathResolverPlugIn;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInContext;
import norvora.util.common.plugin.PlugInFriend;
import norvora.util.common.resource.ApplicationResource;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class is the base class for all client-specific path resolvers. It
 * implements the default <code>ClientPathResolverPlugIn</code> interface by
 * delegating to the plug-in context available for this resolver (callbacks
 * return null when no suitable context is available).
 */
public abstract class AbstractClientResolver extends AbstractPathResolverPlugIn
  implements ClientPathResolverPlugIn {

  /**
   * Get the specified <CODE>InternalBOPI</CODE> instance
   *
   * @param instanceName
   *          instance name
   * @return <CODE>InternalBOPI</CODE> if available; null otherwise
   */
  @Override
  public InternalBOPI getBOPI(String instanceName) {

    // The context is looked up on every call rather than held in a field, so the resolver always
    // uses whatever context is currently attached. With no context, or one that is not a
    // BOPIContext, null is returned instead of an exception. Callers cannot tell that apart from
    // an unknown instance name.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof BOPIContext)) {

      return null;
    }

    return ((BOPIContext) availableContext).getBOPI(instanceName);
  }

  /**
   * Get the request parameter associated to the provided parameter name.
   *
   * @param name
   *          The name of the requested parameter.
   * @return The Client request parameter.
   */
  @Override
  public String getParameter(String name) {

    // As with the BOPI lookup, a null result may mean the parameter is absent or that no
    // RequestParametersContext is attached.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof RequestParametersContext)) {

      return null;
    }

    return ((RequestParametersContext) availableContext)
      .getParameter(name);
  }

  /**
   * Get the names of the parameters provided with the client request.
   *
   * @return A list containing the parameters names provided with the client
   *         request.
   */
  @Override
  public List<String> getParameterNames() {

    // Returns null rather than an empty list when no context is available, so callers must check
    // for null before iterating.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof RequestParametersContext)) {

      return null;
    }

    return ((RequestParametersContext) availableContext).getParameterNames();
  }

  /**
   * Get the ID for the current page.
   *
   * @return The current page ID.
   */
  @Override
  public String getPageID() {

    // Null here means no PageContext is attached, not only that the page has no ID.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof PageContext)) {

      return null;
    }

    return ((PageContext) availableContext).getPageID();
  }

  /**
   * Get any properties set on the current page.
   *
   * @param name
   *          The name of the requested property.
   * @return The value for the page property.
   */
  @Override
  public String getPageProperty(String name) {

    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof PageContext)) {

      return null;
    }

    return ((PageContext) availableContext).getPageProperty(name);
  }

  /**
   * Get a CodeTable object for the specified code table name, locale and the
   * filtering context.
   *
   * @param name
   *          The name of the requested code table.
   * @param locale
   *          Locale to use.
   * @param filteringContext
   *          The filtering context value to use to filter the table.
   * @return The CodeTable object.
   * @throws ClientException
   *           If an error was encountered retrieving the code table.
   */
  @Override
  public CodeTable getFilteredCodeTable(String name, Locale locale,
    String filteringContext) throws ClientException {

    // ClientException can only come from the context itself. With no CodeTableContext this returns
    // null without throwing, and every code table method below follows the same rule.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof CodeTableContext)) {

      return null;
    }

    return ((CodeTableContext) availableContext)
      .getFilteredCodeTable(name, locale, filteringContext);
  }

  /**
   * Get a CodeTable object for the specified code table name and locale.
   *
   * @param name
   *          The name of the requested code table.
   * @param locale
   *          Locale to use.
   * @return The CodeTable object.
   * @throws ClientException
   *           If an error was encountered retrieving the code table.
   */
  @Override
  public CodeTable getCodeTable(String name, Locale locale)
    throws ClientException {

    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof CodeTableContext)) {

      return null;
    }

    return ((CodeTableContext) availableContext).getCodeTable(name, locale);
  }

  /**
   * Get the child CodeTable object for the specified parent code table name,
   * parent code and locale.
   *
   * @param parentName
   *          The name of parent code table.
   * @param parentCode
   *          The parent code.
   * @param locale
   *          Locale to use.
   * @return The child CodeTable object.
   * @throws ClientException
   *           If an error was encountered retrieving the code table.
   */
  @Override
  public CodeTable getChildCodeTable(String parentName, String parentCode,
    Locale locale) throws ClientException {

    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof CodeTableContext)) {

      return null;
    }

    return ((CodeTableContext) availableContext).getChildCodeTable(
      parentName, parentCode, locale);
  }

  /**
   * Get an array of codes corresponding to the selected codes for the
   * specified code table and locale.
   *
   * @param codeTableName
   *          The name of the requested code table.
   * @param selectedCodes
   *          Comma delimited list of codes.
   * @param locale
   *          Locale to use.
   * @return Array containing the codes corresponding to the selected codes
   *         from the code table.
   * @throws ClientException
   *           If an error was encountered retrieving the selected codes.
   */
  @Override
  public String[] getSelectedCodes(String codeTableName,
    String selectedCodes, Locale locale) throws ClientException {

    // Returns null rather than an empty array when no CodeTableContext is available.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof CodeTableContext)) {

      return null;
    }

    return ((CodeTableContext) availableContext).getSelectedCodes(
      codeTableName, selectedCodes, locale);
  }

  /**
   * Retrieve an application resource for the specified locale.
   *
   * @param name
   *          The resource name.
   * @param locale
   *          The locale.
   * @return The application resource.
   * @throws ClientException
   *           If an error was encountered retrieving the application resource.
   */
  @Override
  public ApplicationResource getApplicationResource(String name, Locale locale)
    throws ClientException {

    // Null means either no ApplicationResourceContext or no such resource. Resolvers that need a
    // resource must check for null themselves.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof ApplicationResourceContext)) {

      return null;
    }

    return ((ApplicationResourceContext) availableContext)
      .getApplicationResource(name, locale);
  }

  /**
   * Get the property associated to the specified key in the specified resource
   * entry.
   *
   * @param resourceName
   *          The resource name.
   * @param key
   *          The property key.
   * @param locale
   *          The locale.
   * @return The resource property.
   * @throws ClientException
   *           If an error was encountered retrieving the application resource.
   */
  @Override
  public String getResourceProperty(String resourceName, String key,
    Locale locale) throws ClientException {

    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof ApplicationResourceContext)) {

      return null;
    }

    return ((ApplicationResourceContext) availableContext)
      .getResourceProperty(resourceName, key, locale);
  }

  /**
   * Get a map from the properties of a given resource. The caller should not
   * attempt to modify the returned Map.
   *
   * @param resourceName
   *          The resource name.
   * @param locale
   *          The locale.
   * @return Map for the properties of the resource, or null if no suitable
   *         context is available.
   * @throws ClientException
   *           If an error was encountered retrieving the application resource.
   */
  @Override
  public Map<String, String> getResourceProperties(String resourceName, Locale locale)
    throws ClientException {

    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof ApplicationResourceContext)) {

      return null;
    }

    return ((ApplicationResourceContext) availableContext)
      .getResourceProperties(resourceName, locale);
  }

  /**
   * Get the last modification time of the properties of a given resource.
   *
   * @param baseName
   *          The resource name.
   * @param locale
   *          The locale.
   * @return The last modification time, or -1 if no suitable context is
   *         available.
   * @throws ClientException
   *           If an error was encountered retrieving the application resource.
   */
  @Override
  public long getResourcePropertiesLastModified(String baseName, Locale locale)
    throws ClientException {

    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof ApplicationResourceContext)) {

      // -1 is the only value returned without a context, so callers comparing timestamps must
      // treat it as unknown rather than as a time.
      return -1;
    }

    return ((ApplicationResourceContext) availableContext)
      .getResourcePropertiesLastModified(baseName, locale);
  }

  /***
   * Gets the attribute with the specified name and using the specified scope.
   *
   * @param name
   *          the name of the attribute variable
   * @param scope
   *          the scope of the attribute variable
   * @return the attribute with the specified parameters
   */
  @Override
  public Object getScopedAttribute(String name, AttributeScope scope) {

    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof ScopedAttributesContext)) {

      return null;
    }

    return ((ScopedAttributesContext) availableContext)
      .getScopedAttribute(name, scope);
  }

  /***
   * Sets an attribute in the specified scope.
   *
   * @param name
   *          the name of the attribute to be stored
   * @param value
   *          the value to be stored
   * @param scope
   *          the scope in which the attribute is stored
   */
  @Override
  public void setScopedAttribute(String name, Object value,
    AttributeScope scope) {

    // Without a ScopedAttributesContext the value is dropped silently. A later getScopedAttribute
    // for the same name then returns null, so code that stores and re-reads attributes only works
    // when a context is attached.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof ScopedAttributesContext)) {

      return;
    }

    ((ScopedAttributesContext) availableContext)
      .setScopedAttribute(name, value, scope);
  }

  /**
   * Get the user preferences object for the current logged in user.
   *
   * @return The user preferences.
   */
  @Override
  public UserPreferences getUserPreferences() {

    // Null here also means no UserPreferencesContext; getFilteringContext below depends on this
    // returning non-null.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof UserPreferencesContext)) {

      return null;
    }

    return ((UserPreferencesContext) availableContext).getUserPreferences();
  }

  /**
   * This returns the client URL of the current request.
   *
   * @return the client URL
   */
  @Override
  public String getClientURL() {

    // Both request path methods return null without a RequestPathInfoContext, and so does the page
    // URI method below.
    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof RequestPathInfoContext)) {

      return null;
    }

    return ((RequestPathInfoContext) availableContext).getClientURL();
  }

  /**
   * This returns the URI of the current page.
   *
   * @return the current page URI
   */
  @Override
  public String getCurrentPageURI() {

    PlugInContext availableContext = PlugInFriend.getContext(this);

    if (availableContext == null
        || !(availableContext instanceof RequestPathInfoContext)) {

      return null;
    }

    return ((RequestPathInfoContext) availableContext).getCurrentPageURI();
  }

  /**
   * Create and raise a data access exception that does not report any
   * underlying causes. The exception uses the resolver class name in the exception
   * message as well as the path for which the action failed.
   *
   * @param path
   *          The path for which the action failed
   * @throws DataAccessException
   *           The exception created
   */
  protected void fail(Path path) throws DataAccessException {

    // fail never returns normally. Callers still need initialised locals, because the compiler
    // cannot see that it always throws. String.valueOf turns a null path into "null", so building
    // the message never throws itself.
    throw new DataAccessException(-121614,
      new String[] { getClass().getName(), String.valueOf(path) });
  }

  /**
   * Create and raise a data access exception that does report the specified
   * causing throwable. The exception uses the resolver class name in the
   * exception message as well as the path for which the action failed.
   *
   * @param path
   *          The path for which the action failed
   * @param cause
   *          The throwable that caused the failure
   * @throws DataAccessException
   *           The exception created
   */
  protected void fail(Path path, Throwable cause) throws DataAccessException {

    // Same message arguments as the overload above, with the cause kept for exception chaining.
    throw new DataAccessException(-121614, cause,
      new String[] { getClass().getName(), String.valueOf(path) });
  }

  /**
   * Verify the path is not null and fail otherwise. This can be used in
   * resolver implementations as part of validating the input path object.
   * An appropriate DataAccessException is raised if the path object is null.
   *
   * @param path
   *          The path object to be tested for null
   * @throws DataAccessException
   *           The appropriate exception if the path is null
   */
  protected void checkNullPath(Path path) throws DataAccessException {

    if (path == null) {
      // Passing the null path on is allowed, because fail formats it with String.valueOf.
      fail(path);
    }
  }

  /**
   * Verify that the object is an empty String and fail otherwise. This can
   * be used in resolver implementations to validate the path predicate.
   * An appropriate DataAccessException is raised if the object is null, is
   * not a String, or is a non-empty String.
   *
   * @param object
   *          The predicate object
   * @param path
   *          The path for which the verification is performed
   * @throws DataAccessException
   *           The relevant exception in case the predicate is invalid
   */
  protected void assertEmptyStringPredicate(Object object, Path path)
    throws DataAccessException {

    // Only the empty string passes. For example, "" passes, " " fails because its length is 1, and
    // an Integer 0 fails because it is not a String.
    if (object == null || !(object instanceof String)
        || ((String) object).length() > 0) {
      fail(path);
    }
  }

  /**
   * Verify that the object is a non-empty String and fail otherwise. This can
   * be used in resolver implementations to validate the path predicate.
   * An appropriate DataAccessException is raised if the object is null, is
   * not a String, or is an empty String.
   *
   * @param object
   *          The predicate object
   * @param path
   *          The path for which the verification is performed
   * @throws DataAccessException
   *           The relevant exception in case the predicate is invalid
   */
  protected void assertNonEmptyStringPredicate(Object object, Path path)
    throws DataAccessException {

    // For example, "a" passes, while "" and an Integer 1 both fail, because only a String of
    // length one or more is accepted.
    if (object == null || !(object instanceof String)
        || ((String) object).length() == 0) {
      fail(path);
    }
  }

  /**
   * Get the user's filtering context.
   *
   * @return The filtering context for the current user
   */
  protected String getFilteringContext() {

    // Precondition: a UserPreferencesContext must be attached. Otherwise getUserPreferences
    // returns null and this call throws NullPointerException.
    return getUserPreferences().getAppContext();
  }
}
