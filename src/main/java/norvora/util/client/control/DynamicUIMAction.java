package norvora.util.client.control;

import norvora.omega3.ApplicationController;
import norvora.omega3.request.RequestException;
import norvora.omega3.request.RequestHandler;
import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.Trace;
import norvora.util.client.application.ComponentModelCache;
import norvora.util.client.application.ComponentModelCacheKey;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Link;
import norvora.util.common.JDEException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.pim.parser.CMID;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The DynamicUIMAction class executes response processing for the Dynamic View
 * Page. This includes the population of server interface input parameters with
 * data captured from the screen and the following of action links.
 */
public class DynamicUIMAction extends NorvoraAction {

  public DynamicUIMAction() {
    // do nothing
  }

  @Override
  public ActionForward subExecute(ActionMapping map,
    HttpServletRequest request) throws Exception {

    String pageID = null;
    RequestHandler rh = null;
    ActionForward af = null;
    Locale locale = null;
    UserPreferences userPreferences = UserPreferencesFactory
      .getUserPreferences(request.getSession());

    if (userPreferences != null) {
      locale = userPreferences.getLocale();
    }

    Trace.debug("norvora.util.client.control.DynamicUIMAction.handle",
      new String[] { map.getPath() });

    try {
      pageID = getDynamicPageID(request);
      rh = init(request, true);
      af = executeDynamicAction(request, rh,
        getActionModel(pageID, locale), getDataAccessorContext().getDataAccessor(), map);
    } catch (JDEException e) {
      af = selectFailureAF(rh, pageID, error(e, request, map));
    }

    return af;
  }

  /**
   * Get the Dynamic Page action model.
   * 
   * @param    pageID The dynamic page ID.
   * @param    locale     The locale from user preferences
   * @return   Container   The Dynamic Page action model.
   */
  Container getActionModel(final String pageID, final Locale locale)
    throws ClientException {

    ComponentModelCache cmc = ComponentModelCache.getInstance();
    return (Container) cmc.getModel(new ComponentModelCacheKey(pageID, locale))
      .getComponentModel(CMID.ACTION);
  }

  /**
   * Retrieves DynamicPageID from HttpServletRequest.
   * 
   * @param    request    The request.
   * @return   String     The page id.
   * @throws   RequestException
   */
  String getDynamicPageID(HttpServletRequest request) throws RequestException {
    String pageID = (String) request.getAttribute("__o3dpid");

    if (pageID == null || pageID.length() == 0) {
      throw new RequestException(-132000,
        new String[] { this.getClass().getName() });
    }
    return pageID;
  }

  ActionForward executeDynamicAction(HttpServletRequest request,
    RequestHandler requestHandler, Container actionModel,
    DataAccessor accessor, ActionMapping map) throws Exception {

    // Get the action control.
    Component actionControl = getActionControl(actionModel,
      getAction(requestHandler));

    // Get the dynamic BOPI's. Each element is an Object[] and consists of
    // two elements. First is an InternalBOPI and then a String instance name.
    Object[][] bopis = getDynamicBOPIs(actionModel);

    // Initialise the action phase context and then invoke the BOPI's on the
    // server.
    initBOPIs(bopis, request);
    invokeBOPIs(bopis, requestHandler);

    // Get the successful ActionForward. To create a temporary path we must
    // first create a copy of the actionForward and then set its path to a
    // valid URL and set the isRedirect to true.
    ActionForward af;
    StringBuffer path;

    // Check to see if we have any linkTarget's. If not then we can run down
    // the RPU path.
    // If we do have a linkTarget then we should go to that page.
    Link actionControlLink = actionControl.getLink();
    if (actionControlLink != null
        && actionControlLink.getLinkTarget() != null
        && !(actionControlLink.getLinkTarget().size() == 0)) {
      af = getSuccessAF(actionControl, accessor);
      path = getPath(af);
      // Retrieve the success forward's URL. Iterate through the
      // LinkParameter's adding each name value pair to the URL. The data
      // accessor is used to lookup the value.
      for (String paramName : actionControlLink.getParameterNames()) {
        String paramValue = accessor.get(actionControlLink
          .getParameter(paramName));
        appendToPath(path, paramName, paramValue);
      }
      addRPU(path, requestHandler, null);
      // No linkTarget so select the correct RPU path.
    } else {
      af = getRPUActionForward(requestHandler, map);
      path = getPath(af);
    }
    // Add the frame indicators after all appendToPath calls.
    addFI(path, requestHandler, null);
    // Set the screen context for the view page.
    addContextParam(path, requestHandler, null, true);

    // Get the success ActionForward.
    return getAF(af, path);
  }

