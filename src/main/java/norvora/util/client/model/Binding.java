package norvora.util.client.model;

import norvora.util.common.path.Path;

/**
 * The data binding of a field.
 */
public interface Binding {

  /**
   * Returns the path the field's value is read from.
   *
   * @return the path, or null
   */
  Path getSourcePath();

  /**
   * Returns the path a submitted value is written to.
   *
   * @return the path, or null for a field that is only displayed
   */
  Path getTargetPath();

  /**
   * Returns the path of the values a select field offers.
   *
   * @return the path, or null
   */
  Path getOptionsPath();
}
