package norvora.util.client.taglib;

/**
 * The <code>Connectable</code> interface for client tags.
 *
 */
public interface Connectable {

  /**
   * Adds the specified connector.
   *
   * @param source
   *          The source control
   * @param target
   *          The connector target
   */
  public abstract void addConnector(
    final String source, final String target);
}
