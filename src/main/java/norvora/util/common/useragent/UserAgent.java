package norvora.util.common.useragent;

import java.io.Serializable;

/**
 * What the client knows of a browser from its <code>User-Agent</code>
 * header.
 */
public class UserAgent implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * The <code>User-Agent</code> header, or "".
   */
  private final String userAgent;

  /**
   * Creates the flags of a browser.
   *
   * @param userAgent
   *          The browser's <code>User-Agent</code> header, or
   *          <code>null</code>.
   */
  public UserAgent(final String userAgent) {
    this.userAgent = userAgent == null ? "" : userAgent;
  }

  /**
   * Tells whether the browser runs on a phone: browsers say so with
   * <code>Mobi</code> in their header.
   *
   * @return <code>true</code> for a mobile browser.
   */
  public boolean isMobileBrowser() {
    return userAgent.contains("Mobi");
  }
}
