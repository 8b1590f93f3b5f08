package norvora.util.client.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

/**
 * Online help metadata of UIM pages in the stand-in's store.
 */
public class OnlineHelpRuntimeTest {

  /**
   * For a UIM page, the page properties are the page's texts and the help properties lead each
   * help text key to the caption of the field it explains (a field without a help text has
   * none).
   */
  @Test
  public void fillsPageAndHelpProperties() throws Exception {
    final Properties page = new Properties();
    final Properties help = new Properties();
    assertTrue(OnlineHelpRuntime.getInstance().getDuimHelpText("HelpDemo", Locale.ENGLISH,
      page, help));
    assertEquals("The full name of the person.", page.getProperty("help.name"));
    assertEquals("Gender", page.getProperty("field.gender"));
    assertEquals(2, help.size());
    assertEquals("Name", help.getProperty("help.name"));
    assertEquals("Age", help.getProperty("help.age"));
  }

  /**
   * A resource that is not a UIM document gives false and leaves the properties empty.
   */
  @Test
  public void otherResourcesGiveFalse() throws Exception {
    final Properties page = new Properties();
    final Properties help = new Properties();
    assertFalse(OnlineHelpRuntime.getInstance().getDuimHelpText("welcome.html", Locale.ENGLISH,
      page, help));
    assertTrue(page.isEmpty() && help.isEmpty());
  }
}
