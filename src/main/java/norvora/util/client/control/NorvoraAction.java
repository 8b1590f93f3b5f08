package norvora.util.client.control;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.codetable.CodeTableRepository;
import norvora.omega3.request.RequestException;
import norvora.omega3.request.RequestHandler;
import norvora.omega3.request.RequestHandlerFactory;
import norvora.omega3.request.RequestItem;
import norvora.omega3.request.RequestUtils;
import norvora.omega3.request.RulesSimDataRequestItem;
import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.taglib.message.Omega3Messages;
import norvora.omega3.texthelper.TextHelper;
import norvora.omega3.texthelper.TextHelperUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.omega3.util.TokenHandler;
import norvora.util.client.ClientException;
import norvora.util.client.application.CacheInvalidationHelper;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.control.postprocess.PostProcessActionExecutor;
import norvora.util.client.domain.util.ClientDomains;
import norvora.util.client.model.DataAccessorContext;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.internal.DefaultBOPIContext;
import norvora.util.client.model.internal.DefaultDataAccessorContext;
import norvora.util.client.model.internal.DefaultDomainsContext;
import norvora.util.client.model.internal.DefaultRequestHandlerContext;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.PlugInUtils;
import norvora.util.common.JDEException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * NorvoraAction provides common functionality used by subclasses.
 * 
 */
public abstract class NorvoraAction extends Action {

  // ___________________________________________________________________________
  /**
   * Forward name for doing loopback.
   */
  protected static final String LOOP = "doLoopback";

  // ___________________________________________________________________________
  /**
   * Forward name for doing failure.
   */
  protected static final String FAIL = "doFailure";

  // ___________________________________________________________________________
  /**
   * Forward name for doing display summary.
   */
  protected static final String SUMMARY = "MOD";

  /**
   * The userPreferences of the request being executed (Struts shares one
   * action instance among all requests, so each thread keeps its own).
   */
  private final ThreadLocal<UserPreferences> userPreferences = new ThreadLocal<>();

  /**
   * The <code>rawActionIdProperties</code> holds information about the action
   * property (constantField in server interface) in a Map whose key is the
   * BOPI instance name. It is kept per thread and emptied at the start of each
   * request.
   */
  private final ThreadLocal<Map<String, String>> rawActionIdProperties =
    ThreadLocal.withInitial(HashMap::new);

  private DomainsContext domainsContext;

  private DataAccessorContext daContext;

  // ___________________________________________________________________________
  /**
   * Set up and then execute a given commands.
   * 
   * @param mapping The ActionMapping used to select this instance.
   * @param form The ActionForm bean for this request (if any).
   * @param request The HTTP request we are processing.
   * @param response The HTTP response we are creating.
   * 
   * @return returns an ActionForward representing the next page to display.
   * 
   * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
   * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse)
   */
  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
            throws Exception {

    Omega3Messages.clear(2, request.getSession());

    UserPreferences prefs = UserPreferencesFactory
      .getUserPreferences(request.getSession());
    setUserPreferences(prefs);
    rawActionIdProperties.remove();

    // Execute the command
    ActionForward forward = subExecute(mapping, request);

    if (forward != null && forward.getRedirect()) {
      // The new ActionForward is a redirect. We need to make a copy of the
      // returned
      ActionForward copy = new ActionForward();

      String path = forward.getPath();
      String delimiter = "";
      if (path != null) {
        if (!path.startsWith("/")) {
          delimiter = "/";
        }
        // Replace or insert the session's user name info in a redirect path
        path = RequestUtils.replaceOrAddURLHashToken(path,
          (String) request.getSession().getAttribute(
            "secureURLsUsernameInfo"));

        // Duplicate the original path and then specify explicitly the correct
        // jsp path in the URL
        copy.setPath("/" + prefs.getLocale() + delimiter + path);
      }

      // Finish duplicating the original ActionForward
      copy.setName(forward.getName());
      copy.setRedirect(forward.getRedirect());
      copy.setModule(forward.getModule());

      forward = copy;
    }

    // Get a request handler to start the post-process chain
    RequestHandler requestHandler = init(request);

    // Execute the <code>PostProcessAction</code> chain
    forward = PostProcessActionExecutor.executeChain(forward, requestHandler,
      request, response);

    return forward;
  }

