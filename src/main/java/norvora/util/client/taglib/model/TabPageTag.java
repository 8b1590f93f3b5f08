package norvora.util.client.taglib.model;

import norvora.omega3.taglib.ClientTagException;
import norvora.util.common.util.ProtectedWriter;
import norvora.util.common.util.xml.HTMLSerializer;
import norvora.util.dom.html2.HTMLUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.w3c.dom.DocumentFragment;

/**
 * TabPage represents the <pre>page</pre> tag but is rendered as a body page
 * for a tab. At the end of the tag only the page scripts are written out.
 *
 */
public class TabPageTag extends PageTag {

  // ___________________________________________________________________________
  private static final long serialVersionUID = 1L;

  // ___________________________________________________________________________
  /** {@inheritDoc} */
  public int doEndTag() throws JspException {

    // Replaces PageTag's end handling. No setup scripts are registered, and the noScripts and
    // fragmentUIM flags are not consulted.
    DocumentFragment fragment = HTMLUtils
        .createDocumentFragment(HTMLUtils.getDocumentInstance());

    // Write out the contents of the scripts element.
    getPage().generateScripts(fragment, false);
    try {
      HTMLSerializer.writeTo(fragment,
        new ProtectedWriter(pageContext.getOut()), HTMLSerializer.Method.XHTML);
    } catch (final Exception e) {
      throw new ClientTagException(-111500,
          getPageID(), e);
    }
    // Returns directly without calling PageTag.doEndTag, so only the page scripts are written.
    return BodyTagSupport.EVAL_PAGE;
  }

}
