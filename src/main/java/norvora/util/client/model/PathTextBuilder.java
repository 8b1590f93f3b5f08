package norvora.util.client.model;

/**
 * Builds a {@link Text} that is the model value at a path.
 */
public interface PathTextBuilder {

  /**
   * Sets the path of the text.
   *
   * @param path the path text
   */
  void setPath(String path);

  /**
   * Returns the text for the path set.
   *
   * @return the text
   */
  Text getText();
}
