package norvora.util.client.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import norvora.test.WebAppServer;

import org.junit.Test;

/**
 * The display phase of dynamic (UIM) pages through the Struts servlet: a page with a display
 * model is rendered by the host page from the store's UIM page, in the locale of the URL.
 */
public class DynamicUIMRequestProcessorTest {

  /**
   * The display page shows the fields read from its server proxy, with the labels and code
   * descriptions of the URL's locale, which becomes the session's.
   */
  @Test
  public void displaysTheModelInTheUrlLocale() throws Exception {
    final WebAppServer client = WebAppServer.start();

    String page = client.get("/en/Profile_homePage.do").text();
    assertTrue(page, page.contains("<h2>My profile</h2>"));
    assertTrue(page, page.contains("<span class=\"field\" title=\"Gender\">Female</span>"));
    assertTrue(page, page.contains("<a href=\"Profile_editPage.do\" id=\"edit\">"));

    page = client.get("/fr/Profile_homePage.do").text();
    assertTrue(page, page.contains("<h2>Mon profil</h2>"));
    assertTrue(page, page.contains("<span class=\"field\" title=\"Sexe\">Féminin</span>"));

    // The edit page's form posts to its action, with a token, a return page and its metadata.
    page = client.get("/fr/Profile_editPage.do").text();
    assertTrue(page, page.contains("<form method=\"post\" action=\"Profile_editAction.do\">"));
    assertTrue(page, page.contains("name=\"org.apache.struts.taglib.html.TOKEN\""));
    assertTrue(page, page.contains("name=\"__o3rpu\" value=\"Profile_editPage.do\""));
    assertTrue(page, page.contains("&quot;\\/data\\/bopi\\/update\\/age&quot;"));
  }

  /**
   * A page with no UIM model goes to its static page, which this application does not have.
   */
  @Test
  public void aPageWithNoModelGoesToItsStaticPage() throws Exception {
    final WebAppServer.Response response =
      WebAppServer.start().get("/en/NoSuchPage.do");
    assertEquals(404, response.status);
    assertTrue(response.text(), response.text().contains("/jsps/nosu/NoSuch.jspx"));
  }
}
