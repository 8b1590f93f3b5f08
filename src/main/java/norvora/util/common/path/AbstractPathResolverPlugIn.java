package norvora.util.common.path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norvora.util.common.plugin.AbstractPlugIn;
import norvora.util.common.plugin.PlugInException;

/**
 * Base of the path resolvers. A subclass defines {@link #get(Path)} and
 * {@link #getMinimumPathSize()} and overrides the operations it supports; the others fail with
 * DataAccessException -121613 {class name, path} (unsupported), except where noted.
 */
public abstract class AbstractPathResolverPlugIn extends AbstractPlugIn
  implements PathResolverPlugIn {

  /**
   * Message: the operation or path is not supported.
   */
  private static final int UNSUPPORTED = -121613;

  /**
   * Creates a resolver; the loader then initializes it.
   */
  public AbstractPathResolverPlugIn() {
  }

  /**
   * {@inheritDoc}
   */
  public abstract String get(Path path) throws DataAccessException;

  /**
   * {@inheritDoc}
   */
  public abstract int getMinimumPathSize();

  /**
   * Reads a value as an object: by default the text that {@link #get(Path)} gives.
   *
   * @param path the path after the prefix.
   * @return the value.
   * @throws DataAccessException if the path cannot be read.
   */
  public Object getRaw(Path path) throws DataAccessException {
    return get(path);
  }

  /**
   * {@inheritDoc}
   */
  public List<String> getList(Path path) throws DataAccessException {
    throw unsupported(path);
  }

  /**
   * Reads a list as objects: by default the values of {@link #getList(Path)}.
   *
   * @param path the path after the prefix.
   * @return the values, unmodifiable.
   * @throws DataAccessException if the path cannot be read as a list.
   */
  public List<Object> getRawList(Path path) throws DataAccessException {
    return Collections.unmodifiableList(new ArrayList<Object>(getList(path)));
  }

  /**
   * Reads a value in a locale-neutral text form: by default the text {@link #get(Path)} gives.
   *
   * @param path the path after the prefix.
   * @return the value.
   * @throws DataAccessException if the path cannot be read.
   */
  public String getGeneric(Path path) throws DataAccessException {
    return get(path);
  }

  /**
   * {@inheritDoc}
   */
  public void set(Path path, String value) throws DataAccessException {
    throw unsupported(path);
  }

  /**
   * Writes a value given as an object; unsupported by default.
   *
   * @param path the path after the prefix.
   * @param value the value.
   * @throws DataAccessException if the path cannot be written.
   */
  public void setRaw(Path path, Object value) throws DataAccessException {
    throw unsupported(path);
  }

  /**
   * {@inheritDoc}
   */
  public int count(Path path) throws DataAccessException {
    throw unsupported(path);
  }

  /**
   * Returns the sort order of a value: by default -1, none.
   *
   * @param path the path after the prefix.
   * @return -1.
   * @throws DataAccessException if the path cannot be read.
   */
  public int getSortOrder(Path path) throws DataAccessException {
    return -1;
  }

  /**
   * Runs the operation a path names; unsupported by default.
   *
   * @param path the path after the prefix.
   * @throws DataAccessException if the operation fails.
   */
  public void execute(Path path) throws DataAccessException {
    throw unsupported(path);
  }

  /**
   * Accepts any configuration by default.
   *
   * @return true.
   * @throws PlugInException if the configuration is wrong.
   */
  public boolean acceptConfiguration() throws PlugInException {
    return true;
  }

  /**
   * Creates the exception for an unsupported operation.
   *
   * @param path the path.
   * @return DataAccessException -121613 {class name, path}.
   */
  private DataAccessException unsupported(Path path) {
    return new DataAccessException(UNSUPPORTED, getClass().getName(), String.valueOf(path));
  }
}