  // ___________________________________________________________________________
  /**
   * Subclasses define specialized processing
   * 
   * @param mapping The ActionMapping used to select this instance.
   * @param request The HTTP request we are processing.
   * @return returns an ActionForward representing the next page to display.
   * 
   * @throws Exception
   */
  protected abstract ActionForward subExecute(ActionMapping mapping,
      HttpServletRequest request) throws Exception;

  // ___________________________________________________________________________
  /**
   * Gets a RequestHandler from the HttpServletRequest. In addition it sets the
   * UserPreferences attribute.
   * 
   * @param request The HTTP request we are processing.
   * @param checkSyncToken flag indicating whether or not the synchronizer token
   * should be checked
   * @return the requestHandler
   * @throws Exception
   */
  protected RequestHandler init(HttpServletRequest request,
      boolean checkSyncToken) throws Exception {

    // Set the USERPREFERENCES attribute.
    setUserPreferences(UserPreferencesFactory.getUserPreferences(request
      .getSession()));

    // Check the synchronizer token to verify its validity
    if (checkSyncToken && !TokenHandler.isTokenValid(request)) {
      request.setAttribute("norvora.synch.error", "true");
      /*
       * Invalid token ...
       */
      throw new RequestException(-117507);
    }

    return RequestHandlerFactory.getRequestHandler(request);
  }

  // ___________________________________________________________________________
  /**
   * Gets a RequestHandler from the HttpServletRequest. In addition it sets the
   * UserPreferences attribute.
   * 
   * @param request The HTTP request we are processing.
   * @return the requestHandler
   * @throws Exception
   */
  protected RequestHandler init(HttpServletRequest request) throws Exception {
    return init(request, false);
  }

  // ___________________________________________________________________________
  /**
   * Initialises and places all the BOPIs that are being passed through the
   * request into an action phase context map that can then be referenced from a
   * phase object.
   * 
   * @param beans the internal BOPIs to be initialized for action phase
   * context.
   * @param request the HTTP request used to set the context attribute on
   */
  protected void initBOPIs(Object[][] beans, HttpServletRequest request) {

    Map<String, InternalBOPI> bopis = new HashMap<>();

    InternalBOPI bean;

    for (int i = 0; i < beans.length; i++) {
      bean = (InternalBOPI) beans[i][0];
      bean.setInstanceName((String) (beans[i][1]));
      bean.setUserPreferences(getUserPreferences());
      bopis.put(bean.getInstanceName(), bean);
    }

    PlugInUtils.setActionPhaseContext(request, bopis, getUserPreferences()
      .getLocale(), getUserPreferences().getTimeZone());
  }

  // ___________________________________________________________________________
  /**
   * Passes the request items through to the server to perform the phases.
   * 
   * @param beans the BOPIs that are to be invoked.
   * @param handler the requestHandler.
   * 
   * @throws Exception
   */
  protected void invokeBOPIs(Object[][] beans, RequestHandler handler)
    throws Exception {

    int i;

    Map<String, InternalBOPI> bopis = new HashMap<>();

    initializeTHListProperties(beans, handler);

    /*
     * Set the fields on all the text helpers and prepare the
     * phase-to-text-helper map.
     */
    for (i = 0; i < beans.length; i++) {
      if (handler.isFramedRequest()) {
        // Perform validation of optional/fixed etc. fields
        ((TextHelper) beans[i][0]).setOptionalValidation(handler);
      }

      handler.setTextHelperFields((TextHelper) beans[i][0]);

      populateActionIdentifierField((TextHelper) beans[i][0], handler);

      bopis.put((String) beans[i][1], (InternalBOPI) beans[i][0]);
    }

    /*
     * Invoke the requests on the server, cache all the phase files.
     */
    if (beans.length > 0) {
      DefaultRequestHandlerContext context = new DefaultRequestHandlerContext(
        new DefaultBOPIContext(bopis), handler.getRequestItems());
      NGRequestHandler.handleRequest(context, getDomainsContext(),
        getDataAccessorContext());
    }

    /*
     * The text helpers request for post-call functionality.
     */
    for (i = 0; i < beans.length; i++) {
      ((TextHelper) beans[i][0]).callServer();
    }
  }

