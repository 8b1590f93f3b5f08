package norvora.util.client.control;

import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.omega3.util.CDEJResources;
import norvora.util.client.ClientException;
import norvora.util.client.Trace;
import norvora.util.client.application.ComponentModelCache;
import norvora.util.client.application.ComponentModelCacheKey;
import norvora.util.client.plugin.PlugInUtils;
import norvora.util.common.pim.parser.CMID;
import norvora.util.common.pim.parser.PIM;
import norvora.util.common.util.LocaleUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ActionConfig;

/**
 * Tests for UIM files in the webapp, and support dynamic display and action
 * phases.
 */
public class DynamicUIMRequestProcessor extends RequestProcessor {

  /** Request parameter which identifies the page ID to display. */
  static final String DYNAMIC_PAGE_ID_PARAM = "__o3dpid";

  /** Page ID of the host page for dynamic display phases. */
  static final String DYNAMIC_HOST_PAGE_ID = "DynamicUIMHost";

  /** Path suffix which indicates a dynamic display page. */
  private final static String DISPLAY_PHASE_SUFFIX = "Page";
  /**
   * Path suffix which indicates a dynamic action phase.
   */
  private final static String ACTION_PHASE_SUFFIX = "Action";

  /**
   * paths for the CDEJ module.
   */
  private final static Map<String, Boolean> CDEJ_PATHS = new HashMap<String, Boolean>();
  static {
    // Only presence in this map matters. Paths listed here never get a static display mapping, so
    // they fall through to the configured Struts mappings.
    CDEJ_PATHS.put("/__o3ErrorPage", Boolean.TRUE);
  }

  /** Constructor. */
  public DynamicUIMRequestProcessor() {
    super();
  }

