/*
 * Prints the XML-escaped count that the client data accessor reports for the source path, and
 * writes nothing when the path is null or empty.
 */
package norvora.util.client.taglib.view;

import norvora.omega3.taglib.ClientTagException;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.util.xml.XMLEscaper;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * This tag writes out the number of array elements at the location specified
 * by the source path.
 *
 */
public class CountTag extends AbstractSourcePathTag {

  /**
   * Invoke the count tag.
   */
  public void doTag() throws JspException {

    if (getSourcePath() != null && getSourcePath().length() > 0) {
      try {
        // The accessor takes an array of paths, here holding just one, and the int result becomes
        // text before escaping.
        String value = String.valueOf(ClientDataAccessor.getInstance().count(
          new String[] { getSourcePath() }));

        getJspContext().getOut().print(XMLEscaper.escapeXML(value));
      } catch (final IOException e) {
        throw new ClientTagException(
          -111013,
          this.getClass().getName(), e);
      } catch (final DataAccessException e) {
        // Unlike write failures, data-access failures also pass the source path as a message
        // argument.
        throw new ClientTagException(
          -111503, new String[] {
            this.getClass().getName(), String.valueOf(getSourcePath()) }, e);
      }
    }
  }
}
