package norvora.util.client.model;

import java.util.Locale;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;

/**
 * A text read from the model when it is displayed.
 */
public interface Text {

  /**
   * Reads the text.
   *
   * @param dataAccessor the accessor of the model
   * @param locale the locale of the display
   * @return the text
   * @throws DataAccessException if the model cannot be read
   */
  String toString(DataAccessor dataAccessor, Locale locale) throws DataAccessException;
}
