// Stand-in for the application's program recommendation service.
package norvora.util.client.path.resolver;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * Stands in for the application's program recommendation service, which SmartPanelDataResolver
 * loads by name for paths <code>/smartpanel/data/creoleprogramrecommendation/...</code>. The
 * service cannot be had; the stand-in answers what the path asks about: for the path
 * <code>CONTEXT[p1][p2]...</code> the JSON object
 * <code>{"context": "CONTEXT", "parameters": ["p1", "p2", ...]}</code>: the request as the service
 * would read it.
 */
public class CREOLEProgramRecommendationPathResolver implements ApplicationPathResolver {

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
    JSONObject recommendation = new JSONObject();
    try {
      recommendation.put("context", step.getSelector());
      recommendation.put("parameters", parameters);
    } catch (JSONException e) {
      throw new DataAccessException(-121615, e, String.valueOf(path));
    }
    return recommendation;
  }
}
