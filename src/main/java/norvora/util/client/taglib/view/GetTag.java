package norvora.util.client.taglib.view;

import norvora.omega3.taglib.ClientTagException;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.taglib.TagUtils;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.util.xml.XMLEscaper;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * This tag writes out the value at the location specified by the source path.
 *
 */
public class GetTag extends AbstractSourcePathTag {

  /**
   * Invoke the get tag.
   */
  public void doTag() throws JspException, IOException {

    // Nothing is written for a null or empty source path.
    if (getSourcePath() != null && getSourcePath().length() > 0) {
      try {
        // The loop index from enclosing tags is applied to the path, unlike CountTag.
        String value = ClientDataAccessor.getInstance().get(
          TagUtils.applyLoopIndex(this, getSourcePath()));

        // Escaped because the value goes straight into page markup. An absent value writes nothing.
        if (value != null) {
          getJspContext().getOut().print(XMLEscaper.escapeXML(value));
        }
      } catch (final DataAccessException e) {
        throw new ClientTagException(
          -111503, new String[] {
            this.getClass().getName(), String.valueOf(getSourcePath()) }, e);
      }
    }
  }
}
