package norvora.util.common.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over no elements.
 *
 * @param <T>
 *          The element type.
 */
public class EmptyIterator<T> implements Iterator<T> {

  /**
   * Creates an iterator over no elements.
   */
  public EmptyIterator() {
  }

  /**
   * Always <code>false</code>: there is no element.
   *
   * @return <code>false</code>.
   */
  @Override
  public boolean hasNext() {
    return false;
  }

  /**
   * Always fails: there is no element.
   *
   * @return never.
   * @throws NoSuchElementException
   *           always.
   */
  @Override
  public T next() {
    throw new NoSuchElementException();
  }
}
