package norvora.omega3.taglib.flow;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * A tag that runs its body a given number of times. Nested tags read the
 * index of the current pass through {@link #getLoopIndex()} to address the
 * matching element of a list.
 */
public class LoopTag extends TagSupport {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The number of passes.
   */
  private int count;

  /**
   * The index of the current pass.
   */
  private int loopIndex;

  /**
   * Sets the number of times the body runs.
   *
   * @param count the number of passes; zero or less skips the body.
   */
  public void setCount(int count) {
    this.count = count;
  }

  /**
   * Starts the first pass, if there is one.
   *
   * @return EVAL_BODY_INCLUDE, or SKIP_BODY when the count is zero or less.
   */
  @Override
  public int doStartTag() {
    loopIndex = 0;
    return count > 0 ? EVAL_BODY_INCLUDE : SKIP_BODY;
  }

  /**
   * Moves to the next pass, if there is one.
   *
   * @return EVAL_BODY_AGAIN, or SKIP_BODY after the last pass.
   */
  @Override
  public int doAfterBody() {
    loopIndex++;
    return loopIndex < count ? EVAL_BODY_AGAIN : SKIP_BODY;
  }

  /**
   * Returns the index of the current pass, from 0.
   *
   * @return the loop index.
   */
  public int getLoopIndex() {
    return loopIndex;
  }
}
