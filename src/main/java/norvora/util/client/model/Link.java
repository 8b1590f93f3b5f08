package norvora.util.client.model;

import norvora.util.common.path.Path;

/**
 * The link of a component: a target and named parameters whose values are read from the model.
 */
public interface Link {

  /**
   * Returns the link target.
   *
   * @return the target, or null if only parameters were set
   */
  Path getLinkTarget();

  /**
   * Returns the parameter names, in the order they were first set.
   *
   * @return the names
   */
  Iterable<String> getParameterNames();

  /**
   * Returns the source path of a parameter.
   *
   * @param name the parameter name
   * @return the path, or null if there is no such parameter
   */
  Path getParameter(String name);
}
