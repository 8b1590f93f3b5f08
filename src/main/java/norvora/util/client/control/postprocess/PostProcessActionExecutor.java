package norvora.util.client.control.postprocess;

import norvora.omega3.request.RequestHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * Executes all registered post process action chains.
 *
 */
public final class PostProcessActionExecutor {

  /**
   * Constructor to ensure this class is not initialised
   *
   */
  private PostProcessActionExecutor() {
    // do nothing
  }

  /**
   * Executes the chain of post process actions
   *
   * @param forward
   *          The intercepted Struts forward
   * @param requestHandler
   *          The current request handler
   * @param request
   *          The current servlet request
   * @param response
   *          The current servlet response
   * @return A Struts forward that should be used for post processing
   * @throws Exception
   *           If there was a problem processing
   */
  public static ActionForward executeChain(final ActionForward forward,
    final RequestHandler requestHandler, final HttpServletRequest request,
    final HttpServletResponse response) throws Exception {

    // With no registered factories, the intercepted forward is returned as is.
    ActionForward result = forward;

    // Actions run in enum declaration order, and each one receives the forward returned by the
    // previous action.
    for (final PostProcessActionFactory actionFactory : PostProcessActionFactory
      .values()) {
      result = actionFactory.getPostProcessAction().execute(result, request,
        response,requestHandler);
    }
    return result;
  }

}
