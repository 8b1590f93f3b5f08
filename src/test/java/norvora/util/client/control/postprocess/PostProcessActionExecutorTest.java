package norvora.util.client.control.postprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import norvora.test.WebAppServer;

import org.junit.Test;

/**
 * Tests the post-process chain that runs after an action, through an action submitted from a
 * modal dialog (the user locale change).
 */
public class PostProcessActionExecutorTest {

  /** The locale form, going back to the preferences editor, less the dialog items. */
  private static final String FORM = "selected-locale=en_US&version-number=1"
    + "&__o3rpu=user-prefs-editor.jspx&__o3cpu=home.jspx&__o3btn=submit&o3ctx=258";

  @Test
  public void aModalSubmitToAnotherPageWritesTheDialogPage() throws Exception {
    WebAppServer client = WebAppServer.start();

    WebAppServer.Response response =
      client.post("/en_US/UserLocaleAction.do", FORM + "&o3modalprev=UserLocaleEditor");

    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("/en_US/user-prefs-editor\","
      + "norvoraMessagesExist, '/en_US/../en_US/user-prefs-editor.jspx?__o3rpu=home.jspx"
      + "&o3ctx=258');"));

    response = client.post("/en_US/UserLocaleAction.do",
      FORM + "&o3modalprev=user-prefs-editor");
    assertEquals(302, response.status);
  }
}
