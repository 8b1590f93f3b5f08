/*
 * Builds ClientPlugInContext instances for two phases of handling a servlet request. In the action
 * phase, BOPIs come from a supplied map and no page context is wired in. In the display phase, a
 * JSP page context, or the request when there is none, supplies scoped attributes and BOPIs, and a
 * page context is built from the request and the page properties. Both phases wire request-backed
 * parameter and path info contexts, the code table repository and the two resource caches obtained
 * through getInstance. Both take the base text direction from the user preferences when those are
 * present.
 */
package norvora.util.client.plugin;

import norvora.omega3.codetable.CodeTableRepository;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.application.ApplicationResourceCache;
import norvora.util.client.application.PropertiesResourceCache;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.model.ScopedAttributesContext;
import norvora.util.client.model.internal.DefaultAccessCheckContext;
import norvora.util.client.model.internal.DefaultApplicationResourceContext;
import norvora.util.client.model.internal.DefaultBOPIContext;
import norvora.util.client.model.internal.DefaultCodeTableContext;
import norvora.util.client.model.internal.DefaultPageContext;
import norvora.util.client.model.internal.DefaultRequestParametersContext;
import norvora.util.client.model.internal.DefaultRequestPathInfoContext;
import norvora.util.client.model.internal.DefaultScopedAttributesContext;
import norvora.util.client.model.internal.DefaultUserPreferencesContext;
import norvora.util.common.globalization.BaseTextDirection;
import norvora.util.common.plugin.PlugInContext;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * Default implementation of the PlugInContext factory.
 *
 */
public class DefaultClientPlugInContextFactory implements
  ClientPlugInContextFactory {

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  public PlugInContext createActionContext(HttpServletRequest request,
    Map<String, InternalBOPI> bopiMap, UserPreferences userPreferences,
    Locale locale, TimeZone timeZone) {
    // Created once and held in a local so that the same request-backed instance serves both the
    // access check context and the scoped attributes delegate. Field access checks then see the
    // same attributes that plug-ins read and write.
    final ScopedAttributesContext scopedAttributesContext = new DefaultScopedAttributesContext(
      request);

    // The null page context means getPageID and getPageProperty on the result always return null
    // during the action phase. The other delegates are built fresh for each call, and the bopiMap
    // is the source of BOPIs.
    return new ClientPlugInContext(new DefaultBOPIContext(bopiMap),
      new DefaultRequestParametersContext(request),
      new DefaultRequestPathInfoContext(request), null,
      new DefaultAccessCheckContext(scopedAttributesContext),
      new DefaultCodeTableContext(CodeTableRepository.getInstance()),
      new DefaultApplicationResourceContext(
        ApplicationResourceCache.getInstance(),
        PropertiesResourceCache.getInstance()), scopedAttributesContext,
        new DefaultUserPreferencesContext(userPreferences), locale, timeZone,
        getBaseTextDirectionFromUserPrefs(userPreferences));
  }

  /** {@inheritDoc} */
  public PlugInContext createDisplayContext(final HttpServletRequest request,
    final PageContext pageContext, final UserPreferences userPreferences,
    final Properties pageProperties, final Locale locale,
    final TimeZone timeZone) {

    // Display scoped attributes come from the JSP page context, or from the request when there is
    // none, and BOPIs are looked up through them instead of through a map. Access checks share
    // this same instance.
    final ScopedAttributesContext scopedAttributesContext = pageContext != null
      ? new DefaultScopedAttributesContext(pageContext) : new DefaultScopedAttributesContext(
      request);

    /* default client plug in context */
    return new ClientPlugInContext(
      new DefaultBOPIContext(scopedAttributesContext),
      new DefaultRequestParametersContext(request),
      new DefaultRequestPathInfoContext(request), new DefaultPageContext(
        request, pageProperties), new DefaultAccessCheckContext(
          scopedAttributesContext), new DefaultCodeTableContext(
            CodeTableRepository.getInstance()),
      new DefaultApplicationResourceContext(
        ApplicationResourceCache.getInstance(),
        PropertiesResourceCache.getInstance()), scopedAttributesContext,
        new DefaultUserPreferencesContext(userPreferences), locale, timeZone,
        getBaseTextDirectionFromUserPrefs(userPreferences));
  }

  /**
   * Obtains the base text direction from the user preferences.
   *
   * @param userPreferences
   *          The user preferences.
   *
   * @return The base text direction or null if the user preferences object
   *         is null.
   */
  private static BaseTextDirection getBaseTextDirectionFromUserPrefs(
    final UserPreferences userPreferences) {

    // Passes null on to the base context when there are no user preferences, instead of
    // dereferencing a missing object.
    return userPreferences != null ? userPreferences.getBaseTextDirection()
      : null;
  }

}
