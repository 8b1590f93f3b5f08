package norvora.util.common.plugin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Locale;

import norvora.util.common.plugin.AbstractPlugIn;
import norvora.util.common.plugin.DefaultPlugInConfigurations;
import norvora.util.common.plugin.DefaultPlugInContext;
import norvora.util.common.plugin.DefaultPlugInLoader;
import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInConfigurations;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.PlugInFriend;

import org.junit.After;
import org.junit.Test;

/**
 * Loading plug-in configuration files, and creating plug-ins from them.
 */
public class PlugInsControllerTest {

  /** Folder of the test configurations. */
  private static final String DIR = "norvora/util/common/plugin/config/";

  /** A plug-in to load. */
  public static class TextPlugIn extends AbstractPlugIn {
  }

  /**
   * Clears the context a test bound.
   */
  @After
  public void unbind() {
    PlugInFriend.setContext(null);
  }

  /**
   * Files load in order, a later purpose replaces an earlier one, a missing file is skipped, and
   * a plug-in created from a configuration gets its name and properties.
   */
  @Test
  public void loadsFilesInOrderAndCreatesPlugIns() throws Exception {
    final PlugInConfigurations configurations = new DefaultPlugInConfigurations();
    PlugInsController.loadPlugInConfigurations(configurations, getClass().getClassLoader(),
      DIR + "base-plug-ins.xml", DIR + "missing.xml", DIR + "custom-plug-ins.xml");
    assertEquals(Arrays.asList("text", "other"),
      Arrays.asList(configurations.getPurposes().toArray()));
    final PlugInConfiguration text = configurations.getConfiguration("text");
    assertEquals("custom", text.getProperties().getProperty("prefix"));

    final DefaultPlugInLoader loader = new DefaultPlugInLoader("c", getClass().getClassLoader());
    final AbstractPlugIn plugIn = (AbstractPlugIn) loader
      .loadPlugIn(text.getClassName(), "renderer", null, text, null);
    assertEquals("renderer", plugIn.getName());
    assertEquals("20", plugIn.getProperty("width"));
    assertNull(plugIn.getProperty("none"));

    try {
      loader.loadPlugIn(
        configurations.getConfiguration("other").getClassName(), "x", null, null, null);
      fail();
    } catch (PlugInException e) {
      assertEquals(-121503, e.getMessageID());
    }
  }

  /**
   * A plug-in's locale is that of its own context, else of the context bound to the thread, else
   * the default.
   */
  @Test
  public void localeComesFromTheContext() throws Exception {
    final DefaultPlugInLoader loader = new DefaultPlugInLoader("c", getClass().getClassLoader());
    final String className = TextPlugIn.class.getName();
    final AbstractPlugIn shared = (AbstractPlugIn) loader.loadPlugIn(className, "a", null,
      null, null);
    final AbstractPlugIn own = (AbstractPlugIn) loader.loadPlugIn(className, "b", null, null,
      new DefaultPlugInContext(Locale.GERMAN, null, null));
    assertEquals(Locale.getDefault(), shared.getLocale());
    PlugInFriend.setContext(new DefaultPlugInContext(Locale.FRENCH, null, null));
    assertEquals(Locale.FRENCH, shared.getLocale());
    assertEquals(Locale.GERMAN, own.getLocale());
  }

  /**
   * A plug-in entry without its class is refused.
   */
  @Test
  public void refusesMalformedFile() {
    try {
      PlugInsController.loadPlugInConfigurations(new DefaultPlugInConfigurations(),
        getClass().getClassLoader(), DIR + "bad-plug-ins.xml");
      fail();
    } catch (PlugInException e) {
      assertEquals(-121502, e.getMessageID());
    }
  }
}
