package norvora.util.client.model;

import norvora.omega3.user.UserPreferences;

/**
 * A context that may be registered depending upon whether or not, the client has
 * a user preferences instance acquirable from the client conversation context.
 */
public interface UserPreferencesContext extends Context {

  /**
   * Preferences acquired from the client conversation context.
   */
  public UserPreferences getUserPreferences();

}
