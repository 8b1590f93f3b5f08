package norvora.util.client.page;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for page identifiers.
 */
public class PageUtils {

  /** The suffix of a page's display URL before the extension. */
  private static final String PAGE_SUFFIX = "Page";

  /** The parameter by which the host page of the dynamic pages names the page it shows. */
  private static final Pattern DYNAMIC_PAGE_ID = Pattern.compile("[?&]__o3dpid=([^&#]*)");

  /** Not instantiated. */
  protected PageUtils() {
  }

  /**
   * Gets the page identifier in a page path: the path without its query string, fragment and
   * extension, and without the <code>Page</code> suffix of a page URL. For example,
   * <code>/en_US/Person_homePage.do?id=1</code> gives <code>/en_US/Person_home</code> and
   * <code>/jsps/pers/Person_home.jspx</code> gives <code>/jsps/pers/Person_home</code>. The id of
   * the dynamic pages' host page is the page its <code>__o3dpid</code> names, so
   * <code>/jsps/dyna/DynamicUIMHost.jspx?__o3dpid=Profile_edit</code> gives
   * <code>Profile_edit</code>.
   *
   * @param path the page path.
   * @return the page identifier, with the folders of the path.
   */
  public static String getPageId(String path) {
    final Matcher dynamicPageId = DYNAMIC_PAGE_ID.matcher(path);
    if (dynamicPageId.find()) {
      return dynamicPageId.group(1);
    }
    String pageId = path;
    int end = pageId.indexOf('?');
    if (end >= 0) {
      pageId = pageId.substring(0, end);
    }
    end = pageId.indexOf('#');
    if (end >= 0) {
      pageId = pageId.substring(0, end);
    }
    int dot = pageId.lastIndexOf('.');
    if (dot > pageId.lastIndexOf('/')) {
      pageId = pageId.substring(0, dot);
    }
    if (pageId.endsWith(PAGE_SUFFIX)) {
      pageId = pageId.substring(0, pageId.length() - PAGE_SUFFIX.length());
    }
    return pageId;
  }
}