  // ___________________________________________________________________________
  /**
   * Iterate through the RequestHandler's request items, find those of the form
   * __o3initLs and set the appropriate TextHelper list properties from the
   * request items that are found.
   * 
   * @param beans the TextHelper beans from the InternalBOPI.call() method.
   * @param handler the RequestHandler.
   * @throws Exception generic exception.
   */
  protected void initializeTHListProperties(Object[][] beans,
      RequestHandler handler) throws Exception {

    Map<String, RequestItem> requestItems = handler.getRequestItems();

    for (int i = 0; i < beans.length; i++) {
      InternalBOPI internalBOPI = (InternalBOPI) beans[i][0];

      TextHelper textHelper = (TextHelper) beans[i][0];

      for (Map.Entry<String, RequestItem> entry : requestItems.entrySet()) {
        String requestItemId = entry.getKey();

        if (requestItemId.startsWith(new DefaultPath(
          new String[] { "__o3initLs" }).toString())
            && new DefaultPath(new String[] { requestItemId }).getStep(1)
              .toString().equals(internalBOPI.getInstanceName())) {
          try {
            int propertyIndex = internalBOPI.getPropertyIndex(new DefaultPath(
              new String[] { requestItemId }).getStep(2).toString());
            int listId = ((InternalBOPI) beans[i][0]).getPropertyInfo(
              propertyIndex).getListID();
            int listSize = Integer.valueOf(requestItems.get(requestItemId)
              .getValue());

            TextHelperUtils.initTextHelperListProps(textHelper, listId,
              listSize);
          } catch (NumberFormatException e) {
            // Generate a RequestException with the appropriate error string
            throw new RequestException(-117505,
              new String[] { requestItemId });
          } catch (ClientException e) {
            // Generate a RequestException with the appropriate error string
            throw new RequestException(-117505,
              new String[] { requestItemId });
          }
        }
      }
    }
  }

  // ___________________________________________________________________________
  /**
   * Populate a BOPI's action identifier property with the corresponding action
   * identifier value
   * 
   * @param helper - A BOPI's text helper object
   * @param requestHandler - the request handler
   * @throws DataAccessException
   */
  private void populateActionIdentifierField(TextHelper helper,
      RequestHandler requestHandler) throws DataAccessException {

    String instanceName = helper.getInstanceName();
    String fieldName = rawActionIdProperties.get().get(instanceName);

    if (fieldName != null) {
      Path path = ClientPaths.BOPI_PATH.extendPath(new String[] {
          instanceName, fieldName });
      getDataAccessorContext().getDataAccessor().set(path,
        getAction(requestHandler));
    }

  }

  // ___________________________________________________________________________
  /**
   * Populate a BOPI's 'not-mapped-to-constant-field' property with its server
   * constant value
   * 
   * @param helper - A BOPI's text helper object
   * @param fieldName - The field name
   * @param value - The field's value
   * @throws DataAccessException
   */
  protected void setConstantField(TextHelper helper, String fieldName,
      String value) throws DataAccessException {

    String instanceName = helper.getInstanceName();

    if (fieldName != null) {
      Path path = ClientPaths.BOPI_PATH.extendPath(new String[] {
          instanceName, fieldName });
      getDataAccessorContext().getDataAccessor().set(path, value);
    }

  }

  // ___________________________________________________________________________
  /**
   * Add action id property for a given bean name
   * 
   * @param beanName The name of the BOPI instance.
   * @param propName The name of the action identifier property.
   */
  protected void addActIdProp(String beanName, String propName) {
    rawActionIdProperties.get().put(beanName, propName);
  }

  protected Map<String, String> getActIDProp() {
    return rawActionIdProperties.get();
  }

  /* Utility methods */

  // ___________________________________________________________________________
  /**
   * Get the path url string from the action forward
   * 
   * @param actionForward The action forward.
   * @return The path url string.
   */
  protected StringBuffer getPath(ActionForward actionForward) {
    String path = actionForward.getPath();
    return new StringBuffer(path.length() + 200).append(path);
  }

