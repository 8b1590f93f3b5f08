package norvora.util.client.application;

import norvora.util.client.ClientException;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.util.ContentDisposition;
import norvora.util.common.util.ContentType;
import norvora.util.common.util.LocaleUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Loader of resources from the classpath, within a directory called
 * "resources", present in the WAR, EAR or JAR.
 * <p>
 * Patterns:
 *
 * <pre>
 * /resources/[name]
 * /resources/[locale]/[name]
 * </pre>
 * <p>
 * Examples:
 * <ul>
 * <li>For core default resource: <code>/resources/stylesheets/*.xsl</code>
 * <li>For core locale resource: <code>/resources/ab_CD/NORVORA_EJB.properties
 * </code>
 * <li>For default resources (P/E/C): <code>/resources/scripts/appLauncher.js</code>
 * <li>For locale resources (P/E/C): <code>/resources/fr_CA/RecentItems.html
 * </code>
 * <li>For image resources: <code>/resources/img/norvora_logo.png</code>
 * </ul>
 *
 * <p>
 * A resource that cannot be loaded for a given locale, will be loaded with a
 * "higher" fallback locale.
 * </p>
 */
public class ClasspathResourceLoader implements ApplicationResourceLoader {

  /**
   * The base path for application resources.
   */
  private static final String BASE_PATH = "resources";

  /**
   * The path separator.
   */
  private static final String PATH_SEP = "/";

  /**
   * The default content type to use for resources without other content type
   * associations.
   */
  private static final String DEFAULT_CONTENT_TYPE =
      "application/octet-stream";

  /**
   * A map of content type associated with file extensions.
   */
  private static final Map<String, ContentType> CONTENT_TYPES =
      new HashMap<String, ContentType>() {

        // The anonymous HashMap subclass is Serializable, so it declares its own serial version
        // UID.
        private static final long serialVersionUID = 1L;

        {
          // ParseException is checked; rethrowing it unchecked makes a malformed entry fail class
          // initialization. Keys are lower case and lookup is case-sensitive, so "LOGO.PNG" gets
          // the default type.
          try {
            put("png", ContentType.valueOf("image/png"));
            put("gif", ContentType.valueOf("image/gif"));
            put("jpg", ContentType.valueOf("image/jpeg"));
            put("doc", ContentType.valueOf("application/msword"));
            put("xls", ContentType.valueOf("application/vnd.ms-excel"));
            put("pdf", ContentType.valueOf("application/pdf"));
            put("xsl", ContentType.valueOf("application/xml"));
            put("html", ContentType.valueOf("text/html;charset=utf-8"));
            put("txt", ContentType.valueOf("text/plain;charset=utf-8"));
            put("properties",
              ContentType.valueOf("text/plain;charset=us-ascii"));
            put("xml", ContentType.valueOf("application/xml;charset=utf-8"));
            put("js",
              ContentType.valueOf("application/javascript;charset=utf-8"));
            put("css", ContentType.valueOf("text/css;charset=utf-8"));
          } catch (final ParseException e) {
            throw new RuntimeException(e);
          }
        }
      };

  /**
   * {@inheritDoc}
   *
   * @exception ClientException
   *              If an IOException is encountered, or when resource cannot be
   *              found.
   */
  @Override
  public ApplicationResource loadResource(final String name, Locale locale)
      throws ClientException {
    // Each fallback locale is tried in turn; with fr_CA, "scripts/x.js" first maps to
    // "resources/fr_CA/scripts/x.js", and a null locale drops the locale segment. ClassLoader
    // paths take no leading slash.
    final Locale[] locales = LocaleUtils.getFallbackLocales(locale);
    ApplicationResource resource = null;
    try {
      for (Locale resourceLocale : locales) {
        final String path;
        if (resourceLocale != null) {
          path =
              BASE_PATH + PATH_SEP + resourceLocale.toString() + PATH_SEP
                  + name;
        } else {
          path = BASE_PATH + PATH_SEP + name;
        }
        final InputStream content =
            getClass().getClassLoader().getResourceAsStream(path);
        if (content != null) {
          // The resource is tagged with the locale it was found under, not the requested one, and
          // is marked as not cached.
          resource =
              new ApplicationResource(name, resourceLocale, false,
                loadContent(content), getContentType(name),
                getContentDisposition(name));
          // The first existing path wins.
          break;
        }
      }
    } catch (final IOException e) {
      // The error arguments hold the requested locale, or "" when it is null.
      throw new ClientException(-121100, new String[] {
          String.valueOf(name), locale == null ? "" : locale.toString() }, e);
    }
    // Not found under any fallback locale; same error code as a read failure, without a cause.
    if (resource == null) {
      throw new ClientException(-121100, new String[] {
          String.valueOf(name), locale == null ? "" : locale.toString() });
    } else {
      return resource;
    }
  }

  /**
   * Returns the content type associated with a particular file.
   *
   * @param name
   *          The name of the file from which to determine the content type.
   * @return the content type, or "application/octet-stream" if none could be
   *         determined.
   */
  private ContentType getContentType(final String name) {
    // lastIndexOf takes the last extension: "a.min.js" gives "js". No dot or a trailing dot falls
    // back to the default, and "img.v2/logo" yields "v2/logo", which also gets the default.
    final int dot = name.lastIndexOf('.');
    ContentType contentType = null;
    if (dot != -1 && dot < name.length() - 1) {
      final String ext = name.substring(dot + 1);
      contentType = CONTENT_TYPES.get(ext);
    }
    if (contentType == null) {
      try {
        contentType = ContentType.valueOf(DEFAULT_CONTENT_TYPE);
      } catch (final ParseException e) {
        // Should not happen since it is a valid content type.
      }
    }
    return contentType;
  }

  /**
   * Returns the content disposition associated with a particular file.
   *
   * @param name
   *          The file from which to determine the content disposition.
   * @return The content disposition.
   */
  private ContentDisposition getContentDisposition(final String name) {
    final ContentDisposition contentDisposition = new ContentDisposition();
    contentDisposition.setDisposition("inline");
    // The filename parameter is the full name, including any directory part.
    contentDisposition.setParameter("filename", name);
    return contentDisposition;
  }

  /**
   * Loads content into a byte array.
   *
   * @param input
   *          The input used to read the content from.
   * @return A byte array holding the data read form the stream.
   * @throws IOException
   *           If an I/O error occurs.
   */
  private byte[] loadContent(final InputStream input) throws IOException {
    final ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
    final byte[] buffer = new byte[4096];
    int bytesRead = 0;
    try {
      // Reads to end of stream; the finally block closes the input even when reading fails.
      while ((bytesRead = input.read(buffer)) != -1) {
        output.write(buffer, 0, bytesRead);
      }
    } finally {
      input.close();
    }
    return output.toByteArray();
  }

}
