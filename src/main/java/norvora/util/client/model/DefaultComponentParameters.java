package norvora.util.client.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a built component: its own, and the defaults it was copied from.
 */
final class DefaultComponentParameters implements ComponentParameters {

  private final Map<String, String> own;

  private final ComponentParameters defaults;

  /**
   * Creates the parameters.
   *
   * @param own the component's own parameters (copied)
   * @param defaults the parameters of the component copied from, or null
   */
  DefaultComponentParameters(final Map<String, String> own, final ComponentParameters defaults) {

    this.own = new LinkedHashMap<String, String>(own);
    this.defaults = defaults;
  }

  /**
   * {@inheritDoc}
   */
  public String get(final String name) {

    return this.own.get(name);
  }

  /**
   * {@inheritDoc}
   */
  public String getWithDefault(final String name) {

    final String value = this.own.get(name);
    if (value == null && this.defaults != null) {
      return this.defaults.getWithDefault(name);
    }
    return value;
  }
}
