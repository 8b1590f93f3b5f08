/*
 * Writes the tag's value attribute into client data at the target path, after passing the path
 * through TagUtils.applyLoopIndex with this tag.
 */
package norvora.util.client.taglib.view;

import norvora.omega3.taglib.ClientTagException;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.taglib.TagUtils;
import norvora.util.common.path.DataAccessException;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class SetTag extends AbstractTargetPathTag {

  private String value;

  public void doTag() throws JspException, IOException {

    // An absent or empty target path makes the tag do nothing, with no error raised.
    if (getTargetPath() != null && getTargetPath().length() > 0) {
      try {
        ClientDataAccessor.getInstance().set(
            TagUtils.applyLoopIndex(this, getTargetPath()), getValue());

      } catch (DataAccessException e) {

        // Data access failures are rethrown as a tag exception carrying this class name and the
        // target path as given, before any loop index was applied.
        throw new ClientTagException(-111504,
            new String[] {this.getClass().getName(),
                String.valueOf(getTargetPath())}, e);
      }
    }
  }

  protected String getValue() {
    return value;
  }

  public void setValue(String value) {

    this.value = value;
  }
}
