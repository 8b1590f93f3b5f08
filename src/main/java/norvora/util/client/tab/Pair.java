package norvora.util.client.tab;

import java.io.Serializable;

/**
 * A position in a configuration's document order: a type code naming one of its lists and an
 * index into that list.
 */
public class Pair implements Serializable {

  /** Fixed serial version for the serialized form. */
  private static final long serialVersionUID = 1L;

  /** The type code. */
  private final String type;

  /** The index into the list named by the type code. */
  private final int index;

  /**
   * Constructs a position.
   *
   * @param type the type code, e.g. "MNUI".
   * @param index the index into the list named by the type code.
   */
  public Pair(final String type, final int index) {

    this.type = type;
    this.index = index;
  }

  /**
   * Returns the type code.
   *
   * @return the type code.
   */
  public String getType() {

    return this.type;
  }

  /**
   * Returns the index into the list named by the type code.
   *
   * @return the index.
   */
  public int getIndex() {

    return this.index;
  }
}
