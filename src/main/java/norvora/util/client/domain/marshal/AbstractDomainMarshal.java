/*
 * Gives domain marshals default behaviour so a subclass need only supply get and assemble:
 * pre-resolving returns the string unchanged, raw access delegates to the string get, and list
 * access fails unless getList is overridden. getRawList and count both build on getList, so
 * overriding getList enables all three.
 */
package norvora.util.client.domain.marshal;

import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.common.path.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Abstract Domain Marshal.
 *
 */
public abstract class AbstractDomainMarshal extends AbstractDomainPlugIn
  implements DomainMarshal {

  /*
   * @see norvora.util.common.domain.DomainPlugIn#getName()
   */
  public String getName() {
    return PLUG_IN_NAME;
  }

  /*
   * @see norvora.util.client.domain.marshal.DomainMarshal#preResolve(java.lang.String)
   */
  public Object preResolve(final String data) throws MarshalException {
    return data;
  }

  /*
   * @see norvora.util.client.domain.marshal.DomainMarshal#getRaw(java.lang.Object,
   *      norvora.util.common.path.Path)
   */
  public Object getRaw(final Object data, final Path path)
    throws MarshalException {

    return get(data, path);
  }

  /*
   * @see norvora.util.client.domain.marshal.DomainMarshal#getList(java.lang.Object,
   *      norvora.util.common.path.Path)
   */
  public List<String> getList(final Object data, final Path path)
    throws MarshalException {
    // Lists are unsupported by default; the message arguments are the concrete class name and the
    // path, with a null path sent as the text "null" by String.valueOf.
    throw new MarshalException(-121613,
      getClass().getName(), String.valueOf(path));
  }

  /*
   * @see norvora.util.client.domain.marshal.DomainMarshal#getRawList(java.lang.Object,
   *      norvora.util.common.path.Path)
   */
  public List<Object> getRawList(final Object data, final Path path)
    throws MarshalException {

    final List rawList = getList(data, path);

    @SuppressWarnings("unchecked")
    final List<Object> list = (List<Object>) rawList;
    // Copies into a new list and wraps it read-only, so callers cannot change the list getList
    // returned.
    return Collections.unmodifiableList(new ArrayList<Object>(list));
  }

  /*
   * @see norvora.util.client.domain.marshal.DomainMarshal#count(java.lang.Object,
   *      norvora.util.common.path.Path)
   */
  public int count(final Object data, final Path path)
    throws MarshalException {

    return getList(data, path).size();
  }
}
