// Stand-in for the application's assistant service.
package norvora.util.client.path.resolver;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * Stands in for the application's assistant service, which WatsonAssistantDataResolver loads by
 * name for paths <code>/wa/data/...</code>. The service cannot be had; the stand-in answers what
 * the path asks about. PathResolverServlet ends each such path with the time (ms) at which the
 * session expires, so for <code>REQUEST/EXPIRES</code> the answer is the JSON object
 * <code>{"request": "/REQUEST", "expires": EXPIRES, "expired": true|false}</code>.
 */
public class WatsonAssistantPathResolver implements ApplicationPathResolver {

  @Override
  public Object getRaw(Path path) throws DataAccessException {
    long expires;
    try {
      expires = Long.parseLong(path.getStep(path.size() - 1).getSelector());
    } catch (RuntimeException e) {
      throw new DataAccessException(-121614, e, getClass().getName(), String.valueOf(path));
    }
    JSONObject session = new JSONObject();
    try {
      session.put("request", path.pathTo(path.size() - 1).toString());
      session.put("expires", expires);
      session.put("expired", expires <= System.currentTimeMillis());
    } catch (JSONException e) {
      throw new DataAccessException(-121615, e, String.valueOf(path));
    }
    return session;
  }
}
