package norvora.util.client.model;

import java.util.Locale;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;

/**
 * A text that is the model value at a path.
 */
final class DefaultPathText implements Text {

  private final Path path;

  /**
   * Creates the text.
   *
   * @param path the path
   */
  DefaultPathText(final Path path) {

    this.path = path;
  }

  /**
   * Reads the value at the path; the accessor resolves it in the request's locale.
   *
   * @param dataAccessor the accessor
   * @param locale the locale of the display
   * @return the value
   * @throws DataAccessException if the path cannot be read
   */
  public String toString(final DataAccessor dataAccessor, final Locale locale)
    throws DataAccessException {

    return dataAccessor.get(this.path);
  }
}
