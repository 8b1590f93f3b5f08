package norvora.util.client.model.internal;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.model.UserPreferencesContext;

/**
 * A default implementation of {@link UserPreferencesContext}.
 * 
 * 
 */
public class DefaultUserPreferencesContext implements UserPreferencesContext {

  /**
   * User preferences.
   */
  private final UserPreferences userPreferences;

  /**
   * Constructor for the {@link DefaultUserPreferencesContext} class.
   * 
   * @param userPreferences
   *          the user preferences.
   */
  public DefaultUserPreferencesContext(UserPreferences userPreferences) {
    // Stored as given, without a null check. The getter returns this same instance.
    this.userPreferences = userPreferences;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.UserPreferencesContext#getUserPreferences()
   */
  @Override
  public UserPreferences getUserPreferences() {

    return this.userPreferences;
  }
}