  /**
   * Tests for dynamic phase and processes the request.
   * <br>URL should have the format {LOCALE}/{PAGEID}{SUFFIX} where SUFFIX
   * indicates the phase and LOCALE indicates the requested locale.
   *
   * @see org.apache.struts.action.RequestProcessor#processMapping(javax.servlet.http.HttpServletRequest,
   *      javax.servlet.http.HttpServletResponse, java.lang.String)
   */
  @Override
  protected ActionMapping processMapping(final HttpServletRequest request,
    final HttpServletResponse response, final String path) throws IOException {

    ActionMapping resultMapping = null;
    String localPath = path;
    boolean uimDisplayPhase = false;
    boolean uimActionPhase = false;
    boolean uimFrameset = false;

    // The suffix tests use the full path, locale included. A path ending in "Frame" only has its
    // locale stripped and is then left to the configured mappings.
    uimDisplayPhase = path.endsWith(DISPLAY_PHASE_SUFFIX);
    uimActionPhase = path.endsWith(ACTION_PHASE_SUFFIX);
    uimFrameset = path.endsWith("Frame");
    final UserPreferences userPreferences =
      UserPreferencesFactory.getUserPreferences(request.getSession());

    Trace.debug(
      "norvora.util.client.control.DynamicUIMRequestProcessor.request",
      new String[] {localPath});

    try {

      /*
       * If the phase is display or action phase then strip off the locale
       * portion of the path. That is, convert request string
       * "/en/FooPage" to request string "/FooPage".
       */
      if (uimDisplayPhase || uimActionPhase || uimFrameset) {
        // Find the last '/' and remove everything before it.
        final int lastSlashIdx = path.lastIndexOf('/');
        // The slash is kept, e.g. "/en/FooPage" becomes "/FooPage", so getPageID still sees the
        // leading slash it requires. A path with no locale segment is unchanged.
        localPath = localPath.substring(lastSlashIdx);
      }

      // If this is a display phase request then process the Locale
      if (uimDisplayPhase) {
        // The locale must be reset first because the context and the model lookup below both read
        // it from the preferences. It is taken from the full path, since localPath no longer has
        // it. Action phases never change the locale.
        resetLocaleForDisplayPhase(path, userPreferences);

        // The page ID names the page whose properties the display context holds.
        request.setAttribute("__o3pageID", getPageID(localPath));
        // Set up the display phase context with the user's locale and the
        // default time zone.
        PlugInUtils.setDisplayPhaseContext(request, null, userPreferences
          .getLocale(), TimeZone.getDefault());

        Trace.debug("norvora.util.client.control.DynamicUIMRequestProcessor."
          + "display");

        resultMapping =
          getDynamicDisplayPhaseMapping(request, localPath, userPreferences
            .getLocale());
      } else if (uimActionPhase) {

        Trace.debug("norvora.util.client.control.DynamicUIMRequestProcessor."
          + "action");
        resultMapping =
          getDynamicActionPhaseMapping(request, localPath, userPreferences
            .getLocale());
      }

    } catch (final ClientException e) {
      Trace.debug(
        "norvora.util.client.control.DynamicUIMRequestProcessor.request.two",
        new String[] {localPath});
      if (Trace.isOn()) {
        e.printStackTrace(System.out);
      }
      // processMapping may only throw IOException, so the client error is carried as its cause.
      final IOException ioException =
        new IOException(this.getClass().getName());
      ioException.initCause(e);
      throw ioException;
    }

    // If a display phase page is not dynamic, not a CDEJ page and not a
    // frameset then handle it as a static page.
    if (uimDisplayPhase && (resultMapping == null)
      && !isCDEJPath(localPath)) {
      // A page ID registered as a forward of "/__o3FramesetPages" is a frameset page. Its mapping
      // stays null so the configured mappings handle it.
      boolean isFrameset = false;
      final ActionConfig actionConfig =
        moduleConfig.findActionConfig("/__o3FramesetPages");
      if (actionConfig != null
        && actionConfig.findForwardConfig(getPageID(localPath)) != null) {
        isFrameset = true;
      }
      if (!isFrameset) {
        resultMapping = getStaticDisplayPhaseMapping(request, localPath);
      }
    }
    // Do normal processing if not dynamic or static.
    if (resultMapping == null) {
      Trace
        .debug("norvora.util.client.control.DynamicUIMRequestProcessor.dynamic");
      // For display, action and frame requests the locale-stripped path is looked up, so
      // configured mappings are declared without a locale.
      resultMapping = super.processMapping(request, response, localPath);
      if (resultMapping == null) {
        Trace
          .debug("norvora.util.client.control.DynamicUIMRequestProcessor.result");
      }
    }

    if (resultMapping != null) {
      Trace.debug(
        "norvora.util.client.control.DynamicUIMRequestProcessor.mapping",
        new String[] {resultMapping.getClass().getName()});
      Trace.debug(
        "norvora.util.client.control.DynamicUIMRequestProcessor.page",
        new String[] {resultMapping.getPath(), resultMapping.getForward()});
      Trace
        .debug(
          "norvora.util.client.control.DynamicUIMRequestProcessor.action.two",
          new String[] {resultMapping.getPath(), resultMapping.getType()});
    }

    return resultMapping;
  }

  /**
   * Checks whether the path belongs to the CDEJ module.
   *
   * @param localPath The request path without the locale.
   * @return True if the path is a CDEJ path; false otherwise.
   */
  private boolean isCDEJPath(final String localPath) {
    return CDEJ_PATHS.get(localPath) != null;
  }

  /**
   * Extracts the locale from the path and updates the user preferences.
   *
   * If the supplied path contains a 2nd slash then the text between the first
   * and second slash is taken as the locale, e.g. "/fr/TestPage". If it is a
   * valid locale different from the current one, it becomes the user's locale.
   *
   * @param path
   *          The path for the forward or request URL.
   * @param userPreferences
   *          The preferences of the current user.
   */
  private void resetLocaleForDisplayPhase(final String path,
    final UserPreferences userPreferences) {
    // The search starts at index 1 to skip the leading slash. "/fr/TestPage" gives index 3 and
    // locale "fr", while "/TestPage" gives -1 and leaves the locale alone.
    final int secondSlashIdx = path.indexOf('/', 1);
    if (secondSlashIdx > -1) {
      // Extract the locale string from the request path.
      final String urlLocale = path.substring(1, secondSlashIdx);
      // replace the current locale with the locale
      // in the URL if it is different
      if (!userPreferences.getLocale().toString().equals(urlLocale)) {
        // The comparison uses the Locale.toString form, e.g. "en_US". A string that is not a valid
        // locale is ignored rather than rejected.
        if (LocaleUtils.isValidLocale(urlLocale)) {
          final Locale newLocale = CDEJResources.parseLocale(urlLocale);
          userPreferences.setLocale(newLocale);
        }
      }
    }
  }

