package norvora.util.client.model;

import java.util.List;

/**
 * Interface for implementations that provide access to client context parameters.
 */
public interface RequestParametersContext extends Context {

  /**
   * Retrieves and returns the corresponding raw decoded value associated with <code>parameterName.</code>
   * @param parameterName The case-sensitive name of the parameter whose data is to be obtained.
   * @return The raw decoded value associated with <code>parameterName</code> or null, if this client context
   * has no data associated with the named parameter.
   */
  public String getParameter(String parameterName);

  /**
   * Retrieves and returns a collection of the names representing all known request parameter names.
   */
  public List<String> getParameterNames();

}
