package norvora.util.client.control.postprocess;

import norvora.omega3.request.RequestHandler;
import norvora.omega3.request.RequestItem;
import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.jsp.JspUtil;
import norvora.util.client.page.PageUtils;
import norvora.util.common.util.JavaScriptEscaper;
import norvora.util.common.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * Post process action used when a page displayed in a modal dialog forwards
 * to a different page.
 * <br>
 * <br>
 * This action performs the following:
 * <ul>
 *    <li>Checks that the request has a modal screen context</li>
 *    <li>Checks that the previous modal page differs from the page being
 *        forwarded to</li>
 *    <li>Writes a page that initialises the forwarded page as a modal
 *        dialog</li>
 * </ul>
 *
 */
public class ModalDialogSubmitPostAction extends PostProcessAction {

  /**
   * Constant String for a dynamic evidence page.
   */
  private static final String DYNAMIC_EVIDENCE_PREFIX = "DynEvd";

  /**
   * Returns TRUE only when the screen context has the modal bit, the previous modal page id and
   * the forward page id are both non-blank, and the two differ. A previous page id starting with
   * the dynamic evidence prefix is never processed.
   */
  @Override
  protected Boolean shouldProcess(final ActionForward forward,
    final HttpServletRequest request, final RequestHandler requestHandler) {

    Boolean shouldProcess = Boolean.FALSE;
    String pageId = null;
    final RequestItem oldPageId =
      requestHandler.getRequestItem("o3modalprev");

    /*  If the previous modal page is a dynamic evidence page just resume
     *  the standard execution.
     */
    if ((oldPageId != null) && !StringUtils.isNullOrEmpty(oldPageId.getValue())
      && oldPageId.getValue().startsWith(DYNAMIC_EVIDENCE_PREFIX)) {
      // shouldProcess is still FALSE here, so the forward passes through unchanged.
      return shouldProcess;
    }

    if (forward != null
      && org.apache.commons.lang3.StringUtils.isNotEmpty(forward.getPath())) {
      // pageId stays null when there is no forward or its path is empty, and the isNotBlank check
      // below then rejects it.
      pageId = PageUtils.getPageId(forward.getPath());
    }

    final RequestItem item =
      requestHandler.getRequestItem("o3ctx");

    /* check the screen context request item for the modal context bits */
    if (item != null) {
      // The screen context is parsed from the raw o3ctx value; without that item the result stays
      // FALSE.
      final ScreenContext sc = new ScreenContext();
      sc.set(item.getValue());
      // Only the text after the last "/" of the page id is compared, so "a/b/Page" is compared as
      // "Page". With no "/", lastIndexOf gives -1 and the whole id is used.
      if (sc.hasContextBits(new int[] { 258 })) {
        // avoid loading modal page twice when the rendered
        // page is called by a page where it is supposed to be
        // embedded as modal content
        if (oldPageId != null
          && org.apache.commons.lang3.StringUtils.isNotBlank(oldPageId.getValue())
          && org.apache.commons.lang3.StringUtils.isNotBlank(pageId)
          && !oldPageId.getValue().equals(
          pageId.substring(pageId.lastIndexOf("/") + 1))) {
          shouldProcess = Boolean.TRUE;
        }
      }
    }
    return shouldProcess;
  }

  /**
   * Writes the modal bootstrap page straight to the response and returns null, which becomes the
   * chain result. The forward must be non-null because its path is read.
   */
  @Override
  protected ActionForward process(final ActionForward forward,
    final HttpServletRequest request, final HttpServletResponse response)
    throws IOException {

    response.setContentType("text/html");

    final PrintWriter out = response.getWriter();

    // dojo, the module paths and the CDEJ scripts are loaded before the inline script because it
    // calls norvora.dialog.initModal on load. The page id and path are escaped because they sit
    // inside JavaScript string literals, one double-quoted and one single-quoted.
    final StringBuilder htmlResponse = new StringBuilder("<html><head>")
      .append("<script type=\"text/javascript\" ")
      .append("data-dojo-config=\"async:0,parseOnLoad:true,isDebug:false\" ")
      .append("src=\"../CDEJ/jscript/dojotk/dojo/dojo.js\">//script content")
      .append("</script><script>")
      .append(JspUtil.getInfrastructureJSModulePaths()).append("</script>")
      .append("<script type=\"text/javascript\" ")
      .append("src=\"../CDEJ/jscript/cdej-cm.js\">//script content")
      .append("</script>").append("<script type=\"text/javascript\" ")
      .append("src=\"../CDEJ/jscript/cdej.js\">//script content")
      .append("</script>").append("<script type=\"text/javascript\" ")
      .append("src=\"../CDEJ/jscript/cdsl.js\">//script content")
      .append("</script>").append("<script>")
      .append("require(['curam/core-uim']);")
      .append("require(['curam/dialog']);").append("dojo.addOnLoad(function() {")
      .append("var norvoraMessagesExist = false;").append(
        "norvora.dialog.initModal(\"" + JavaScriptEscaper.escapeText(
          PageUtils.getPageId(forward.getPath()), true)
          + "\",norvoraMessagesExist, '" + JavaScriptEscaper.escapeText(
            forward.getPath(), true) + "');")
      .append("});").append("</script></head><body>");

    htmlResponse.append("<script>");
    out.write(htmlResponse.toString());

    return null;

  }

}
