package norvora.util.client.control.postprocess;

import norvora.omega3.request.RequestHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * Abstract class used for post process actions
 * <br>
 * <br>
 * Extending should:
 * <ul>
 * <li>check against passed in parameters to decide if the action should
 *     execute</li>
 * <li>process then return a forward to post process action</li>
 * </ul>
 *
 */
public abstract class PostProcessAction {

  /**
   * Execute this post process action
   *
   * @param forward
   *          The intercepted Struts forward
   * @param request
   *          The current servlet request
   * @param response
   *          The current servlet response
   * @param requestHandler
   *          The current request handler
   * @return A Struts forward that should be used for post processing
   * @throws Exception
   *           If there was a problem processing
   */
  public final ActionForward execute(final ActionForward forward,
    final HttpServletRequest request, final HttpServletResponse response,
    final RequestHandler requestHandler) throws Exception {

    // When the action is skipped, the incoming forward is returned unchanged, so a skipped action
    // has no effect on the chain.
    ActionForward actionForward = forward;
    // shouldProcess returns a Boolean that is auto-unboxed here, so a null return throws
    // NullPointerException.
    if (shouldProcess(forward, request, requestHandler)) {
      // The result of process replaces the forward even when it is null. Later actions in the
      // chain then receive null.
      actionForward = process(forward, request, response);
    }
    return actionForward;
  }

  /**
   * Check against passed in parameters to decide if the action should execute
   *
   * @param forward
   *          The intercepted Struts forward
   * @param request
   *          The current servlet request
   * @param requestHandler
   *          the current request handler
   * @return TRUE if should process
   */
  protected abstract Boolean shouldProcess(ActionForward forward,
    HttpServletRequest request, RequestHandler requestHandler);

  /**
   * Process the action
   *
   * @param forward
   *          The intercepted Struts forward
   * @param request
   *          The current servlet request
   * @param response
   *          The current servlet response
   * @return A Struts forward that should be used according to the relevant
   *         inheriting class
   *
   * @throws Exception
   *           If there was a problem processing
   */
  protected abstract ActionForward process(ActionForward forward,
    HttpServletRequest request, HttpServletResponse response) throws Exception;

}
