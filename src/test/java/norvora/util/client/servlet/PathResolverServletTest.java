package norvora.util.client.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norvora.test.WebAppServer;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of /servlet/PathResolver, as web.xml maps it, over the stand-in's store.
 */
public class PathResolverServletTest {

  /** A client with its own session. */
  private WebAppServer client;

  /** Starts the server and a new session. */
  @Before
  public void setUp() throws Exception {
    client = WebAppServer.start();
  }

  /** Asks for a path in a return mode (null for the plain string). */
  private WebAppServer.Response get(String mode, String path, String... headers)
    throws Exception {
    return client.get("/servlet/PathResolver?" + (mode == null ? "" : "r=" + mode + "&") + "p="
      + URLEncoder.encode(path, "UTF-8"), headers);
  }

  /** The tab layout, computed from the store's configurations, in each return mode. */
  @Test
  public void tabLayoutAnswersInEachMode() throws Exception {
    assertEquals("PersonMenu", get(null, "/config/tablayout/menu[PersonTab]").text());
    assertEquals(Arrays.asList("CaseID", "PersonID"),
      new JSONArray(get("l", "/config/tablayout/parameters[CaseTab]").text()));

    JSONObject associated =
      new JSONObject(get("j", "/config/tablayout/associated[Case_home][Demo]").text());
    assertEquals("DemoSection", associated.getString("sectionID"));
    assertEquals(Arrays.asList("CaseTab", "PersonTab"), associated.getJSONArray("tabIDs"));

    // history is dynamic and the server's state hides it; benefits is dynamic and shown.
    JSONObject navigation =
      new JSONObject(get("j", "/config/tablayout/extnav[Demo][PersonNav]").text());
    assertEquals("240", navigation.getString("navBarPixelWidth"));
    JSONArray items = navigation.getJSONArray("navItems");
    assertEquals(2, items.size());
    assertEquals("home", items.getJSONObject(0).getString("id"));
    assertEquals("Benefits", items.getJSONObject(1).getString("title"));

    WebAppServer.Response image = get("i", "/config/tablayout/image[home.png]");
    assertEquals(200, image.status);
    assertEquals("image/png", image.header("Content-Type"));
    assertEquals('P', image.body[1]);
  }

  /** The shortcut panel, section and application that a tab's configuration names. */
  @Test
  public void shortcutPanelSectionAndApplicationOfATab() throws Exception {
    assertEquals("DemoShortcuts", get(null, "/config/tablayout/ssp[PersonTab]").text());
    assertEquals("DemoSection", get(null, "/config/tablayout/sec[PersonTab]").text());
    assertEquals("Demo", get(null, "/config/tablayout/app[PersonTab]").text());
  }

  /** A group's first page defaults to the navigation's first page, in any group. */
  @Test
  public void defaultPageOfAGroupPage() throws Exception {
    assertEquals("Person_home",
      get(null, "/config/tablayout/defaultpage[PersonTab][Person_addresses]").text());
    assertEquals("Person_addresses",
      get(null, "/config/tablayout/defaultpage[PersonTab][Person_contacts]").text());
  }

  /** A configuration of the store, by type and id, as XML text. */
  @Test
  public void tabConfigurationAsXml() throws Exception {
    String menu = get(null, "/config/tablayout/tabconfig/mnu/PersonMenu").text();
    assertTrue(menu, menu.contains("menu-bar id=\"PersonMenu\""));
    assertTrue(menu, menu.contains("page-id=\"Person_edit\""));
  }

  /** The user's open tabs; a set without the session's token changes nothing. */
  @Test
  public void tabSessionDataRefusesASetWithoutTheToken() throws Exception {
    assertEquals("[]",
      new JSONObject(get("j", "/data/tabsession/get").text()).getJSONArray("tabs").toString());

    String tab = URLEncoder.encode("{\"id\":\"t1\"}", StandardCharsets.UTF_8);
    assertEquals(500, client.post("/servlet/PathResolver?r=x&p=/data/tabsession/update",
      "v=" + tab).status);
    assertEquals(500, client.post("/servlet/PathResolver?r=x&p=/data/tabsession/update",
      "v=" + tab, "csrfToken", "0123").status);
    assertEquals("{\"tabs\":[]}", get(null, "/data/tabsession/get").text());
  }

  /** With the token a page of the session handed out, tabs are updated and closed. */
  @Test
  public void tabSessionDataSetWithThePagesToken() throws Exception {
    Matcher token = Pattern.compile("csrfToken', '([0-9a-f]+)'")
      .matcher(client.get("/en/Profile_homePage.do").text());
    assertTrue(token.find());
    String[][] sets = {{"update", "{\"id\":\"t1\"}"}, {"update", "{\"id\":\"t2\"}"},
      {"close", "{\"id\":\"t1\"}"}};
    for (String[] set : sets) {
      assertEquals("{}", client.post("/servlet/PathResolver?r=x&p=/data/tabsession/" + set[0],
        "v=" + URLEncoder.encode(set[1], "UTF-8"), "csrfToken", token.group(1)).text());
    }
    assertEquals("{\"tabs\":[{\"id\":\"t2\"}]}", get(null, "/data/tabsession/get").text());
    // The tab layout cannot be written: the set fails instead of answering {}.
    assertEquals(500, client.post("/servlet/PathResolver?r=x&p="
      + URLEncoder.encode("/config/tablayout/menu[PersonTab]", "UTF-8"), "v=x", "csrfToken",
      token.group(1)).status);
  }

  /** Smart panel and assistant paths go to the application resolvers with the rest of the path. */
  @Test
  public void smartPanelAndAssistantData() throws Exception {
    // A list request on a smart panel path is read as one string.
    JSONObject advice =
      new JSONObject(get("l", "/smartpanel/data/advisor/Person_home[101]").text());
    assertEquals("Person_home", advice.getString("context"));
    assertEquals(Arrays.asList("101"), advice.getJSONArray("parameters"));

    JSONObject assistant = new JSONObject(get("j", "/wa/data/session").text());
    assertEquals("/session", assistant.getString("request"));
    assertTrue(assistant.getLong("expires") > System.currentTimeMillis());
  }

  /** A path outside the served prefixes is refused. */
  @Test
  public void refusesOtherPaths() throws Exception {
    WebAppServer.Response response = get(null, "/data/scope/session/x");
    assertEquals(500, response.status);
    assertTrue(response.text().contains("-12120012"));
  }
}
