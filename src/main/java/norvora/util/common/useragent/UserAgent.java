package norvora.util.common.useragent;

/**
 * What the client knows of the user's browser. The program that hosts this library reads the
 * request's <code>User-Agent</code> header and hands these flags in, as the session attribute
 * <code>RendererUtils.UA_SESSION_KEY</code>.
 */
public abstract class UserAgent {

  /**
   * Tells whether the browser runs on a phone.
   *
   * @return <code>true</code> for a mobile browser.
   */
  public abstract boolean isMobileBrowser();
}
