package norvora.util.client.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import norvora.test.WebAppServer;

import org.junit.Test;

/**
 * /servlet/template as web.xml maps it: a template filled from a properties resource.
 */
public class TemplateResourceServletTest {

  /** Placeholders take the locale's properties (falling back per key) and resource links. */
  @Test
  public void fillsTheTemplateFromTheProperties() throws Exception {
    final WebAppServer client = WebAppServer.start();
    final WebAppServer.Response fr = client.get(
      "/servlet/template?r=welcome-template.html&pr=welcome.properties&l=fr");
    assertEquals(200, fr.status);
    final String text = fr.text();
    assertTrue(text, text.contains("<h1>Bienvenue</h1>"));
    assertTrue(text, text.contains("<p>Bonjour, et bienvenue.</p>"));
    assertTrue(text, text.contains(
      "<img src=\"../servlet/resource?r=images/logo.png\" alt=\"Logo\"/>"));
    assertTrue(fr.header("Content-Type").startsWith("text/html"));
  }

  /** Without pr, or with an unknown properties resource, there is nothing to serve. */
  @Test
  public void missingPropertiesGive404() throws Exception {
    final WebAppServer client = WebAppServer.start();
    assertEquals(404, client.get("/servlet/template?r=welcome-template.html").status);
    assertEquals(404, client.get(
      "/servlet/template?r=welcome-template.html&pr=nothing.properties").status);
  }
}