  /**
   * Iterate through the page model looking to server-interface componentModels.
   * Use the componentModel parameters to find the BOPI and add them into an
   * array.
   * 
   * @param   model The Model that we are searching.
   * @return  The server-interface BOPI's
   */
  Object[][] getDynamicBOPIs(Container model) throws RequestException {
    List<Object[]> bopis = new ArrayList<>();
    String packagePrefix;
    // Get the package prefix from the configuration file.
    try {
      packagePrefix = ApplicationController
        .getConfigParameter("projectPackage");
    } catch (ClientException e) {
      throw new RequestException(-132000, e, new String[] { this
          .getClass().getName() });
    }

    for (Component c : model) {
      if ("server-interface".equals(c.getName())) {
        // Get the BOPI instance and place it within the object array.
        bopis.add(new Object[] {
          getBOPIInstance(c, packagePrefix),
          (c.getParameters()
            .get("norvora-util-duim::si-name")) });
        // Get the action id from the component and place into the actIDProp
        // map.
        addActIdProp(
          c.getParameters().get("norvora-util-duim::si-name"),
          c.getParameters()
            .get("norvora-util-duim::si-action-id-property"));
      }
    }
    return bopis.toArray(new Object[bopis.size()][]);
  }

  /**
   * Instantiate a generated text helper class and return it.
   * 
   * @param component Call implemented with generated TextHelper.
   * @param packagePrefix Prefix for class loading.
   * @return InternalBOPI BOPI instance.
   * @throws RequestException
   */
  InternalBOPI getBOPIInstance(Component component, String packagePrefix)
    throws RequestException {
    String ifName = component.getParameters().get(
      "norvora-util-duim::si-class");
    String opName = component.getParameters().get(
      "norvora-util-duim::si-operation");
    String className = packagePrefix + ".interfaces."
        + ifName + "Pkg." + ifName + "_" + opName
        + "_TH";

    try {
      return (InternalBOPI) Class.forName(className).newInstance();
    } catch (Exception e) {// undetermined error
      throw new RequestException(-132000, e, new String[] { this
          .getClass().getName() });
    }
  }

  /**
   * Returns the action control that corresponds to the supplied ID. If the
   * supplied action is null it returns the default action control.
   * 
   * @param model The Dynamic Page model.
   * @param actionID The action ID.
   * @return Component
   */
  Component getActionControl(Container model, String actionID)
    throws RequestException {
    Component actionControl = null;
    boolean first = true;

    for (Component c : model) {
      if (!"action-control".equals(c.getName())) {
        continue;
      }

      if (actionID != null) {
        if (actionID.equals(c.getID())) {
          actionControl = c;
        }
      } else {
        // Select the first action control as a fallback.
        if (first) {
          actionControl = c;
          first = false;
        }
        // Prefer the action control marked as the default.
        if ("true".equals((c.getParameters()
          .getWithDefault("DEFAULT")))) {
          actionControl = c;
          break;
        }
      }
    }
    // If we have not found an action control, then throw an error
    if (actionControl == null) {
      badAction(actionID);
    }
    return actionControl;
  }

