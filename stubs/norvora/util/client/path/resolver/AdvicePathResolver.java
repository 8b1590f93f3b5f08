// Stand-in for the application's advisor service.
package norvora.util.client.path.resolver;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * Stands in for the application's advisor service, which SmartPanelDataResolver loads by name
 * for paths <code>/smartpanel/data/advisor/...</code>. The service cannot be had; the stand-in
 * answers what the path asks about: for the path <code>CONTEXT[p1][p2]...</code> the JSON object
 * <code>{"context": "CONTEXT", "parameters": ["p1", "p2", ...]}</code>: the advice request as the
 * service would read it.
 */
public class AdvicePathResolver implements ApplicationPathResolver {

  @Override
  public Object getRaw(Path path) throws DataAccessException {
    if (path.size() == 0) {
      throw new DataAccessException(-121614, getClass().getName(), String.valueOf(path));
    }
    Step step = path.getStep(0);
    JSONArray parameters = new JSONArray();
    for (int i = 0; i < step.size(); i++) {
      parameters.add(String.valueOf(step.getPredicate(i)));
    }
    JSONObject advice = new JSONObject();
    try {
      advice.put("context", step.getSelector());
      advice.put("parameters", parameters);
    } catch (JSONException e) {
      throw new DataAccessException(-121615, e, String.valueOf(path));
    }
    return advice;
  }
}
