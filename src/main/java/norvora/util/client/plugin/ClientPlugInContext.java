/*
 * Gathers nine optional context objects behind one plug-in context, so plug-in code can reach
 * request parameters, path info, page data, BOPIs, code tables, application resources, field
 * access checks, scoped attributes and user preferences through a single object. The constructor
 * passes locale, time zone and text direction to the base class and stores each delegate. Each
 * overridden method forwards to its delegate when that delegate is non-null. Otherwise it returns
 * a fixed fallback: null for lookups, -1 for the last-modified time, true for field access, and no
 * action for the attribute setter. The delegates are final, so the capabilities of a context are
 * fixed when it is built.
 */
package norvora.util.client.plugin;

import norvora.omega3.codetable.CodeTable;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.ClientException;
import norvora.util.client.bopi.BOPI;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.model.AccessCheckContext;
import norvora.util.client.model.ApplicationResourceContext;
import norvora.util.client.model.AttributeScope;
import norvora.util.client.model.BOPIContext;
import norvora.util.client.model.CodeTableContext;
import norvora.util.client.model.PageContext;
import norvora.util.client.model.RequestParametersContext;
import norvora.util.client.model.RequestPathInfoContext;
import norvora.util.client.model.ScopedAttributesContext;
import norvora.util.client.model.UserPreferencesContext;
import norvora.util.common.globalization.BaseTextDirection;
import norvora.util.common.plugin.DefaultPlugInContext;
import norvora.util.common.resource.ApplicationResource;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Client implementation of the plug-in context. Each call is delegated to the
 * matching context, if one was supplied.
 *
 */
