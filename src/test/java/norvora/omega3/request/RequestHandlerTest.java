/*
 * Builds fake servlet requests from a dynamic proxy backed by two maps and hands them to
 * RequestHandlerFactory. It checks which parameters become which request items, and how the
 * encoded and client URLs are formed, with and without forward attributes. It also checks how
 * __o3urpf parameters are written into the fields of a TextHelper subclass and refused for unknown
 * fields, and how URL hash tokens are replaced or added.
 */
package norvora.omega3.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import norvora.omega3.texthelper.TextHelper;

import org.junit.Test;

/**
 * Tests the rules by which a request's parameters become request items and proxy properties.
 */
public class RequestHandlerTest {

  /** A proxy with a plain property and a preferences property. */
  private static final class Bean extends TextHelper {
    Bean() {
      super("name:SVR_STRING", "prefs$xml");
      // The __o3urpf.bean. parameters address this instance name; parameters for any other
      // instance name must leave the bean unchanged.
      setInstanceName("bean");
    }

    @Override
    public void callServer() {
    }
  }

  /**
   * Makes a request with the given parameters and attributes.
   */
  private static HttpServletRequest request(Map<String, String[]> parameters,
    Map<String, Object> attributes) {
    // Any request method not handled below throws UnsupportedOperationException, so the test fails
    // loudly if the handler calls other request methods.
    return (HttpServletRequest) Proxy.newProxyInstance(RequestHandlerTest.class.getClassLoader(),
      new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> {
        switch (method.getName()) {
          case "getParameterNames":
            return Collections.enumeration(parameters.keySet());
          case "getParameterValues":
            return parameters.get(args[0]);
          case "getAttribute":
            return attributes.get(args[0]);
          case "setAttribute":
            // setAttribute stores into the same map that getAttribute reads, so an attribute set
            // during handling is visible to later calls on this request.
            return attributes.put((String) args[0], args[1]);
          case "getContextPath":
            return "/app";
          case "getRequestURI":
            return "/app/jsps/x.jspx";
          case "getQueryString":
            return null;
          default:
            throw new UnsupportedOperationException(method.getName());
        }
      });
  }

  @Test
  public void itemsFollowTheParameters() throws Exception {
    Map<String, String[]> parameters = new LinkedHashMap<>();
    parameters.put("o3frame", new String[] {"1"});
    parameters.put("__o3id1", new String[] {"a", "b"});
    parameters.put("__o3rsimData", new String[] {"x"});
    Map<String, Object> attributes = new HashMap<>();
    attributes.put(RequestDispatcher.FORWARD_REQUEST_URI, "/app/en_US/HomePage.do");
    attributes.put(RequestDispatcher.FORWARD_QUERY_STRING, "id=1");
    HttpServletRequest request = request(parameters, attributes);

    RequestHandler handler = RequestHandlerFactory.getRequestHandler(request);

    // The handler must be reused for the same request object rather than built again.
    assertSame(handler, RequestHandlerFactory.getRequestHandler(request));
    assertTrue(handler.isFramedRequest());
    assertTrue(handler.contains(RulesSimDataRequestItem.class));
    RequestItem tabbed = handler.getRequestItem("__o3id1");
    // The two values of the __o3id1 parameter must come back joined by a tab as the single value,
    // while getValues keeps them as a list.
    assertEquals("a\tb", tabbed.getValue());
    assertEquals(Arrays.asList("a", "b"), ((TabbedNGRequestItem) tabbed).getValues());
    // With forward attributes present, the encoded URL is the forwarded URI minus the /app context
    // path, plus the forwarded query; the client URL keeps the context path.
    assertEquals("/en_US/HomePage.do?id=1", handler.getEncodedURL());
    assertEquals("/app/en_US/HomePage.do?id=1", RequestUtils.getClientURL(request));

    // With no forward attributes, /app/jsps/x.jspx minus /app gives /jsps/x.jspx, and the null
    // query string adds no question mark.
    assertEquals("/jsps/x.jspx",
      RequestHandlerFactory.getRequestHandler(request(new HashMap<>(), new HashMap<>()))
        .getEncodedURL());
  }

  @Test
  public void itemsSetProxyPropertiesAndGatherPreferenceFields() throws Exception {
    Map<String, String[]> parameters = new LinkedHashMap<>();
    parameters.put("__o3urpf.bean.name", new String[] {"Ann"});
    // The key is the part after prefs$xml.SVR_STRING.en., so high.contrast.enabled keeps its dots
    // as one key.
    parameters.put("__o3urpf.bean.prefs$xml.SVR_STRING.en.timezone", new String[] {"Etc/UTC"});
    parameters.put("__o3urpf.bean.prefs$xml.SVR_STRING.en.high.contrast.enabled",
      new String[] {"true"});
    parameters.put("__o3urpf.other.name", new String[] {"Bob"});
    Bean bean = new Bean();

    RequestHandlerFactory.getRequestHandler(request(parameters, new HashMap<>()))
      .setTextHelperFields(bean);

    assertEquals("Ann", bean.getFieldValue(0));
    Properties prefs = new Properties();
    // The preferences field holds a Properties XML document; exactly two entries are expected, so
    // the parameter for instance other adds nothing.
    prefs.loadFromXML(new ByteArrayInputStream(
      bean.getFieldValue(1).getBytes(StandardCharsets.UTF_8)));
    assertEquals("Etc/UTC", prefs.getProperty("timezone"));
    assertEquals("true", prefs.getProperty("high.contrast.enabled"));
    assertEquals(2, prefs.size());
  }

  @Test
  public void anUnknownPropertyIsRefused() throws Exception {
    Map<String, String[]> parameters = new LinkedHashMap<>();
    parameters.put("__o3urpf.bean.nope", new String[] {"x"});
    try {
      RequestHandlerFactory.getRequestHandler(request(parameters, new HashMap<>()))
        .setTextHelperFields(new Bean());
      fail("no exception");
    } catch (RequestException e) {
      // A parameter naming a field the bean lacks must raise RequestException with message ID
      // -117505 and a message that names the parameter.
      assertEquals(-117505, e.getMessageID());
      assertTrue(e.getMessage(), e.getMessage().contains("__o3urpf.bean.nope"));
    }
  }

  @Test
  public void hashTokenReplacesTheFragment() {
    assertEquals("a.do?x=1#t2", RequestUtils.replaceOrAddURLHashToken("a.do?x=1#t1", "t2"));
    assertEquals("a.do#t", RequestUtils.replaceOrAddURLHashToken("a.do", "t"));
    // A null token leaves the URL as it is, an existing fragment is replaced, and a URL without a
    // fragment gets the token appended.
    assertEquals("a.do#t1", RequestUtils.replaceOrAddURLHashToken("a.do#t1", null));
  }
}
