package norvora.util.common.path;

/**
 * A data path: a sequence of steps such as <code>/data/bopi/person/names[2]</code>, by which a
 * {@link DataAccessor} reads and writes model values. Paths are immutable; every operation returns
 * a new path.
 */
public interface Path {

  /**
   * Returns the number of steps of the path.
   *
   * @return the step count.
   */
  int size();

  /**
   * Returns a step of the path.
   *
   * @param index the 0-based position of the step.
   * @return the step.
   * @throws IndexOutOfBoundsException if the path has no step at that position.
   */
  Step getStep(int index);

  /**
   * Tells whether the first steps of this path equal the steps of another path.
   *
   * @param prefix the other path.
   * @return true if this path begins with every step of <code>prefix</code>.
   */
  boolean startsWith(Path prefix);

  /**
   * Returns the path made of the steps before a position.
   *
   * @param end the position of the first step left out.
   * @return the steps from 0 (inclusive) to <code>end</code> (exclusive).
   */
  Path pathTo(int end);

  /**
   * Returns the path made of the steps from a position on.
   *
   * @param start the position of the first step kept.
   * @return the steps from <code>start</code> to the end.
   */
  Path pathFrom(int start);

  /**
   * Returns this path followed by further steps. Each element is path text, so it may hold several
   * steps and predicates; a null element adds nothing.
   *
   * @param steps the path texts to append.
   * @return the extended path.
   */
  Path extendPath(String... steps);

  /**
   * Returns this path with an integer index set as the first predicate of one step.
   *
   * @param step the position of the step, counted back from the last step (0 = last step).
   * @param index the index to set.
   * @param replace true to replace a first predicate the step already has; false to leave such a
   *          step unchanged.
   * @return the indexed path.
   */
  Path applyIndex(int step, int index, boolean replace);
}
