package norvora.util.client.model;

/**
 * The named parameters of a component. A component copied by a builder starts with no parameters
 * of its own and keeps the original's parameters as its defaults.
 */
public interface ComponentParameters {

  /**
   * Returns a parameter set on this component itself.
   *
   * @param name the parameter name
   * @return the value, or null
   */
  String get(String name);

  /**
   * Returns a parameter set on this component or, failing that, one of its defaults.
   *
   * @param name the parameter name
   * @return the value, or null
   */
  String getWithDefault(String name);
}
