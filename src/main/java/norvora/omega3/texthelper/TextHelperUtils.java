package norvora.omega3.texthelper;

import norvora.util.client.ClientException;

/**
 * Operations on server proxies that actions apply before setting their fields.
 */
public class TextHelperUtils {

  /** Not instantiated. */
  private TextHelperUtils() {
  }

  /**
   * Sizes every property of one list of a proxy, so that a request can set its elements. Elements
   * already present are kept; new ones are null.
   *
   * @param textHelper the proxy.
   * @param listID the list ID of the properties to size.
   * @param listSize the number of elements.
   * @throws ClientException if no property of the proxy belongs to the list, or the size is negative.
   */
  public static void initTextHelperListProps(TextHelper textHelper, int listID, int listSize)
    throws ClientException {
    textHelper.initList(listID, listSize);
  }
}
