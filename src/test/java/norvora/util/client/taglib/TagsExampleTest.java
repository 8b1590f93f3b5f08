package norvora.util.client.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norvora.test.WebAppServer;
import norvora.test.WebAppServer.Response;

import org.junit.Test;

/**
 * The client tags and EL functions, rendered by the example page example/tags.jsp (person 101 of
 * the stand-in server) and the error cases of example/errors.jsp.
 */
public class TagsExampleTest {

  /**
   * Fetches the example page in a new session.
   *
   * @return the page markup
   * @throws Exception on failure
   */
  private static String examplePage() throws Exception {

    final Response response = WebAppServer.start().get("/example/tags.jsp");
    assertEquals(response.text(), 200, response.status);
    return response.text();
  }

  /**
   * Asserts that a text contains a part.
   *
   * @param text the text
   * @param part the part
   */
  private static void assertHas(final String text, final String part) {

    assertTrue("missing " + part + " in " + text, text.contains(part));
  }

  /**
   * page and tabpage: the page scripts are written at the end of the page, once.
   *
   * @throws Exception on failure
   */
  @Test
  public void pageWritesPageScripts() throws Exception {

    final String page = examplePage();
    assertHas(page, "norvora.util.setupGenericKeyHandler();");
    assertHas(page, "dojo.setObject('listcontrol.reading.selectors', '");
    assertEquals(page.indexOf("setupGenericKeyHandler"),
      page.lastIndexOf("setupGenericKeyHandler"));
    assertTrue(page.indexOf("setupGenericKeyHandler") > page.indexOf("id=\"actions\""));
    assertHas(page.substring(page.lastIndexOf("</script>")), "<a href=\"tags.jsp\">Home</a>");
  }

  /**
   * form: the metadata of its fields and the control script; a submission comes back as the
   * fields' values.
   *
   * @throws Exception on failure
   */
  @Test
  public void formCarriesMetadataAndRedisplaysSubmission() throws Exception {

    final WebAppServer client = WebAppServer.start();
    final String page = client.get("/example/tags.jsp").text();
    final Matcher meta =
      Pattern.compile("name=\"__o3fmeta\" type=\"hidden\" value=\"([^\"]*)\"").matcher(page);
    assertTrue(page, meta.find());
    final String metadata = meta.group(1).replace("&quot;", "\"");
    assertHas(metadata, "\"__o3id0\":[\"\\/data\\/bopi\\/person\\/dtls$name\",\"Name\",\"SVR_STRING\",false]");
    assertHas(metadata, "\"__o3id1\":[\"\\/data\\/bopi\\/person\\/dtls$gender\",\"Gender\",\"CT_Gender\"");
    assertHas(page, "<script>require(['norvora/dcl'], function(dcl){dojo.mixin(dcl.rawItems, {});");

    final Matcher token = Pattern.compile("TOKEN\" value=\"([^\"]*)\"").matcher(page);
    assertTrue(token.find());
    final String again = client.post("/example/tags.jsp", "__o3fmeta="
      + URLEncoder.encode(metadata, "UTF-8") + "&__o3id0=Jim&__o3id1=FEMALE"
      + "&org.apache.struts.taglib.html.TOKEN=" + token.group(1)).text();
    assertHas(again, "type=\"text\" value=\"Jim\"");
    assertHas(again, "<option selected=\"selected\" value=\"FEMALE\">Female</option>");
  }

  /**
   * component and container, with param, connector and linkcomponent: rendered by their styles.
   *
   * @throws Exception on failure
   */
  @Test
  public void componentsRenderByStyle() throws Exception {

    assertHas(examplePage(), "<div class=\"cluster\" id=\"actions\"><h2>Actions</h2>"
      + "<a href=\"tags.jsp\" id=\"edit\">Edit James Smith</a></div>");
  }

  /**
   * field: the view, edit and select renderers of its domain, chosen by its paths.
   *
   * @throws Exception on failure
   */
  @Test
  public void fieldsRenderByDomain() throws Exception {

    final String page = examplePage();
    assertHas(page, "<p id=\"gender\"><span class=\"field\" title=\"Gender\">Male</span></p>");
    assertHas(page, "<label for=\"__o3id0\">Name</label><input id=\"__o3id0\" name=\"__o3id0\" "
      + "style=\"max-width: calc(31ch + 2rem);\" title=\"Name\" type=\"text\" value=\"James Smith\"");
    assertHas(page, "<select id=\"__o3id1\" name=\"__o3id1\" title=\"Gender\"><option value=\"\">"
      + "</option><option value=\"FEMALE\">Female</option><option selected=\"selected\" "
      + "value=\"MALE\">Male</option></select>");
    assertHas(page, "<td><span class=\"field\">Not recorded</span>");
  }

  /**
   * get, count, set and loop: model values, with the loop index applied.
   *
   * @throws Exception on failure
   */
  @Test
  public void modelTagsReadAndWrite() throws Exception {

    final String page = examplePage();
    assertHas(page, "<h1>Person 101</h1>");
    assertHas(page, "Relations: 3</h2>");
    final Matcher rows = Pattern.compile("<tr><td>([^<]*)</td>").matcher(page);
    final StringBuilder names = new StringBuilder();
    while (rows.find()) {
      names.append(rows.group(1)).append(';');
    }
    assertEquals("Mary Smith;Alex Smith;Rose Smith;", names.toString());
  }

  /**
   * The page tag names its page, whose properties the page reads, and an absent value is written
   * as nothing.
   *
   * @throws Exception on failure
   */
  @Test
  public void pageTagNamesItsPageAndAbsentValuesWriteNothing() throws Exception {

    final String page = WebAppServer.start().get("/example/data-paths.jsp?id=102").text();
    assertHas(page, "<h1>Data paths</h1>");
    assertHas(page, "<dd id=\"color\"></dd>");
  }

  /**
   * The EL functions.
   *
   * @throws Exception on failure
   */
  @Test
  public void elFunctions() throws Exception {

    final String page = examplePage();
    assertHas(page, "<title>Person</title>");
    assertHas(page, "<p id=\"name\">James Smith / James Smith</p>");
    assertHas(page, "<table class=\"list \">");
    // dates in the date format of the stand-in user's preferences
    assertHas(page.replaceAll("\\s+", ""), "<pid=\"indexed\">20/11/1978;15/06/2010;30/01/2005;</p>");
  }

  /**
   * A tag outside any page, a field with neither domain nor style, and a component with no style
   * fail with their messages.
   *
   * @throws Exception on failure
   */
  @Test
  public void tagErrors() throws Exception {

    final WebAppServer client = WebAppServer.start();
    Response response = client.get("/example/errors.jsp?case=no-page");
    assertEquals(500, response.status);
    assertHas(response.text(), "ClientTagException: -111003 [component, page]");
    response = client.get("/example/errors.jsp?case=bare-field");
    assertEquals(500, response.status);
    assertHas(response.text(), "ClientTagException: -111013");
    assertHas(response.text(), "DomainException: -121700 [null]");
    response = client.get("/example/errors.jsp?case=unstyled");
    assertEquals(500, response.status);
    assertHas(response.text(), "-121803 [");
  }
}
