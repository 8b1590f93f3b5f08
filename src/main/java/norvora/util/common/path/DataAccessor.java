package norvora.util.common.path;

import java.util.List;

/**
 * Reads and writes model values by data path.
 */
public interface DataAccessor {

  /**
   * Reads the value at a path as text.
   *
   * @param path the path.
   * @return the value, or null if there is none.
   * @throws DataAccessException if the path cannot be read.
   */
  String get(Path path) throws DataAccessException;

  /**
   * Reads the value at a path as the object the model holds.
   *
   * @param path the path.
   * @return the value, or null if there is none.
   * @throws DataAccessException if the path cannot be read.
   */
  Object getRaw(Path path) throws DataAccessException;

  /**
   * Reads the list at a path as text values.
   *
   * @param path the path.
   * @return the values.
   * @throws DataAccessException if the path cannot be read as a list.
   */
  List<String> getList(Path path) throws DataAccessException;

  /**
   * Reads the list at a path as the objects the model holds.
   *
   * @param path the path.
   * @return the values.
   * @throws DataAccessException if the path cannot be read as a list.
   */
  List<Object> getRawList(Path path) throws DataAccessException;

  /**
   * Returns the sort order of the value at a path within its list.
   *
   * @param path the path.
   * @return the 0-based rank, or -1 if the value has none.
   * @throws DataAccessException if the path cannot be read.
   */
  int getSortOrder(Path path) throws DataAccessException;

  /**
   * Writes a value, given as text, at a path.
   *
   * @param path the path.
   * @param value the value.
   * @throws DataAccessException if the path cannot be written.
   */
  void set(Path path, String value) throws DataAccessException;
}
