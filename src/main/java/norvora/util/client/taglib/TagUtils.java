package norvora.util.client.taglib;

import norvora.omega3.taglib.flow.LoopTag;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * <code>TagUtils</code> class provides miscellaneous utility methods
 * relevant to tag library development.
 *
 */
public final class TagUtils {

  // ___________________________________________________________________________
  /**
   * Do not use: all methods are class methods.
   */
  private TagUtils() {

  }

  // ___________________________________________________________________________
  /**
   * Creates a path from the specified path string and, if the tag is nested
   * in a <code>LoopTag</code>, applies the index of the nearest enclosing
   * loop to it.
   *
   * @param tag
   *          JSP tag object to which path refers
   * @param pathString
   *          String form of path expression to process.
   *
   * @return Resulting path expression.
   */
  public static Path applyLoopIndex(final JspTag tag,
    final String pathString) {

    // Starts as a single-segment path built from the raw string.
    Path newPath = new DefaultPath(new String[] {pathString});

    // Returns the nearest LoopTag ancestor only. Indexes of outer loops are never applied.
    final LoopTag loop = (LoopTag) SimpleTagSupport.findAncestorWithClass(tag,
      LoopTag.class);

    // Add the nearest enclosing loop's index onto the path.
    if (loop != null) {
      // The applied value is the loop index plus one at position 0. For example, loop index 2
      // gives 3.
      newPath = newPath.applyIndex(0, loop.getLoopIndex() + 1, true);
    }
    return newPath;
  }

}
