package norvora.util.client.taglib.view;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Base class for tags offering a target path attribute.
 *
 */

public abstract class AbstractTargetPathTag extends SimpleTagSupport {

  /** The target path. */
  private String targetPath;

  /**
   * Retrieve the target path
   */
  protected String getTargetPath() {

    // Returns null until setTargetPath is called. No default is applied.
    return targetPath;
  }

  /**
   * Set the target path
   */
  public void setTargetPath(final String targetPath) {

    this.targetPath = targetPath;
  }
}
