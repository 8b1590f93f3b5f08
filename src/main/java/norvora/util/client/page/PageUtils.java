package norvora.util.client.page;

/**
 * Helpers for page identifiers.
 */
public class PageUtils {

  /** The suffix of a page's display URL before the extension. */
  private static final String PAGE_SUFFIX = "Page";

  /** Not instantiated. */
  protected PageUtils() {
  }

  /**
   * Gets the page identifier in a page path: the path without its query string, fragment and
   * extension, and without the <code>Page</code> suffix of a page URL. For example,
   * <code>/en_US/Person_homePage.do?id=1</code> gives <code>/en_US/Person_home</code> and
   * <code>/jsps/pers/Person_home.jspx</code> gives <code>/jsps/pers/Person_home</code>.
   *
   * @param path the page path.
   * @return the page identifier, with the folders of the path.
   */
  public static String getPageId(String path) {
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
