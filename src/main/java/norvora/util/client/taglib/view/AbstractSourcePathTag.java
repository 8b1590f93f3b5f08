package norvora.util.client.taglib.view;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Base class for tags offering a source path attribute.
 *
 */
public abstract class AbstractSourcePathTag extends SimpleTagSupport {

  /** The source path. */
  private String sourcePath;

  /**
   * Returns the source path.
   *
   * @return the source path
   */
  protected String getSourcePath() {

    // May be null or empty. CountTag and GetTag treat both cases alike and then write nothing.
    return sourcePath;
  }

  /**
   * Sets the source path.
   *
   * @param sourcePath
   *          the source path
   */
  public void setSourcePath(final String sourcePath) {

    this.sourcePath = sourcePath;
  }
}