  /**
   * Build the ActionForward. The ActionForward returned will have the name and
   * the path set. The name will be the ID of the action control. The path is
   * the URI of the action-control link target (for example
   * <code>/Person_homePage.do</code>).
   * 
   * @param actionControl The action control from the model
   * @param accessor A data accessor (not used for the link target).
   * @return An ActionForward for the page named in the action control link
   * element.
   * @throws DataAccessException
   */
  ActionForward getSuccessAF(Component actionControl,
    DataAccessor accessor) throws DataAccessException {
    ActionForward af = new ActionForward();
    String pageID = actionControl.getLink().getLinkTarget().toString()
      .substring(1);

    af.setName(actionControl.getID());
    af.setPath(getURIForPage(pageID, true));
    af.setRedirect(true);

    return af;
  }

  /**
   * Selects the ActionForward to handle errors.
   * 
   * @param requestHandler The request handler
   * @param pageID The page ID
   * @param errorAF An err.
   * @return An ActionForward with path to a failure page.
   */
  ActionForward selectFailureAF(RequestHandler requestHandler, String pageID,
    ActionForward errorAF) {
    ActionForward failureAF;
    StringBuffer path;

    if (errorAF == null && pageID != null) {
      failureAF = getFailureAF(pageID);
    } else {
      // An error ActionForward (ErrorForward) has been generated.
      failureAF = errorAF;
    }

    // If we have a failure ActionForward then we must add the framed-mode
    // and context to the path, which we can get from the request handler.
    if (failureAF != null) {
      path = getPath(failureAF);
      // Put relative addressing that "backs out of" the /servlet path.
      if (path.indexOf("/servlet") == 0) {
        path.insert(0, "/..");
      }
      if (requestHandler != null) {
        // Add the screen context.
        addFI(path, requestHandler);
        try {
          addContextParam(path, requestHandler, null, false);
        } catch (ClientException e) {
          // This should never happen.
        }
      } else {
        // Use a fresh screen context as we have no request information.
        ScreenContext screenContext = new ScreenContext();
        screenContext.clearLayout();
        screenContext.addContextBits(new int[] {
          4096 });
        ScreenContext.updateContext(path, screenContext.getValue(), false);
      }
      // Get the new ActionForward.
      failureAF = getAF(failureAF, path);
    }

    return failureAF;
  }

  /**
   * Creates the ActionForward to the failure page. The failure page will be the
   * generic Dynamic page, i.e <b>DynamicUIMHost.jspx</b> and needs to have the
   * invalid Dynamic page ID as a request attribute.
   * 
   * @param pageID The page ID
   * @return The ActionForward for the failure page.
   */
  ActionForward getFailureAF(String pageID) {
    ActionForward af = new ActionForward();
    String name = FAIL;

    String uriForPage = getURIForJSP("DynamicUIMHost") + "?"
        + "__o3dpid" + "=" + pageID;

    af.setName(name);
    af.setPath(uriForPage);
    af.setRedirect(false);

    return af;
  }

  // ___________________________________________________________________________
  /**
   * Returns the URI for a given page id. If this method is used to specify a
   * redirect (i.e. uri is not for the DynamicUIMHost jsp but is the uri of the
   * next jsp page in the workflow) then a page id ending in "Page.do" is
   * returned with a leading slash, for example <br>
   * <code>/ApplyNPage.do</code>. <br>
   * If this method is used to specify the URI of the Dynamic UIM host, this is
   * not a redirect and uri is returned will be <br>
   * <code>/jsps/dyna/DynamicUIMHost.jspx?__o3dpid=&ltpageid&gt<code>
   * 
   * @param pageID The page id
   * @param redirect true if a redirect uri is required
   * @return The URI for this page.
   */
  String getURIForPage(String pageID, boolean redirect) {
    String uri;

    if (redirect) {
      if (pageID.endsWith("Page.do")) {
        uri = "/" + pageID;
      } else {
        uri = pageID;
      }
    } else {
      uri = getURIForJSP("DynamicUIMHost")
          + "?" + "__o3dpid" + "=" + pageID;
    }

    return uri;
  }

  /**
   * @param pageID The page ID
   * @return The EJSP URI for this page.
   */
  String getURIForJSP(String pageID) {
    return "/jsps/"
        + pageID.substring(0, Math.min(pageID.length(),
          4)).toLowerCase()
        + "/" + pageID
        + ".jspx";
  }

}