  /**
   * Get the ActionMapping for the given static display phase page.
   *
   * <p>Creates a mapping with the path URI and a forward to the page's JSP,
   * located in a directory named after the first 4 characters of the page ID
   * in lower case.</p>
   *
   * @param request The request context.
   * @param path The URI path to process.
   * @return ActionMapping mapping for the given static display phase, or null if the path names
   *         no page.
   */
  private ActionMapping getStaticDisplayPhaseMapping(
    final HttpServletRequest request, final String path) {

    final ActionMapping staticMapping = new ActionMapping();

    final String pageID = getPageID(path);
    if (pageID == null) {
      return null;
    }

    // The jsps are laid out in directories based on the first 4 characters
    // of the page ID in lower case.
    final int prefixLength = Math.min(pageID.length(), 4);
    // Example: "/Person_homePage" gives page ID "Person_home", directory "pers" and forward
    // "/jsps/pers/Person_home.jspx". IDs shorter than four characters use the whole ID as the
    // directory.
    final String dir = pageID.substring(0, prefixLength).toLowerCase();

    // The directory is lower case; the file name keeps the page ID's case.
    final String forward = "/jsps/" + dir.toLowerCase() + "/" + pageID + ".jspx";

    // This mapping is built per request rather than found in the module config. It is therefore
    // stored under the Struts mapping key by hand, as the framework does for configured mappings.
    staticMapping.setPath(path);
    staticMapping.setForward(forward);
    request.setAttribute("org.apache.struts.action.mapping.instance",
      staticMapping);
    return staticMapping;
  }


  /**
   * Get the ActionMapping for the given display phase method.
   *
   * <p>Creates a mapping with the path URI and a forward derived from the
   * mapping for the dynamic host page, which is expected to point to the
   * generic host JSP for the dynamic rendition of all pages' display phase
   * methods.</p>
   *
   * @param request The request from the web server.
   * @param path The URI path to process.
   * @param locale The UIM locale.
   * @return ActionMapping mapping for the given UIM dynamic display phase.
   * @throws ClientException if the host page mapping is not defined.
   */
  protected ActionMapping getDynamicDisplayPhaseMapping(
    final HttpServletRequest request, final String path, final Locale locale)
      throws ClientException {

    // A dynamic mapping is made only when the cached model for this page and locale has a main
    // display component model. Otherwise null is returned and processMapping tries a static one.
    final String dynamicPageID = getPageID(path);
    ActionMapping dynamicMapping = null;

    // is the UIM file in the model interface cache
    if (pageExistsInCache(dynamicPageID, CMID.DISPLAY_MAIN, locale)) {
      // Dynamic display phases share a common host page, whose mapping is
      // defined in the struts config.
      final ActionMapping hostMapping =
        (ActionMapping) moduleConfig.findActionConfig("/"
          + DYNAMIC_HOST_PAGE_ID + "Page");
      // A missing host mapping affects every dynamic page, so it is raised as an error rather than
      // falling back to a static page.
      if (hostMapping == null) {
        throw new ClientException(-132000,
          this.getClass().getName());
      }
      // Create the runtime mapping.
      dynamicMapping = createDynamicDisplayPhaseMapping(dynamicPageID, path,
        hostMapping);
      // Associate it with the request.
      request.setAttribute("org.apache.struts.action.mapping.instance",
        dynamicMapping);
    }
    // Return the dynamic display phase mapping.
    return dynamicMapping;
  }

