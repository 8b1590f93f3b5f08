package norvora.util.client.control.postprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norvora.test.WebAppServer;

import org.junit.Test;

/**
 * Tests the post-process chain that runs after an action, through actions submitted from a modal
 * dialog: the user locale change, and a dynamic page's form opened in a dialog.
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

  /**
   * Gives the form of a page as a browser posts it: its inputs, the submit button of a value
   * among them, and the stand-in user's gender.
   */
  private static String formOf(String page, String button) {
    StringBuilder form = new StringBuilder("__o3id2=FEMALE");
    Matcher input =
      Pattern.compile("<input [^>]*name=\"([^\"]+)\"[^>]*value=\"([^\"]*)\"").matcher(page);
    while (input.find()) {
      if (!input.group().contains("type=\"submit\"") || input.group(2).equals(button)) {
        form.append('&').append(input.group(1)).append('=').append(
          URLEncoder.encode(input.group(2).replace("&quot;", "\""), StandardCharsets.UTF_8));
      }
    }
    return form.toString();
  }

  @Test
  public void aDynamicPageInADialogPostsItsContextAndControl() throws Exception {
    WebAppServer client = WebAppServer.start();
    String page = client.get(
      "/en/Profile_editPage.do?o3ctx=258&o3frame=m&o3modalprev=Profile_home").text();

    WebAppServer.Response response =
      client.post("/en/Profile_editAction.do", formOf(page, "apply"));

    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("initModal(\"/en/Profile_edit\","
      + "norvoraMessagesExist, '/en/Profile_editPage.do?o3frame=m&o3modalprev=Profile_home"
      + "&o3ctx=258');"));
  }

  @Test
  public void aRefusedSubmitInADialogShowsThePageWithItsMessage() throws Exception {
    WebAppServer client = WebAppServer.start();
    String page = client.get(
      "/en/Profile_editPage.do?o3ctx=258&o3frame=m&o3modalprev=Profile_edit").text();

    WebAppServer.Response response = client.post("/en/Profile_editAction.do",
      formOf(page, "save").replaceFirst("__o3id1=[^&]*", "__o3id1=old"));

    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("is not valid for Age."));
    assertFalse(response.text(), response.text().contains("initModal"));
  }
}
