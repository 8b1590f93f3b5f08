package norvora.util.client.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norvora.test.WebAppServer;

import org.junit.Test;

/**
 * The action phase of dynamic (UIM) pages through the Struts servlet: the edit page's form is
 * mapped onto the proxy its action model names, which is called, and the user goes on.
 */
public class DynamicUIMActionTest {

  /**
   * Opens the edit page and posts its form, with the page's token and form metadata (items
   * __o3id0 name, __o3id1 age, __o3id2 gender).
   *
   * @param client the client.
   * @param fields the form fields beyond the token and metadata (URL-encoded).
   * @return the response.
   */
  private static WebAppServer.Response submit(WebAppServer client, String fields)
    throws Exception {
    final String page = client.get("/en/Profile_editPage.do").text();
    final Matcher token = Pattern.compile("TOKEN\" value=\"(\\w+)\"").matcher(page);
    final Matcher meta =
      Pattern.compile("name=\"__o3fmeta\" type=\"hidden\" value=\"([^\"]*)\"").matcher(page);
    assertTrue(page, token.find() && meta.find());
    return client.post("/en/Profile_editAction.do", "org.apache.struts.taglib.html.TOKEN="
      + token.group(1) + "&__o3fmeta="
      + URLEncoder.encode(meta.group(1).replace("&quot;", "\""), StandardCharsets.UTF_8)
      + "&__o3id2=FEMALE&" + fields);
  }

  /**
   * The fields reach the server and the default action control's link is followed.
   */
  @Test
  public void savesTheFormAndFollowsTheLink() throws Exception {
    final WebAppServer client = WebAppServer.start();
    final WebAppServer.Response response = submit(client,
      "__o3id0=Grace+Hopper&__o3id1=41&__o3rpu=Profile_editPage.do");

    assertEquals(302, response.status);
    final String location = response.header("Location");
    assertTrue(location, location.endsWith("/en/Profile_homePage.do?__o3rpu=Profile_editPage.do"));
    final String page = client.get(location.substring(location.indexOf("/en/"))).text();
    assertTrue(page, page.contains("title=\"Name\">Grace Hopper</span>"));
    assertTrue(page, page.contains("title=\"Age\">41</span>"));
  }

  /**
   * A control with no link goes back to the return page, or to the closing page without one.
   */
  @Test
  public void aControlWithNoLinkGoesToTheReturnPage() throws Exception {
    final WebAppServer client = WebAppServer.start();
    WebAppServer.Response response = submit(client,
      "__o3id0=Ada&__o3id1=36&__o3btn=apply&__o3rpu=Profile_editPage.do");
    assertEquals(302, response.status);
    assertTrue(response.header("Location").endsWith("/en/Profile_editPage.do"));

    response = submit(client, "__o3id0=Ada&__o3id1=36&__o3btn=apply");
    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("Done."));
  }

  /**
   * A value the domain refuses, an error of the server and a stale token each bring the page
   * back with the message, keeping what was typed.
   */
  @Test
  public void failuresComeBackToTheHostPageWithTheMessage() throws Exception {
    final WebAppServer client = WebAppServer.start();
    WebAppServer.Response response = submit(client,
      "__o3id0=Grace&__o3id1=forty&__o3rpu=Profile_editPage.do");
    assertEquals(200, response.status);
    assertTrue(response.text(),
      response.text().contains("<li>The value &#39;forty&#39; is not valid for Age.</li>"));
    assertTrue(response.text(), response.text().contains("value=\"forty\""));

    response = submit(client, "__o3id0=&__o3id1=3&__o3rpu=Profile_editPage.do");
    assertTrue(response.text(), response.text().contains("<li>A name is required.</li>"));

    // with no form metadata the page shows the values of its display model again
    final Matcher token = Pattern.compile("TOKEN\" value=\"(\\w+)\"")
      .matcher(client.get("/en/Profile_editPage.do").text());
    assertTrue(token.find());
    response = client.post("/en/Profile_editAction.do",
      "org.apache.struts.taglib.html.TOKEN=" + token.group(1) + "&__o3id0=");
    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("<li>A name is required.</li>"));

    response = client.post("/en/Profile_editAction.do",
      "org.apache.struts.taglib.html.TOKEN=stale&__o3id0=X&__o3rpu=Profile_editPage.do");
    assertEquals(200, response.status);
    assertTrue(response.text(), response.text().contains("<li>This form was already submitted"));
  }
}
