package norvora.util.common.util;

import java.util.Objects;

/**
 * An ordered pair of values of one type. Two tuples are equal when their
 * values are equal in order.
 *
 * @param <T>
 *          The type of both values.
 */
public class Tuple<T> {

  /**
   * The first value.
   */
  private final T first;

  /**
   * The second value.
   */
  private final T second;

  /**
   * Creates a pair.
   *
   * @param first
   *          The value at index 0.
   * @param second
   *          The value at index 1.
   */
  public Tuple(final T first, final T second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Returns a value by index.
   *
   * @param index
   *          0 for the first value, 1 for the second.
   * @return The value.
   * @throws IndexOutOfBoundsException
   *           for any other index.
   */
  public T get(final int index) {
    if (index == 0) {
      return first;
    } else if (index == 1) {
      return second;
    }
    throw new IndexOutOfBoundsException(String.valueOf(index));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof Tuple)) {
      return false;
    }
    final Tuple<?> other = (Tuple<?>) obj;
    return Objects.equals(first, other.first)
      && Objects.equals(second, other.second);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }
}
