package norvora.util.client.application.featureconfig;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import norvora.util.client.model.AttributeScope;
import norvora.util.client.model.internal.DefaultScopedAttributesContext;
import norvora.util.client.plugin.ClientPlugInContext;
import norvora.util.common.plugin.PlugInFriend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The numbers of inlined menu items, read from the session's feature toggles through the
 * scoped-attribute path of the request's context.
 */
public class ActionMenuConfigurationUtilsTest {

  /** The session's attributes. */
  private final Map<String, Object> session = new HashMap<String, Object>();

  /**
   * Binds a request context whose session holds the toggles.
   */
  @Before
  public void bindContext() {
    PlugInFriend.setContext(new ClientPlugInContext(null, null, null, null, null, null, null,
      new DefaultScopedAttributesContext(session, AttributeScope.SESSION_SCOPE), null,
      Locale.ENGLISH, null, null));
  }

  /**
   * Clears the context.
   */
  @After
  public void unbind() {
    PlugInFriend.setContext(null);
  }

  /**
   * Each menu kind reads its own pair of toggles: its maximum when enabled (negative read as 0),
   * 0 when disabled.
   */
  @Test
  public void countsFollowTheSessionToggles() throws Exception {
    toggles("tab", "true", "3");
    toggles("page", "false", "2");
    toggles("list", "TRUE", "-1");
    assertEquals(3, ActionMenuConfigurationUtils.getNumberOfTabMenuItemsInlined());
    assertEquals(0, ActionMenuConfigurationUtils.getNumberOfPageMenuItemsInlined());
    assertEquals(0, ActionMenuConfigurationUtils.getNumberOfListMenuItemsInlined());
  }

  /**
   * Sets the toggles of a menu kind as RuntimeFeatureToggleUtils stores them.
   *
   * @param kind tab, page or list.
   * @param enabled the enabled flag's text.
   * @param max the maximum's text.
   */
  private void toggles(String kind, String enabled, String max) {
    session.put("norvora.actionmenus.display-inline.enabled." + kind, enabled);
    session.put("norvora.actionmenus.max-inline-items." + kind, max);
  }
}
