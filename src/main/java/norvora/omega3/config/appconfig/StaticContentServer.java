package norvora.omega3.config.appconfig;

/**
 * The server that static content (scripts, styles, images) is served from.
 */
public class StaticContentServer {

  /** The URL put in front of static content paths. */
  private final String url;

  /**
   * Creates the server setting.
   *
   * @param url the URL; ".." for this application.
   */
  StaticContentServer(String url) {
    this.url = url;
  }

  /**
   * Gets the URL put in front of static content paths.
   *
   * @return the URL; ".." when static content comes from this application.
   */
  public String getUrl() {
    return url;
  }
}
