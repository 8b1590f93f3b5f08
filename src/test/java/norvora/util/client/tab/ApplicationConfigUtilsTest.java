package norvora.util.client.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.application.ApplicationResourceCache;
import norvora.util.client.application.PropertiesResourceCache;
import norvora.util.client.model.AttributeScope;
import norvora.util.client.model.internal.DefaultApplicationResourceContext;
import norvora.util.client.model.internal.DefaultScopedAttributesContext;
import norvora.util.client.plugin.ClientPlugInContext;
import norvora.util.common.plugin.PlugInFriend;

import org.junit.After;
import org.junit.Test;

/**
 * The application helpers of pages, read from the user's preferences, the application
 * configuration and the application's properties in the stand-in's store.
 */
public class ApplicationConfigUtilsTest {

  /**
   * Clears the context.
   */
  @After
  public void unbind() {
    PlugInFriend.setContext(null);
  }

  /**
   * The logged-in user's application (Demo in the store), its landing page and its localized
   * title; with no user, no application and no landing page.
   */
  @Test
  public void readsTheUsersApplication() throws Exception {
    final Map<String, Object> attributes = new HashMap<String, Object>();
    UserPreferencesFactory.getUserPreferences(session(attributes));
    bindSession(attributes);
    assertEquals("Demo", ApplicationConfigUtils.getApplicationID());
    assertEquals("Demo_home", ApplicationConfigUtils.getLandingPage());
    assertEquals("Demo Home", ApplicationConfigUtils.getApplicationTitle());

    bindSession(new HashMap<String, Object>());
    assertNull(ApplicationConfigUtils.getApplicationID());
  }

  /**
   * Binds a request context whose session holds some attributes, with the application resources.
   *
   * @param attributes the session's attributes.
   */
  private static void bindSession(Map<String, Object> attributes) {
    PlugInFriend.setContext(new ClientPlugInContext(null, null, null, null, null, null,
      new DefaultApplicationResourceContext(ApplicationResourceCache.getInstance(),
        PropertiesResourceCache.getInstance()),
      new DefaultScopedAttributesContext(attributes, AttributeScope.SESSION_SCOPE), null,
      Locale.ENGLISH, null, null));
  }

  /**
   * Makes a session over a map of attributes.
   *
   * @param attributes the attributes.
   * @return the session.
   */
  private static HttpSession session(Map<String, Object> attributes) {
    return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
      new Class<?>[] {HttpSession.class}, (proxy, method, args) -> {
        if ("getAttribute".equals(method.getName())) {
          return attributes.get(args[0]);
        }
        if ("setAttribute".equals(method.getName())) {
          attributes.put((String) args[0], args[1]);
        }
        return null;
      });
  }
}
