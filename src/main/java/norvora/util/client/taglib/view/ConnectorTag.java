package norvora.util.client.taglib.view;

import norvora.omega3.taglib.ClientTagException;
import norvora.util.client.taglib.Connectable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Takes two paths (source on the page and a target path of a field).
 * 
 */
public class ConnectorTag extends SimpleTagSupport {

  /** Name of the tag */
  public static final String TAG_NAME = "connector";

  /** The source path. */
  private String source;

  /** The target path. */
  private String target;

  /**
   * Invoke the connector tag.
   */
  public void doTag() throws JspException {

    // Get the tag's parent and check it accepts connectors.
    final JspTag parent = this.getParent();

    // Only the direct parent is checked. Any Connectable qualifies, including ComponentTag and
    // ContainerTag.
    if (parent instanceof Connectable) {
      final Connectable connectTag = (Connectable) parent;

      // Raw strings are passed on, so unset attributes arrive as null and the parent decides how
      // to wrap them.
      connectTag.addConnector(getSource(), getTarget());
    } else {
      // The error arguments are this tag's name and FieldTag.TAG_NAME.
      throw new ClientTagException(
        -111003, new String[] {
          TAG_NAME, FieldTag.TAG_NAME });
    }

  }

  /**
   * @return Returns the source.
   */
  protected String getSource() {

    return source;
  }

  /**
   * @return Returns the target.
   */
  protected String getTarget() {

    return target;
  }

  /**
   * Used to set the "source" attribute on the connector tag.
   * 
   * @param source
   *          The source to set.
   */
  public void setSource(String source) {

    this.source = source;
  }

  /**
   * Used to set the "target" attribute on the connector tag.
   * 
   * @param target
   *          The target to set.
   */
  public void setTarget(String target) {

    this.target = target;
  }

}
