package norvora.util.common.path;

/**
 * One step of a {@link Path}: a selector followed by zero or more predicates, written
 * <code>selector[predicate]...</code>.
 */
public interface Step {

  /**
   * Returns the selector of the step, the text before its first predicate.
   *
   * @return the selector, possibly empty but never null.
   */
  String getSelector();

  /**
   * Returns the number of predicates of the step.
   *
   * @return the predicate count.
   */
  int size();

  /**
   * Returns a predicate of the step: an Integer for an integer predicate such as
   * <code>[2]</code>, else a String.
   *
   * @param index the 0-based position of the predicate.
   * @return the predicate.
   * @throws IndexOutOfBoundsException if the step has no predicate at that position.
   */
  Object getPredicate(int index);
}
