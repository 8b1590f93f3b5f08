package norvora.util.client.tab;

/**
 * Defines the landing page class.
 *
 */
public class LandingPage {

  private final String title;

  private final String icon;

  private final String pageId;

  /**
   * Constructor for the case where the title is a raw String.
   *
   * @param titleIn String title.
   * @param iconIn String icon.
   * @param pageIdIn String pageId.
   */
  public LandingPage(final String titleIn, final String iconIn,
    final String pageIdIn) {

    // All three fields are final, so an instance never changes after construction. The values are
    // stored exactly as given, with no null checks.
    title = titleIn;
    icon = iconIn;
    pageId = pageIdIn;
  }

  /**
   * Returns the page id.
   *
   * @return The page Id.
   */
  public String getPageId() {

    return pageId;
  }

  /**
   * Returns the icon attribute.
   *
   * @return The icon attribute.
   */
  public String getIcon() {

    return icon;
  }

  /**
   * Returns the title attribute.
   *
   * @return The title of the landing page.
   */
  public String getTitle() {

    return title;
  }

}
