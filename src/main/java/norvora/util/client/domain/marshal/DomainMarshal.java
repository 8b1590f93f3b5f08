package norvora.util.client.domain.marshal;

import norvora.util.client.model.FormItem;
import norvora.util.common.domain.DomainPlugIn;
import norvora.util.common.path.Path;

import java.util.List;
import java.util.Map;

/**
 * Domain data marshal interface
 *
 */
public interface DomainMarshal extends DomainPlugIn {

  /** Unique name for this plug-in */
  String PLUG_IN_NAME = "marshal";

  /**
   * Pre-resolve a data string for later fetching. This method may be a no-op.
   * <p>
   * This method does not change the state of the marshal and is thread-safe.
   *
   * @param data
   *          The data to resolve
   * @return The resolved data
   * @throws MarshalException
   *           If the data cannot be resolved
   */
  Object preResolve(String data) throws MarshalException;

  /**
   * Assemble marshal data from a series of path-value pairs.
   * <p>
   * This method does not change the state of the marshal and is thread-safe.
   *
   * @param data
   *          The data to assemble
   * @return The assembled data
   * @throws MarshalException
   *           If the data cannot be assembled
   */
  String assemble(Map<Path, FormItem> data) throws MarshalException;

  /**
   * Get the string value of a data element from a previously resolver result.
   * <ul>
   * <li> If the path indicates an empty-list, NULL will be returned.
   * <li> If the path indicates a non-empty list, the value of the first element
   * in that list will be returned.
   * <li> If the path indicates a non-null object, the string value of that
   * object will be returned.
   * <li> If the path indicates a null object, NULL will be returned.
   * </ul>
   * <p>
   * This method does not change the state of the marshal and is thread-safe
   *
   * @param data
   *          The data to get
   * @param path
   *          The path for the data element you want
   * @return The string value of that element
   * @throws MarshalException
   *           If the data element cannot be obtained
   */
  String get(Object data, Path path) throws MarshalException;

  /**
   * Get a raw data element from a previously resolver result.
   * <ul>
   * <li> The marshal is unaware of and unconcerned with the structure of the
   * data element.
   * <li> Typically, and in Lex Communis, it is a child list.
   * <li> It is NOT the responsibility of the marshal to do any processing on
   * the data and must simply return it as is.
   * </ul>
   * <p>
   * This method does not change the state of the marshal and is thread-safe
   *
   * @param data
   *          The data to get
   * @param path
   *          The path for the data element you want
   * @return The raw data element (no string conversion)
   * @throws MarshalException
   *           If the data element cannot be obtained
   */
  Object getRaw(Object data, Path path) throws MarshalException;

  /**
   * Get a list of string values from a previously resolver result.
   * <p>
   * This method does not change the state of the marshal and is thread-safe
   *
   * @param data
   *          The data to get
   * @param path
   *          The parent path for the data elements you want
   * @return The list of string values from the data element (no structure so a
   *         simple map() operation for the marshalling data)
   * @throws MarshalException
   *           If the data element cannot be obtained
   */
  List<String> getList(Object data, Path path) throws MarshalException;

  /**
   * @see norvora.util.client.domain.marshal.DomainMarshal#getList(java.lang.Object,
   *      norvora.util.common.path.Path)
   */
  List<Object> getRawList(Object data, Path path)
    throws MarshalException;

  /**
   * Count the number of objects defined by the name prefix. For example,
   * <pre>
   *   // Extract the number of dependents
   *   domainMarshal.count(parts, Path.parse("/dependents"));
   * </pre>
   * Returns the number of return values in the result set that have the
   * specified namespace prefix. Again this has no meaning outside of Lex
   * Communis and so, depending on the data source, the length of the list may
   * be different if the top-level tag was omitted for examples.
   * <p>
   * This method does not change the state of the marshal and is thread-safe.
   *
   * @param data
   *          The data to get
   * @param namePrefix
   *          The name prefix to match
   * @return The number of matching objects
   * @throws MarshalException
   *           If the data element cannot be obtained
   */
  int count(Object data, Path namePrefix) throws MarshalException;
}