  // ___________________________________________________________________________
  /**
   * Given an action, return the parameter string. If there is no affiliated
   * parameter, it will return null.
   * 
   * @param handler The request handler.
   * @return the parameter string for a given action.
   */
  protected String getAction(RequestHandler handler) {
    RequestItem item = handler.getRequestItem("__o3btn");
    if (item == null) {
      return null;
    } else {
      return item.getValue();
    }
  }

  // _______________________________________________________________________
  /**
   * To get the value of a specific request item
   * 
   * @param name the name of the request item
   * @param handler the request handler
   * @return the value of the request item
   */
  protected String getParam(String name, RequestHandler handler) {
    return (handler.getRequestItem(name).getValue());
  }

  // _______________________________________________________________________
  /**
   * Escape the value of the request item with the URL format.
   * 
   * @param url a value of the request item
   * @return an escaped string representing the url in URL format
   * @throws RequestException
   */
  protected String escapeURL(String url) throws RequestException {
    return RequestUtils.escapeURL(url);
  }

  // _______________________________________________________________________
  /**
   * To determine if this request is for a rules simulation screen
   * 
   * @param handler the request handler
   * @return true if the request contains a rules simulator request item
   *         otherwise false.
   */
  protected boolean hasRulesSimulationWidget(RequestHandler handler) {
    return handler.contains(RulesSimDataRequestItem.class);
  }

  /**
   * To save the return path url string to rpu
   * 
   * @param path The url string
   * @param handler The request handler
   * @param request The request need to handle
   * @throws ClientException
   * 
   */
  protected void addRPU(StringBuffer path, RequestHandler handler,
      HttpServletRequest request) throws ClientException {
    RequestItem item = handler.getRequestItem("__o3rpu");
    if (item != null) {
      if (request == null) {
        appendToPath(path, "__o3rpu", item.getValue());
      } else {
        request.setAttribute("attr.__o3rpu", item.getValue());
      }
    } else {
      throw new ClientException(-117514);
    }
  }

  // ___________________________________________________________________________
  /**
   * Append a value to the request item
   * 
   * @param path The url string
   * @param name The request item name
   * @param value The value of the request item
   **/
  protected static void appendToPath(StringBuffer path, String name,
      String value) {
    int length = path.length();

    char lastChar = (length > 0) ? path.charAt(length - 1) : 0xFFFF;
    if (lastChar != '?' && lastChar != '&') {
      if (path.indexOf("?") > -1) {
        path.append("&");
      } else {
        path.append("?");
      }
    }
    path.append(name).append("=").append(RequestUtils.escapeURL(value));
  }

  // ___________________________________________________________________________
  /**
   * Get the ActionForward based on rpu
   * 
   * @param handler The requestItem
   * @param mapping The actionMapping
   * @return An actionForward
   */
  protected ActionForward getRPUActionForward(RequestHandler handler,
      ActionMapping mapping) {
    String rpuValue = "";
    ActionForward url = null;

    RequestItem item = handler.getRequestItem("__o3rpu");
    if (item != null) {
      rpuValue = item.getValue();
      if (rpuValue != null && !rpuValue.equals("")) {
        url = new ActionForward(rpuValue, true);
      } else {
        url = mapping.findForward("CLOSING");
      }
    } else {
      url = mapping.findForward("CLOSING");
    }

    return url;
  }

  // ___________________________________________________________________________
  /**
   * Get a new ActionForward based on the original action forward
   * 
   * @param actionForward The original action forward.
   * @param path The path string
   * @return Return a new ActionForward object from the original action forward.
   */
  protected ActionForward getAF(ActionForward actionForward, StringBuffer path) {
    return new ActionForward(actionForward.getName(), path.toString(),
      actionForward.getRedirect());
  }

