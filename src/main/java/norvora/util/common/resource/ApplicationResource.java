package norvora.util.common.resource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.util.ContentDisposition;
import norvora.util.common.util.ContentType;

/**
 * An application resource as loaded from a store: its name, the locale it was
 * found under, its content and the headers it is served with. A resource that
 * the store lets the client cache has a modification time, the time it was
 * loaded; any other has none (-1).
 */
public class ApplicationResource {

  /**
   * The resource name.
   */
  private final String name;

  /**
   * The locale the resource was found under, or <code>null</code>.
   */
  private final Locale locale;

  /**
   * The content: bytes for stored resources, or an object a reader built.
   */
  private final Object content;

  /**
   * The content type, or <code>null</code> if unknown.
   */
  private final ContentType contentType;

  /**
   * The content disposition, or <code>null</code> if unknown.
   */
  private final ContentDisposition contentDisposition;

  /**
   * The modification time in ms, or -1 if unknown.
   */
  private final long lastModified;

  /**
   * The number of cache entries that refer to this resource.
   */
  private final AtomicInteger referenceCount = new AtomicInteger();

  /**
   * Creates a resource.
   *
   * @param name
   *          The resource name.
   * @param locale
   *          The locale the resource was found under, or <code>null</code>.
   * @param cached
   *          <code>true</code> if the store lets the client cache this
   *          version: the load time (in whole seconds) is then its
   *          modification time.
   * @param content
   *          The content: a <code>byte[]</code>, or an object built from it
   *          (e.g. a parsed document), which has no bytes to stream.
   * @param contentType
   *          The content type, or <code>null</code>.
   * @param contentDisposition
   *          The content disposition, or <code>null</code>.
   */
  public ApplicationResource(final String name, final Locale locale,
    final boolean cached, final Object content,
    final ContentType contentType,
    final ContentDisposition contentDisposition) {
    this.name = name;
    this.locale = locale;
    this.content = content;
    this.contentType = contentType;
    this.contentDisposition = contentDisposition;
    // Whole seconds, as HTTP dates carry them: a conditional request echoing the Last-Modified
    // date then matches exactly.
    this.lastModified = cached ? System.currentTimeMillis() / 1000 * 1000 : -1;
  }

  /**
   * Returns the resource name.
   *
   * @return The name.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the locale the resource was found under, which may be less
   * specific than the one asked for.
   *
   * @return The locale, or <code>null</code> for a resource stored without
   *         one.
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   * Tells whether the resource is for the server side only and may not be
   * served to a browser. The store marks such a resource with the disposition
   * type <code>internal</code>.
   *
   * @return <code>true</code> for an internal resource.
   */
  public boolean isInternal() {
    return contentDisposition != null
      && "internal".equals(contentDisposition.getDisposition());
  }

  /**
   * Returns the modification time.
   *
   * @return The time in ms, or -1 if unknown.
   */
  public long getLastModified() {
    return lastModified;
  }

  /**
   * Returns the content type.
   *
   * @return The content type, or <code>null</code> if unknown.
   */
  public ContentType getContentType() {
    return contentType;
  }

  /**
   * Returns a copy of the content disposition, which a caller may change for
   * one response without changing the resource.
   *
   * @return The disposition, or <code>null</code> if unknown.
   */
  public ContentDisposition getContentDisposition() {
    return contentDisposition == null ? null : contentDisposition.copy();
  }

  /**
   * Returns the content as given; callers must not change it.
   *
   * @return The content, a <code>byte[]</code> for stored resources.
   */
  public Object getContent() {
    return content;
  }

  /**
   * Returns a reader of the content in the content type's
   * <code>charset</code>, or UTF-8 if it names none.
   *
   * @return The reader.
   * @throws DataAccessException
   *           if the charset is not supported.
   */
  public Reader getContentReader() throws DataAccessException {
    final String charset =
      contentType == null ? null : contentType.getParameter("charset");
    return getContentReader(
      charset == null ? StandardCharsets.UTF_8.name() : charset);
  }

  /**
   * Returns a reader of the content in the given encoding.
   *
   * @param encoding
   *          The character encoding, e.g. <code>UTF-8</code>.
   * @return The reader.
   * @throws DataAccessException
   *           if the encoding is not supported.
   */
  public Reader getContentReader(final String encoding)
    throws DataAccessException {
    final Charset charset;
    try {
      charset = Charset.forName(encoding);
    } catch (final IllegalArgumentException e) {
      throw new DataAccessException(-121102, e, String.valueOf(name),
        String.valueOf(encoding));
    }
    return new InputStreamReader(getContentStream(), charset);
  }

  /**
   * Returns a stream of the content bytes; content that is not bytes gives an
   * empty stream.
   *
   * @return The stream.
   */
  public InputStream getContentStream() {
    return new ByteArrayInputStream(getBytes());
  }

  /**
   * Returns the size of the content.
   *
   * @return The number of content bytes; 0 for content that is not bytes.
   */
  public int size() {
    return getBytes().length;
  }

  /**
   * Counts one more cache entry that refers to this resource.
   *
   * @return The new count.
   */
  public int incrementReferenceCount() {
    return referenceCount.incrementAndGet();
  }

  /**
   * Counts one cache entry less that refers to this resource.
   *
   * @return The new count.
   */
  public int decrementReferenceCount() {
    return referenceCount.decrementAndGet();
  }

  /**
   * Returns the content bytes.
   *
   * @return The bytes, or none for content that is not bytes.
   */
  private byte[] getBytes() {
    return content instanceof byte[] ? (byte[]) content : new byte[0];
  }
}
