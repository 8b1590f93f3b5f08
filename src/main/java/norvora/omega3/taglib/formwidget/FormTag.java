package norvora.omega3.taglib.formwidget;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import norvora.omega3.taglib.ClientTagException;
import norvora.util.common.util.xml.XMLEscaper;

import org.apache.struts.Globals;
import org.apache.struts.util.TokenProcessor;

/**
 * The form widget: it writes the HTML form that posts a page's fields to its
 * action, with the session's synchronizer token in a hidden input so that
 * the action can tell a fresh submission from a repeated one.
 */
public class FormTag extends TagSupport {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The URL the form posts to.
   */
  private String action;

  /**
   * Constructs the tag.
   */
  public FormTag() {
    super();
  }

  /**
   * Sets the URL the form posts to.
   *
   * @param action the action URL, for example <code>FooAction.do</code>.
   */
  public void setAction(String action) {
    this.action = action;
  }

  /**
   * Writes the start of the form and the synchronizer token. The session
   * gets a token first if it has none.
   *
   * @return EVAL_BODY_INCLUDE.
   * @throws JspException if the output cannot be written.
   */
  @Override
  public int doStartTag() throws JspException {
    final HttpServletRequest request =
      (HttpServletRequest) pageContext.getRequest();
    String token =
      (String) request.getSession().getAttribute(Globals.TRANSACTION_TOKEN_KEY);
    if (token == null) {
      TokenProcessor.getInstance().saveToken(request);
      token = (String) request.getSession()
        .getAttribute(Globals.TRANSACTION_TOKEN_KEY);
    }
    final StringBuilder sb = new StringBuilder("<form method=\"post\"");
    if (action != null) {
      sb.append(" action=\"").append(XMLEscaper.escapeXML(action)).append('"');
    }
    sb.append("><input type=\"hidden\" name=\"").append(Globals.TOKEN_KEY)
      .append("\" value=\"").append(token).append("\"/>");
    write(sb.toString());
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Writes the end of the form.
   *
   * @return EVAL_PAGE.
   * @throws JspException if the output cannot be written.
   */
  @Override
  public int doEndTag() throws JspException {
    write("</form>");
    return EVAL_PAGE;
  }

  /**
   * Writes markup to the page.
   *
   * @param markup the markup.
   * @throws JspException if the output cannot be written.
   */
  private void write(String markup) throws JspException {
    try {
      pageContext.getOut().write(markup);
    } catch (IOException e) {
      throw new ClientTagException(-111013, getClass().getName(), e);
    }
  }
}