  // ___________________________________________________________________________
  /**
   * Get the "MOD" path ActionForward if the current page is a "SUM" page
   * 
   * @param actionName current action name (not RPU)
   * @param map the ActionMapping for target page
   * @return An ActionForward for "MOD" with "o3exit" parameter pointed to
   * current page.
   * @throws RequestException
   */
  protected ActionForward getSummaryAction(String actionName,
      ActionMapping map) throws RequestException {

    // Get the MOD page, so that it is a redirect to "MOD"
    ActionForward targetRoute = map.findForward(SUMMARY);

    StringBuffer path = new StringBuffer(targetRoute.getPath());
    ActionForward wrappedAction = map.findForward(actionName.substring(0,
      actionName.lastIndexOf("SUM")));
    appendToPath(path, "o3exit", wrappedAction.getPath());
    return getAF(targetRoute, path);
  }

  // ___________________________________________________________________________
  /**
   * To save the return path default url string to cpu.
   * 
   * @param path The url string
   * @param handler The request handler
   * @param request The request need to handle
   * @throws ClientException
   */
  protected void addCPU(StringBuffer path, RequestHandler handler,
      HttpServletRequest request) throws ClientException {
    RequestItem item = handler.getRequestItem("__o3cpu");
    if (item != null) {
      if (request == null) {
        appendToPath(path, "__o3rpu", item.getValue());
      } else {
        request.setAttribute("attr.__o3rpu", item.getValue());
      }
    } else {
      throw new ClientException(-117514);
    }
  }

  // ___________________________________________________________________________
  /**
   * To save the structure value to the request item.
   * 
   * @param path The url string
   * @param handler The request handler
   */
  public static void addFI(StringBuffer path, RequestHandler handler) {
    addFI(path, handler, null);
  }

  // ___________________________________________________________________________
  /**
   * To save the structure value to the request item
   * 
   * @param path The url string
   * @param handler The request handler
   */
  public static void addFI(StringBuffer path, RequestHandler handler,
      HttpServletRequest request) {
    RequestItem item = handler.getRequestItem("o3frame");
    if (item != null) {
      addIndicator(path, "o3frame", item.getValue(), request);
      // If there is a modalprev, load up that too.
      // Add modal prev id to dynamic context
      RequestItem modalItem = handler
        .getRequestItem("o3modalprev");
      if (modalItem != null) {
        addIndicator(path, "o3modalprev",
          modalItem.getValue(), request);
      }
    }
    // Add previous id to dynamic context
    RequestItem previousIdItem = handler
      .getRequestItem("o3prv");
    if (previousIdItem != null) {
      addIndicator(path, "o3prv",
        previousIdItem.getValue(), request);
    }
  }

  // ___________________________________________________________________________
  /**
   * Add Indicator and its value to the request item or request object.
   * 
   * @param path
   * @param indicator
   * @param value
   */
  private static void addIndicator(StringBuffer path, String indicator,
      String value, HttpServletRequest request) {
    // Only add if it's not already there.
    if ((path.indexOf("?" + indicator) == -1)
        && (path.indexOf("&" + indicator) == -1)
        && (path.indexOf("&amp;" + indicator) == -1)) {
      if (request == null) {
        appendToPath(path, indicator, value);
      } else {
        request.setAttribute("attr." + indicator, value);
      }
    }
  }

  // ___________________________________________________________________________
  /**
   * Clear the cache of code tables.
   */
  protected void clearCodeTableCache() {
    CodeTableRepository.getInstance().clearCache();
  }

  // ___________________________________________________________________________
  /**
   * Clear the cache of resources.
   */
  protected void clearResourceCache() {

    CacheInvalidationHelper.invalidateAllNoJMS();
  }

  // ___________________________________________________________________________
  /**
   * Clear the cache of tab configurations.
   */
  protected void clearTabConfigCache() {

    CacheInvalidationHelper.invalidateAllNoJMS();
  }

  // ___________________________________________________________________________
  /**
   * Throw a RequestException for unknown actions.
   * 
   * @param action The unknown action name
   * @throws RequestException The exception with the unknown action name.
   */
  protected void badAction(String action) throws RequestException {
    throw new RequestException(-117508,
      new String[] { action });
  }

  // ___________________________________________________________________________
  /**
   * Interpet an error.
   * 
   * @param e - The JDEException encountered
   * @param request - The HTTP request we are processing.
   * @param mapping - The ActionMapping used to select this instance.
   * 
   * @return An ErrorForward corresponding to the error.
   */
  protected ActionForward error(JDEException e, HttpServletRequest request,
      ActionMapping mapping) {
    try {

      Omega3Messages.addMessages(e, getUserPreferences().getLocale(),
        2, request.getSession());

      if (e instanceof Omega3ServerException
        && ((Omega3ServerException) e).isApplicationRuntimeError()) {
      }

    } catch (RuntimeException e2) {
      return handleRuntimeException(e2, request);
    }
    return null;
  }