  /**
   * Returns the action mapping for the given UIM action phase method.
   *
   * @param request The request from the web server.
   * @param path    The supplied URI.
   * @param locale  The UIM locale.
   * @return ActionMapping for UIM dynamic action phase method.
   * @throws ClientException if the mapping cannot be created.
   */
  protected ActionMapping getDynamicActionPhaseMapping(
    final HttpServletRequest request, final String path, final Locale locale)
      throws ClientException {

    ActionMapping dynamicMapping = null;
    final String dynamicPageID = getPageID(path);

    // Only a cached model with an action component model qualifies. The page ID reaches
    // DynamicUIMAction as a request attribute, whereas display phases pass it in the forward's
    // query string.
    if (pageExistsInCache(dynamicPageID, CMID.ACTION, locale)) {
      // Create the runtime mapping.
      dynamicMapping = new ActionMapping();

      dynamicMapping.setPath(path);
      dynamicMapping.setType(DynamicUIMAction.class.getName());
      // findForward falls back to the module's global forwards (CLOSING).
      dynamicMapping.setModuleConfig(moduleConfig);

      request.setAttribute(DYNAMIC_PAGE_ID_PARAM, dynamicPageID);

      // Associate it with the request.
      request.setAttribute("org.apache.struts.action.mapping.instance",
        dynamicMapping);
    }
    return dynamicMapping;
  }

  /**
   * Answers the true if the page is found in the cache.
   *
   * @param pageID The page id.
   * @param modelID The ID of the model which must be found.
   * @param locale The UIM locale.
   * @return True if page exists; false otherwise.
   */
  protected static boolean pageExistsInCache(final String pageID,
    final CMID modelID, final Locale locale) {

    final ComponentModelCache cache = ComponentModelCache.getInstance();
    boolean pageInCache = false;

    // Try to look up the page. A failure is expected when the page is not
    // a UIM page, so it is treated as not found.
    PIM model;
    // Any lookup failure counts as not in the cache, so a non-UIM page falls through to the other
    // mappings instead of failing the request.
    try {
      model = cache.getModel(new ComponentModelCacheKey(pageID, locale));
    } catch (final ClientException e) {
      model = null;
    }
    if (model != null && model.getComponentModel(modelID) != null) {
      pageInCache = true;
    }

    return pageInCache;
  }

  /**
   * Creates the display phase action mapping fo the UIM dynamic display phase.
   *
   * @param dynamicPageID
   *          The UIM page ID.
   * @param path
   *          The URI path.
   * @param hostMapping
   *          The mapping of the dynamic host page.
   * @return ActionMapping for the UIM dynamic display phase.
   */
  protected ActionMapping createDynamicDisplayPhaseMapping(
    final String dynamicPageID, final String path,
    final ActionMapping hostMapping) {

    // Create the host page forward; e.g., "/jsp/dynamic.jsp?param=foo".
    final StringBuilder hostForward = new StringBuilder(100);
    // A new mapping is built per request, so the shared host mapping is never changed.
    final ActionMapping dynamicMapping = new ActionMapping();
    hostForward.append(hostMapping.getForward());
    // Example: forward "/jsp/dynamic.jsp" becomes "/jsp/dynamic.jsp?__o3dpid=Person_home", and
    // "/jsp/dynamic.jsp?param=foo" becomes "/jsp/dynamic.jsp?param=foo&__o3dpid=Person_home". The
    // page ID is appended as is, without URL encoding.
    if (hostForward.indexOf("?") == -1) {
      hostForward.append('?');
    } else {
      hostForward.append('&');
    }
    // Add the dynamic page id ...
    hostForward.append(DYNAMIC_PAGE_ID_PARAM).append('=')
      .append(dynamicPageID);


    dynamicMapping.setPath(path);
    dynamicMapping.setForward(hostForward.toString());
    // Return the dynamic display phase mapping.
    return dynamicMapping;
  }

  /**
   * Get the UIM page ID from the request path.
   *
   * @param path The UIM page path.
   * @return String page id.
   */
  protected String getPageID(final String path) {

    // Expects a locale-stripped path: "/FooPage" and "/FooAction" both give "Foo", but
    // "/en/FooPage" would give "en/Foo". Returns null for a null path, a path without a leading
    // slash, a path with neither suffix, or a bare "/Page" or "/Action".
    String pageID = null;
    if (path != null && path.startsWith("/")) {
      if (path.endsWith(DISPLAY_PHASE_SUFFIX)) {
        pageID = path.substring(1, path.length() - DISPLAY_PHASE_SUFFIX.length());
      } else if (path.endsWith(ACTION_PHASE_SUFFIX)) {
        pageID = path.substring(1, path.length() - ACTION_PHASE_SUFFIX.length());
      }
      if (pageID != null && pageID.length() == 0) {
        pageID = null;
      }
    }
    return pageID;
  }
}
