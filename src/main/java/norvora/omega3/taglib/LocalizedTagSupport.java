package norvora.omega3.taglib;

import java.util.Locale;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.tagext.TagSupport;

import norvora.omega3.user.UserPreferencesFactory;

/**
 * Base of the tags that render text for the user: it tells them the user's
 * locale.
 */
public class LocalizedTagSupport extends TagSupport {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs the tag.
   */
  public LocalizedTagSupport() {
    super();
  }

  /**
   * Returns the locale of the user of the current page: the locale of the
   * session's user preferences, or the request's locale when the page has no
   * session.
   *
   * @return the user's locale.
   */
  public Locale getLocale() {
    final HttpSession session = pageContext.getSession();
    if (session != null) {
      return UserPreferencesFactory.getUserPreferences(session).getLocale();
    }
    return pageContext.getRequest().getLocale();
  }
}