public class ClientPlugInContext extends DefaultPlugInContext implements
  BOPIContext, RequestParametersContext, RequestPathInfoContext, PageContext,
  AccessCheckContext, CodeTableContext, ApplicationResourceContext,
  ScopedAttributesContext, UserPreferencesContext {

  // ___________________________________________________________________________
  /**
   * Reference to the BOPI Context.
   */
  private final BOPIContext bopiContext;

  // ___________________________________________________________________________
  /**
   * Reference to the Request Parameters Context
   */
  private final RequestParametersContext paramContext;

  // ___________________________________________________________________________
  /**
   * Reference to the Request Path Info Context.
   */
  private final RequestPathInfoContext requestPathInfoContext;

  // ___________________________________________________________________________
  /**
   * Reference to the Page Context.
   */
  private final PageContext pageContext;

  // ___________________________________________________________________________
  /**
   * Reference to the Access Check Context
   */
  private final AccessCheckContext accessCheckContext;

  // ___________________________________________________________________________
  /**
   * Reference to the Code Table Context
   */
  private final CodeTableContext codeTableContext;

  // ___________________________________________________________________________
  /**
   * Reference to the Application Resource Context.
   */
  private final ApplicationResourceContext resourceContext;

  // ___________________________________________________________________________
  /**
   * Reference to the Scoped Attributes Context.
   */
  private final ScopedAttributesContext scopedAttributesContext;

  // ___________________________________________________________________________
  /**
   * Reference to the User Preferences Context.
   */
  private final UserPreferencesContext userPreferencesContext;

  // ___________________________________________________________________________
  /**
   * Creates a client plug in context.
   *
   * @param bopiContext The BOPIContext.
   * @param paramContext The RequestParametersContext.
   * @param requestPathInfoContext The RequestPathInfoContext
   * @param pageContext The Page context.
   * @param accessCheckContext The AccessCheckContext.
   * @param codeTableContext The CodeTableContext.
   * @param resourceContext The ApplicationResourceContext.
   * @param scopedAttributesContext The ScopedAttributesContext.
   * @param userPreferencesContext The UserPreferencesContext that provides the
   * user preferences.
   * @param locale The Locale used as the base for this plug-in context.
   * @param timeZone The time zone used as the base for this plug-in
   * context.
   * @param baseTextDirection The base text direction used for this plug-in
   * context.
   */
  public ClientPlugInContext(BOPIContext bopiContext,
    RequestParametersContext paramContext,
    RequestPathInfoContext requestPathInfoContext, PageContext pageContext,
    AccessCheckContext accessCheckContext, CodeTableContext codeTableContext,
    ApplicationResourceContext resourceContext,
    ScopedAttributesContext scopedAttributesContext,
    UserPreferencesContext userPreferencesContext, Locale locale,
    TimeZone timeZone, BaseTextDirection baseTextDirection) {

    // Pass the locale, time zone and base text direction to the base context.
    super(locale, timeZone, baseTextDirection);

    // Any of these delegates may be null; the factory's action context, for example, passes no
    // page context. The null check in each method below turns a missing delegate into a fallback
    // value rather than a failure.
    this.bopiContext = bopiContext;
    this.paramContext = paramContext;
    this.requestPathInfoContext = requestPathInfoContext;
    this.pageContext = pageContext;
    this.accessCheckContext = accessCheckContext;
    this.codeTableContext = codeTableContext;
    this.resourceContext = resourceContext;
    this.scopedAttributesContext = scopedAttributesContext;
    this.userPreferencesContext = userPreferencesContext;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public String getParameter(String name) {
    // Without a parameters context, null comes back for every name, so callers cannot tell a
    // missing context from a missing parameter.
    if (paramContext != null) {
      return paramContext.getParameter(name);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public List<String> getParameterNames() {
    // Returns null rather than an empty list when there is no parameters context, so callers that
    // iterate the names must check for null first.
    if (paramContext != null) {
      return paramContext.getParameterNames();
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public InternalBOPI getBOPI(String instanceName) {
    // Yields null for every instance name when no BOPI context was supplied.
    if (bopiContext != null) {
      return bopiContext.getBOPI(instanceName);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public String getPageID() {
    // Action contexts built by the factory have no page context, so there this is always null.
    if (pageContext != null) {
      return pageContext.getPageID();
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public String getPageProperty(String name) {
    // As with the page ID, a property lookup gives null for any name in a context without a page
    // context.
    if (pageContext != null) {
      return pageContext.getPageProperty(name);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public CodeTable getCodeTable(String name, Locale locale)
    throws ClientException {
    // With no code table context, null is returned instead of a table, and no ClientException can
    // arise.
    if (codeTableContext != null) {
      return codeTableContext.getCodeTable(name, locale);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public CodeTable getFilteredCodeTable(String name, Locale locale,
    String ctx) throws ClientException {
    if (codeTableContext != null) {
      // A null filter context skips filtering and uses the plain table. For example,
      // getFilteredCodeTable("x", locale, null) makes the same delegate call as getCodeTable("x",
      // locale).
      if (ctx != null) {
        return codeTableContext.getFilteredCodeTable(name, locale, ctx);
      } else {
        return codeTableContext.getCodeTable(name, locale);
      }
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public CodeTable getChildCodeTable(String parentName, String parentCode,
    Locale locale) throws ClientException {
    // Forwards the parent table name and parent code unchanged, so the delegate alone decides
    // which child entries belong to that parent.
    if (codeTableContext != null) {
      return codeTableContext.getChildCodeTable(parentName, parentCode,
        locale);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getSelectedCodes(String name, String code, Locale locale)
    throws ClientException {
    // Null, not an empty array, signals that no code table context is present.
    if (codeTableContext != null) {
      return codeTableContext.getSelectedCodes(name, code, locale);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public ApplicationResource getApplicationResource(String name, Locale locale)
    throws ClientException {

    // Resource lookups fall back to null when no application resource context was supplied.
    if (resourceContext != null) {
      return resourceContext.getApplicationResource(name, locale);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public String getResourceProperty(String resourceName, String key,
    Locale locale) throws ClientException {

    // Returns the single value for key in the named resource, or null if there is no resource
    // context.
    if (resourceContext != null) {
      return resourceContext.getResourceProperty(resourceName, key, locale);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public Map<String, String> getResourceProperties(String resourceName,
    Locale locale) throws ClientException {

    // A missing resource context gives a null map, not an empty one, so callers must check before
    // reading entries.
    if (resourceContext != null) {
      return resourceContext.getResourceProperties(resourceName, locale);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public long getResourcePropertiesLastModified(String resourceName,
    Locale locale) throws ClientException {
    // Forwards to the resource context, whose value callers may compare against earlier results to
    // spot changed properties.
    if (resourceContext != null) {
      return resourceContext.getResourcePropertiesLastModified(resourceName,
        locale);
    }
    // -1 is returned in place of null because a primitive long cannot be null, so callers should
    // treat it as an unknown time.
    return -1;
  }

  // ___________________________________________________________________________
  /** {@inheritDoc} */
  @Override
  public boolean checkFieldAccess(String fieldName, BOPI businessInterface)
    throws ClientException {

    // The BOPI is passed through so the delegate can judge access for that field on that
    // particular business interface.
    if (accessCheckContext != null) {
      return accessCheckContext.checkFieldAccess(fieldName, businessInterface);
    }
    // With no access check context, every field is reported as accessible. Omitting that delegate
    // therefore turns off field-level checks rather than blocking all fields.
    return true;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public Object getScopedAttribute(String name, AttributeScope scope) {

    // The scope argument selects which attribute store the delegate reads; without a delegate,
    // every name and scope yields null.
    if (scopedAttributesContext != null) {
      return scopedAttributesContext.getScopedAttribute(name, scope);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public void setScopedAttribute(String name, Object value,
    AttributeScope scope) {

    // The value is dropped when no scoped attributes context exists, so a later getScopedAttribute
    // call with the same name and scope still returns null.
    if (scopedAttributesContext != null) {
      scopedAttributesContext.setScopedAttribute(name, value, scope);
    }
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public UserPreferences getUserPreferences() {
    // Null when no user preferences context was supplied; getFilter depends on this returning a
    // non-null object.
    if (userPreferencesContext != null) {
      return userPreferencesContext.getUserPreferences();
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public String getClientURL() {
    // Null when no request path info context exists; both URL getters share that single delegate.
    if (requestPathInfoContext != null) {
      return requestPathInfoContext.getClientURL();
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  public String getCurrentPageURI() {
    // Comes from the same path info delegate as getClientURL, so both are null or both are
    // forwarded.
    if (requestPathInfoContext != null) {
      return requestPathInfoContext.getCurrentPageURI();
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * Indicates whether bidirectional text support is enabled.
   *
   * @return always false.
   */
  public boolean isBidiEnabled() {
    // The result is a constant and does not consult the base text direction given to the
    // constructor.
    return false;
  }

  // ___________________________________________________________________________
  /**
   * Returns the application context from the user preferences.
   *
   * @return the application context of the current user.
   */
  public String getFilter() {
    // Works only when a user preferences context was supplied and returns preferences.
    // getUserPreferences gives null otherwise, and that result is dereferenced here without a
    // check.
    return getUserPreferences().getAppContext();
  }

}