  // ___________________________________________________________________________
  /**
   * Add errors to the error or the user message stack.
   * 
   * @param bean - The InternalBOPI from which to get the errors / user messages
   * @param instanceName - The name of the BOPI instance
   * @param propertyName - The TextHelper property that holds the messages
   * @param request - The HTTP request
   * 
   * @throws ClientException
   */
  protected void info(InternalBOPI bean, String instanceName,
      String propertyName, HttpServletRequest request) throws ClientException {
    try {
      Omega3Messages.addMessages(
        (String[]) bean.getRawProperties(bean.getPropertyIndex(propertyName)),
        instanceName, getUserPreferences().getLocale(),
        2, request.getSession());
    } catch (RuntimeException e2) {
      handleRuntimeException(e2, request);
    }
  }

  // ___________________________________________________________________________
  /**
   * Interpet a runtime exception, converting it to an error if it is related to
   * a JDEException. If another error occurs, the exception is propagated.
   * 
   * @param e The runtime exception encountered
   * @param request The HTTP request we are processing.
   * @return An ErrorForward corresponding to the error.
   */
  protected ActionForward handleRuntimeException(RuntimeException e,
      HttpServletRequest request) {

    // Is the cause a JDEException ?
    if (e.getCause() != null && e.getCause() instanceof JDEException) {
      Omega3Messages.addMessages((JDEException) e.getCause(),
        getUserPreferences().getLocale(), 2,
        request.getSession());
      return null;
    }

    // Propagate the exception to the handler in the web.xml file
    throw e;
  }

  /**
   * @return the userPreferences
   */
  protected UserPreferences getUserPreferences() {
    return userPreferences.get();
  }

  /**
   * @param userPreferences the userPreferences to set
   */
  protected void setUserPreferences(UserPreferences userPreferences) {
    this.userPreferences.set(userPreferences);
  }

  // ___________________________________________________________________________
  /**
   * Strips the suffix from the action name.
   * 
   * If the name ends in "NEXT", it is taken up to, but not including, this.
   * Otherwise, if it ends in "SUM", it is taken up to, but not including "SUM".
   * 
   * @return the action name with "NEXT" or "SUM" removed from the end.
   */
  protected String stripSuffix(String fullName) {

    String result = fullName;

    if (fullName.endsWith("NEXT")) {
      result = fullName.substring(0, fullName.lastIndexOf("NEXT"));
    } else if (fullName.endsWith("SUM")) {
      result = fullName.substring(0, fullName.lastIndexOf("SUM"));
    }

    return result;
  }

  /**
   * addContextParam attaches contextual information to URL
   * 
   * @param path
   *          StringBuffer target's URL
   * @param handler RequestHandler
   * @param request the HTTP request we are processing
   * @param dropError Boolean true if error bit is to be removed
   *          
   * @throws ClientException
   */
  protected void addContextParam(StringBuffer path, RequestHandler handler,
      HttpServletRequest request, boolean dropError) throws ClientException {

    RequestItem item = handler.getRequestItem("o3ctx");

    if (item != null) {
      ScreenContext sc = new ScreenContext();
      sc.set(item.getValue());
      if (dropError) {
        sc.clear(new int[] { 1 });
      }
      if (request == null) {
        ScreenContext.updateContext(path, sc.getValue(), false);
      } else {
        request.setAttribute("attr.o3ctx",
          sc.getValue());
      }
    }
  }

  protected DomainsContext getDomainsContext() {
    if (domainsContext == null) {
      domainsContext = new DefaultDomainsContext(ClientDomains.getInstance());
    }
    return domainsContext;
  }

  protected DataAccessorContext getDataAccessorContext() {
    if (daContext == null) {
      daContext = new DefaultDataAccessorContext(ClientDataAccessor.getInstance());
    }
    return this.daContext;
  }
}
