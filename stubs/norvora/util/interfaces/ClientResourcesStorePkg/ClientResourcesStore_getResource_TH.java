// Stand-in for the application server operation that reads an application resource.
package norvora.util.interfaces.ClientResourcesStorePkg;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.common.util.CodeItem;
import norvora.util.common.util.ContentDisposition;
import norvora.util.common.util.LocaleUtils;
import norvora.util.interfaces.ServerStore;
import norvora.util.type.Blob;

/**
 * Stands in for the application server's resource store operation that hands the client an
 * application resource by name and locale. It looks in the stand-in store under
 * <code>resources/&lt;locale&gt;/&lt;name&gt;</code> for the requested locale and each less
 * specific one, then under <code>resources/&lt;name&gt;</code>. In: 2 = locale code ("" for none),
 * 4 = name. Out: 0 = "true" if not found, 1 = the CodeItem of the locale found under, 3 = name,
 * 5 = content type, 6 = cached (false for an entry saved in memory, which may change),
 * 7 = content disposition, 9 = the content. Property 8 is part of the operation's interface and
 * is not read by the client. A UIM page, stored under its page ID with no file extension, is for
 * the server side only: its disposition type is <code>internal</code>.
 */
public class ClientResourcesStore_getResource_TH extends TextHelper {

  /** Content types by lower-case file extension; text is stored as UTF-8. */
  private static final Map<String, String> CONTENT_TYPES = new HashMap<>();

  static {
    CONTENT_TYPES.put("png", "image/png");
    CONTENT_TYPES.put("html", "text/html; charset=UTF-8");
    CONTENT_TYPES.put("txt", "text/plain; charset=UTF-8");
    CONTENT_TYPES.put("properties", "text/plain; charset=UTF-8");
    CONTENT_TYPES.put("uim", "application/xml; charset=UTF-8");
  }

  /** Creates the proxy with the operation's ten properties. */
  public ClientResourcesStore_getResource_TH() {
    super("notFound", "locale", "localeCode", "name", "resourceName", "contentType", "cached",
      "contentDisposition", "unused", "content");
  }

  @Override
  public void callServer() throws JDEException {
    String name = getFieldValue(4);
    String localeCode = getFieldValue(2);
    Locale requested = LocaleUtils.parseLocale(localeCode);
    for (Locale locale : LocaleUtils.getFallbackLocales(requested)) {
      String path = "resources/" + (locale == null ? "" : locale + "/") + name;
      byte[] content = ServerStore.read(path);
      if (content != null) {
        String code = locale == null ? "" : locale.toString();
        setRawProperty(0, Boolean.FALSE);
        setRawProperty(1, new CodeItem(code, locale == null ? "" : locale.getDisplayName(), true));
        setRawProperty(3, name);
        setRawProperty(5, getContentType(name));
        setRawProperty(6, !ServerStore.isSaved(path));
        ContentDisposition disposition = new ContentDisposition();
        disposition.setDisposition(name.indexOf('.') < 0 ? "internal" : "inline");
        disposition.setParameter("filename", name);
        setRawProperty(7, disposition.toString());
        setRawProperty(9, new Blob(content));
        return;
      }
    }
    setRawProperty(0, Boolean.TRUE);
  }

  /** Gives the content type of a resource from its file extension. */
  private static String getContentType(String name) {
    String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    String contentType = CONTENT_TYPES.get(name.indexOf('.') < 0 ? "uim" : extension);
    return contentType == null ? "application/octet-stream" : contentType;
  }
}
