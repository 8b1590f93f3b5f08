package norvora.util.common.util;

import java.io.IOException;
import java.io.Writer;

/**
 * A writer that passes characters on to another writer but never flushes or
 * closes it. Tags hand it to serializers so that the page's own writer stays
 * open, and is not flushed inside a tag body, where that is not allowed.
 */
public class ProtectedWriter extends Writer {

  /**
   * The writer that receives the characters.
   */
  private final Writer out;

  /**
   * Creates a writer passing characters on to another.
   *
   * @param out
   *          The protected writer, e.g. the page's writer.
   */
  public ProtectedWriter(final Writer out) {
    this.out = out;
  }

  /**
   * Does nothing: the protected writer is flushed by its owner.
   */
  @Override
  public void flush() {
  }

  /**
   * Writes characters to the protected writer.
   *
   * @param cbuf
   *          The characters.
   * @param off
   *          The offset of the first one.
   * @param len
   *          The number to write.
   * @throws IOException
   *           if the protected writer fails.
   */
  @Override
  public void write(final char[] cbuf, final int off, final int len)
    throws IOException {
    out.write(cbuf, off, len);
  }

  /**
   * Does nothing: the protected writer is closed by its owner.
   */
  @Override
  public void close() {
  }
}
