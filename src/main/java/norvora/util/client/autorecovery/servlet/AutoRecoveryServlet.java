/*
 * Answers auto recovery requests by picking a save, load or delete command from the command
 * parameter, running it against the request and writing the string it returns as a plain-text
 * body. Each request builds a fresh command, so the servlet keeps no state between calls.
 */
package norvora.util.client.autorecovery.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutoRecoveryServlet extends HttpServlet {

  /**
   * Version ID for serialization.
   */
  private static final long serialVersionUID = 5590230122200795597L;

  private static final String kResponseContentType = "text/plain";

  private static final String kParameterCommand = "command";

  private static final String kParameterSave = "save";

  private static final String kParameterLoad = "load";

  private static final String kParameterDelete = "delete";

  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {

    // GET takes the same path as POST, so the command may arrive in a query string or a form body.
    doPost(req, resp);
  }

  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {

    String cmd = req.getParameter(kParameterCommand);
    Command command = null;

    // A missing command parameter leaves cmd null, and switching on a null String throws
    // NullPointerException instead of reaching the default branch.
    switch (cmd) {

      case kParameterSave:
        command = new SaveCommand(req);
        break;
      case kParameterLoad:
        command = new LoadCommand(req);
        break;
      case kParameterDelete:
        command = new DeleteCommand(req);
        break;
      default:
        // Matching is case-sensitive, so a value such as "Save" ends here.
        throw new IllegalArgumentException("Invalid command parameter");
    }

    // Whatever text the command returns, such as "OK", JSON data, an empty string or an error
    // message, goes to the client unchanged.
    String responseMessage = command.execute();

    sendResponse(resp, responseMessage);
  }

  private void sendResponse(HttpServletResponse resp, String responseMessage) {

    PrintWriter out = null;
    resp.setContentType(kResponseContentType);
    try {
      out = resp.getWriter();
      out.print(responseMessage);
    } catch (IOException e) {
      // A write failure is rethrown unchecked, and the finally block still closes the writer if
      // one was obtained.
      throw new RuntimeException(e);
    } finally {
      if (out != null) {
        out.close();
      }
    }
  }

}
