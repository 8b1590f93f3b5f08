package norvora.util.client.taglib;

/**
 * The <code>Configurable</code> interface for client tags.
 *
 */
public interface Configurable {

  /**
   * Adds the specified parameter.
   *
   * @param control
   *          The parameter's control
   * @param parameter
   *          The parameter to add
   */
  public abstract void addParameter(
    final String control, final String parameter);
}
