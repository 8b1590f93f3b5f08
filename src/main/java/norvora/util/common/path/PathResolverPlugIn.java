package norvora.util.common.path;

import java.util.List;

import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;

/**
 * A path resolver: the plug-in that reads and writes the values of the paths under the prefix
 * it is mounted at. Each method takes the path after that prefix.
 */
public interface PathResolverPlugIn extends PlugIn {

  /**
   * Reads a value as text.
   *
   * @param path the path after the prefix.
   * @return the value, or null.
   * @throws DataAccessException if the path cannot be read.
   */
  String get(Path path) throws DataAccessException;

  /**
   * Reads a value as the object the model holds.
   *
   * @param path the path after the prefix.
   * @return the value, or null.
   * @throws DataAccessException if the path cannot be read.
   */
  Object getRaw(Path path) throws DataAccessException;

  /**
   * Reads a list as text values.
   *
   * @param path the path after the prefix.
   * @return the values.
   * @throws DataAccessException if the path cannot be read as a list.
   */
  List<String> getList(Path path) throws DataAccessException;

  /**
   * Reads a list as the objects the model holds.
   *
   * @param path the path after the prefix.
   * @return the values.
   * @throws DataAccessException if the path cannot be read as a list.
   */
  List<Object> getRawList(Path path) throws DataAccessException;

  /**
   * Writes a value given as text.
   *
   * @param path the path after the prefix.
   * @param value the value.
   * @throws DataAccessException if the path cannot be written.
   */
  void set(Path path, String value) throws DataAccessException;

  /**
   * Counts the elements at a path.
   *
   * @param path the path after the prefix.
   * @return the count.
   * @throws DataAccessException if the path cannot be counted.
   */
  int count(Path path) throws DataAccessException;

  /**
   * Returns the sort order of a value within its list.
   *
   * @param path the path after the prefix.
   * @return the 0-based rank, or -1 if there is none.
   * @throws DataAccessException if the path cannot be read.
   */
  int getSortOrder(Path path) throws DataAccessException;

  /**
   * Runs the operation a path names.
   *
   * @param path the path after the prefix.
   * @throws DataAccessException if the operation fails.
   */
  void execute(Path path) throws DataAccessException;

  /**
   * Returns the fewest steps a path after the prefix must have.
   *
   * @return the minimum path size.
   */
  int getMinimumPathSize();

  /**
   * Checks the resolver's configuration properties once it is loaded.
   *
   * @return true if the configuration is accepted.
   * @throws PlugInException if the configuration is wrong.
   */
  boolean acceptConfiguration() throws PlugInException;
}
