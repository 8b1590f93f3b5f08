package norvora.util.client.model;

import norvora.util.client.domain.ClientDomain;
import norvora.util.common.path.Path;

/**
 * Builds a field. The path setters taking text parse it as a path; each setter replaces the
 * path, and null clears it.
 */
public interface FieldBuilder extends ComponentBuilder<Field> {

  /**
   * Sets the domain.
   *
   * @param domain the domain, or null
   */
  void setDomain(ClientDomain domain);

  /**
   * Sets the source path.
   *
   * @param path the path text
   */
  void setSourcePath(String path);

  /**
   * Sets the source path.
   *
   * @param path the path, or null
   */
  void setSourcePath(Path path);

  /**
   * Sets the source alias path.
   *
   * @param path the path text
   */
  void setSourceAliasPath(String path);

  /**
   * Sets the source alias path.
   *
   * @param path the path, or null
   */
  void setSourceAliasPath(Path path);

  /**
   * Sets the options path.
   *
   * @param path the path text
   */
  void setOptionsPath(String path);

  /**
   * Sets the options path.
   *
   * @param path the path, or null
   */
  void setOptionsPath(Path path);

  /**
   * Sets the options alias path.
   *
   * @param path the path text
   */
  void setOptionsAliasPath(String path);

  /**
   * Sets the options alias path.
   *
   * @param path the path, or null
   */
  void setOptionsAliasPath(Path path);

  /**
   * Sets the target path.
   *
   * @param path the path text
   */
  void setTargetPath(String path);

  /**
   * Sets the target path.
   *
   * @param path the path, or null
   */
  void setTargetPath(Path path);
}
