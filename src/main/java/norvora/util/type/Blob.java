package norvora.util.type;

/**
 * A binary value returned by a server call, such as the content of a stored
 * resource or document.
 */
public class Blob {

  /**
   * The bytes of this value.
   */
  private final byte[] bytes;

  /**
   * Creates a binary value holding a copy of the given bytes.
   *
   * @param bytes
   *          The bytes; <code>null</code> gives an empty value.
   */
  public Blob(final byte[] bytes) {
    this.bytes = bytes == null ? new byte[0] : bytes.clone();
  }

  /**
   * Returns a copy of the bytes of this value, which the caller may change.
   *
   * @return The bytes.
   */
  public byte[] copyBytes() {
    return bytes.clone();
  }

  /**
   * Returns the number of bytes in this value.
   *
   * @return The length in bytes.
   */
  public long length() {
    return bytes.length;
  }
}
