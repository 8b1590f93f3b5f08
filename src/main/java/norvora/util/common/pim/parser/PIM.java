package norvora.util.common.pim.parser;

import java.util.EnumMap;
import java.util.Map;

/**
 * The page model of a UIM page: its component models by {@link CMID}. A
 * page with no model of some kind (or one that failed to load) holds none
 * for it.
 */
public class PIM {

  /**
   * The component models.
   */
  private final Map<CMID, Object> models = new EnumMap<CMID, Object>(CMID.class);

  /**
   * Constructs an empty page model.
   */
  public PIM() {
  }

  /**
   * Returns a component model of the page.
   *
   * @param id which model.
   * @return the root component of the model (a client-side
   *         <code>Container</code> or other component), or null if the page
   *         has none.
   */
  public Object getComponentModel(CMID id) {
    return models.get(id);
  }

  /**
   * Sets a component model of the page.
   *
   * @param id which model.
   * @param model the root component of the model.
   */
  public void setComponentModel(CMID id, Object model) {
    models.put(id, model);
  }
}
