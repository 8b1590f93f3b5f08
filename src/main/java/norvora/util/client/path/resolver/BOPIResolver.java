package norvora.util.client.path.resolver;

import norvora.util.client.ClientException;
import norvora.util.client.bopi.BOPI;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.bopi.PropertyInfo;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.ClientDomain2;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.client.domain.marshal.DomainMarshal;
import norvora.util.client.model.AccessCheckContext;
import norvora.util.client.model.AttributeScope;
import norvora.util.client.model.ScopedAttributesContext;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessSecurityException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;
import norvora.util.common.plugin.PlugInContext;
import norvora.util.common.plugin.PlugInFriend;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client path resolver for BOPIs.
 * <p>
 * BOPI Paths should be expressed like the following:
 * <p>
 * <code>
 * /BusinessObjects/<I>Interface Name</I>[<I>Instance Selector</I>]/<I>Property Name</I>[<I>Array Index</I>]/<I>Marshalled Path</I>
 * </code>
 * <p>
 * The BOPI instance used for resolution is obtained through
 * {@link #getBOPI(String)}.
 * <p>
 * The path interpretation will result in one of two strategies used to access
 * information:
 * <ul>
 * <li><em>BOPI Access</em>. Access is made in method calls on the <em>BOPI</em>
 * itself, and the second step of the path represents the property name. A
 * trailing array index may be used if appropriate.
 * <li><em>Marshalled Access</em>. For paths longer than the property path, the
 * marshal of the property's domain is used to provide the values needed. This
 * accesses a cache of marshalled property data.
 * </ul>
 */
public class BOPIResolver extends AbstractClientResolver
  implements AccessCheckContext {

  /**
   * The minimum size of a BOPI path: the instance step and the property step.
   */
  public static final int MIN_PATH_SIZE = 2;

  /**
   * The read methods hand any path longer than this to the property domain's marshal.
   */
  @Override
  public int getMinimumPathSize() {
    return MIN_PATH_SIZE;
  }

  /**
   * Gets the property of a BOPI<BR>
   * If the Path contains only instance, field, then this instance field is
   * returned. If an array index is present then the element of the array
   * indicated by the (one based) index is returned.
   * <p>
   * If the path is longer than the property path, the remainder of the path is
   * resolved by the marshal of the property's domain.
   *
   * <p>
   * Rules for translating path to BOPI element:<BR>
   * + /BusinessObjects/&lt;Interface Name&gt;[&lt;Selector&gt;/&lt;Field
   * Name&gt;[&lt;Array index&gt;]/&lt;Marshalled Value&gt;
   * <ul>
   * <li>InterfaceName = The non-qualified name of the interface we want to get
   * the BOPI for using the context.
   * <li>Selector = The selector for the interface BOPI we are working with (see
   * BOPI#getBOPI(String)).
   * <li>FieldName = The name of field from interface we want to get.
   * <li>ArrayIndex = Optional - if field is an array we can supply the one
   * based index of the element we want.
   * <li>Marshalled Value = The remainder of the path, resolved by the marshal
   * of the property's domain.</li>
   * </ul>
   *
   * @param path - The representation of property for which the value is required
   * @return String property of BOPI interface's field
   * @throws DataAccessException
   */
  @Override
  public String get(Path path) throws DataAccessException {

    String propertyValue = null;
    BOPI bopi;

    checkNullPath(path);

    // Paths longer than the instance and property steps are read through the property domain's
    // marshal. For example, steps Intf[sel]/prop/a/b hand a/b to the marshal. Any exception from
    // that route, including a domain that is not a ClientDomain2, is passed to fail.
    if (path.size() > MIN_PATH_SIZE) {
      try {
        return getMarshalledValue(path);
      } catch (Exception e) {
        fail(path, e);
      }
    }

    bopi = getBOPI(path);

    checkAccessControl(path, bopi);

    int listIndex = getListIndex(path);
    int propertyIndex = getPropertyIndex(bopi, path);

    try {
      if (listIndex == -1) {
        propertyValue = bopi.getFormattedProperty(propertyIndex);
      } else {
        String[] allValues = bopi.getFormattedProperties(propertyIndex);

        if (allValues != null) {
          // listIndex is zero based here. An index past the end raises
          // ArrayIndexOutOfBoundsException, which the catch below reports as -121613.
          propertyValue = allValues[listIndex];
        }
      }
    } catch (Exception e) {
      throw new DataAccessException(
        -121613, e, new String[] {getClass().getName(),
        String.valueOf(path)});
    }

    // A null value is passed to fail rather than returned, whether the property is unset or its
    // array is null.
    if (propertyValue == null) {
      fail(path);
    }

    return propertyValue;

  }

  /**
   * Gets the property of a BOPI<BR>
   * Returns a List containing the values of a list property of a BOPI. The
   * property must be a list and no array index may be given. Also see
   * {@link #get(Path)}.
   * <p>
   * Rules for translating path to BOPI element:<BR>
   * + /BusinessObjects/&lt;Interface Name&gt;[&lt;Selector&gt;/&lt;Field
   * Name&gt;/&lt;Marshalled Value&gt;
   * <ul>
   * <li>InterfaceName = The non-qualified name of the interface we want to get
   * the BOPI for using the context.
   * <li>Selector = The selector for the interface BOPI we are working with (see
   * BOPI#getBOPI(String)).
   * <li>FieldName = The name of field from interface we want to get.
   * <li>Marshalled Value = The remainder of the path, resolved by the marshal
   * of the property's domain.</li>
   * </ul>
   *
   * @param path - the path to the data of the BOPI
   * @return List of strings for property from BOPI
   * @throws DataAccessException
   */
  @Override
  public List<String> getList(Path path)
    throws DataAccessException {

    checkNullPath(path);

    if (path.size() > MIN_PATH_SIZE) {
      try {
        return getMarshalledValues(path);
      } catch (Exception e) {
        fail(path, e);
      }
    }

    BOPI bopi;
    bopi = getBOPI(path);

    checkAccessControl(path, bopi);

    int listIndex = getListIndex(path);
    int propertyIndex = getPropertyIndex(bopi, path);
    PropertyInfo propInfo = getPropertyInfo(bopi, propertyIndex, path);

    // Only a list property (non-zero list ID) read without an index yields a list. A scalar
    // property or an indexed path falls through to the error below.
    if (listIndex == -1 && propInfo.getListID() != 0) {
      try {
        String[] bopiProperties =
          bopi.getFormattedProperties(propertyIndex);

        if (bopiProperties != null) {
          // Arrays.asList wraps the returned array without copying it, and the wrapper makes the
          // view read-only.
          return Collections.unmodifiableList(Arrays.asList(bopiProperties));
        } else {
          // A list property with a null array yields an empty list, not an error.
          return Collections.<String> emptyList();
        }
      } catch (Exception e) {
        throw new DataAccessException(
          -121613, e, new String[] {getClass().getName(),
          String.valueOf(path)});
      }
    }

    throw new DataAccessException(
      -121613, new String[] {getClass().getName(),
      String.valueOf(path)});
  }

  /**
   * Similar to {@link #get(Path)} but allows for generic types to be returned -
   * i.e. non strings. This relies on underlying resolver data decribing the
   * types i.e BOPI domain. The underlying data will be checked against SVR_DATE
   * and SVR_DATETIME, and dates are returned untranslated from the BOPI whereas
   * other domains are formatted by the domain's converter.
   *
   * @param path - the path to the data we are looking for.
   * @return The data found in the path
   * @throws DataAccessException If the path cannot be resolved
   */
  @Override
  public String getGeneric(Path path) throws DataAccessException {

    // getRaw runs first, so its null-path check, access check and resolution happen before the
    // BOPI is fetched here. For long paths the raw value comes from the marshal.
    Object originalData = getRaw(path);
    int listIndex = getListIndex(path);
    String formattedValue = null;
    ClientDomain propertyDomain = null;

    InternalBOPI bopi = getBOPI(path);

    try {
      propertyDomain = getDomainFromPath(path);
    } catch (DomainException e) {
      fail(path, e);
    } catch (ClientException e) {
      fail(path, e);
    }

    // For date and datetime domains the BOPI's untranslated value is returned, and originalData is
    // not used in this branch.
    if (propertyDomain != null &&
      (propertyDomain.isDescendant("SVR_DATE") || propertyDomain
        .isDescendant("SVR_DATETIME"))) {

      // The unindexed read is tried first. If it throws and the path carries an index, the indexed
      // element is read instead. Without an index, the first exception goes to fail.
      try {
        formattedValue =
          bopi.getUntranslatedProperty(getPropertyIndex(bopi, path));
      } catch (ClientException e) {
        try {
          if (listIndex != -1) {
            formattedValue = bopi.getUntranslatedProperty(
              getPropertyIndex(bopi, path), listIndex);
          } else {
            fail(path, e);
          }
        } catch (ClientException e2) {
          fail(path, e2);
        }
      }
    } else {
      try {
        // All other domains are formatted by the domain's converter from the raw value read above.
        formattedValue = getConverter(path).formatGeneric(originalData);
      } catch (Exception e) {
        fail(path, e);
      }
    }

    return formattedValue;

  }

  /**
   * Similar to {@link #get(Path)} except the raw value is returned instead of a
   * String. This supports Resolver#getValue(Path) and generic resolution as
   * described by {@link #getGeneric(Path)}.
   *
   * This implementation allows for properties which have been marshalled to have
   * their data returned.
   *
   * @param path - The path to resolve.
   * @return Raw data from the BOPI field - possible Object is one of the BOPI
   * Types.
   * @throws DataAccessException
   */
  @Override
  public Object getRaw(Path path) throws DataAccessException {

    Object propertyValue = null;

    checkNullPath(path);

    if (path.size() > MIN_PATH_SIZE) {
      try {
        return getMarshalledRawValue(path);
      } catch (Exception e) {
        fail(path, e);
      }
    }

    InternalBOPI bopi;
    bopi = getBOPI(path);

    checkAccessControl(path, bopi);

    int listIndex = getListIndex(path);
    int propertyIndex = getPropertyIndex(bopi, path);

    try {
      if (listIndex == -1) {
        propertyValue = bopi.getRawProperty(propertyIndex);
      } else {
        Object allValues[] = bopi.getRawProperties(propertyIndex);

        if (allValues != null) {
          // Zero based, as in get. An out-of-range index is reported as -121613 by the catch
          // below.
          propertyValue = allValues[listIndex];
        }
      }
    } catch (Exception e) {
      throw new DataAccessException(
        -121613, e, new String[] {getClass().getName(),
        String.valueOf(path)});
    }

    // As in get, a null value is passed to fail rather than returned.
    if (propertyValue == null) {
      fail(path);
    }

    return propertyValue;
  }

  @Override
  public List<Object> getRawList(Path path)
    throws DataAccessException {

    checkNullPath(path);

    if (path.size() > MIN_PATH_SIZE) {
      try {
        return getMarshalledRawValues(path);
      } catch (Exception e) {
        fail(path, e);
      }
    }

    InternalBOPI bopi;
    bopi = getBOPI(path);

    checkAccessControl(path, bopi);

    int listIndex = getListIndex(path);
    int propertyIndex = getPropertyIndex(bopi, path);
    PropertyInfo propInfo = getPropertyInfo(bopi, propertyIndex, path);

    // As in getList, only an unindexed list property yields a list; anything else reaches the
    // error below.
    if (listIndex == -1 && propInfo.getListID() != 0) {
      try {
        Object[] bopiProperties =
          bopi.getRawProperties(propertyIndex);
        if (bopiProperties != null) {
          return Collections.unmodifiableList(Arrays.asList(bopiProperties));
        } else {
          return Collections.<Object> emptyList();
        }
      } catch (Exception e) {
        throw new DataAccessException(
          -121613, e, new String[] {getClass().getName(),
          String.valueOf(path)});
      }
    }

    throw new DataAccessException(
      -121613, new String[] {getClass().getName(),
      String.valueOf(path)});
  }

  /**
   * Transfer the data from the String parameter to the field denoted by the
   * Path.
   * <p>
   * Rules for translating path to BOPI element:<BR>
   * + /BusinessObjects/&lt;Interface Name&gt;[&lt;Selector&gt;/&lt;Field
   * Name&gt;[&lt;Array index&gt;]
   * <ul>
   * <li>InterfaceName = The non-qualified name of the interface we want to get
   * the BOPI for using the context.
   * <li>Selector = The selector for the interface BOPI we are working with (see
   * BOPI#getBOPI(String)).
   * <li>FieldName = The name of field from interface we want to set.
   * <li>ArrayIndex = Optional - if field is an array we can supply the one
   * based index of the element we want to set.
   * </ul>
   * Any cached marshal data for the property is cleared.
   *
   * @param path - The path leading to the data field.
   * @param data - The data to pump into field.
   * @throws DataAccessException - An error accessing the path or transferring
   * the data to field.
   */
  @Override
  public void set(Path path, String data)
    throws DataAccessException {

    checkNullPath(path);

    BOPI bopi;
    bopi = getBOPI(path);

    // Writes always go to the BOPI directly. Steps after the property step are never consulted, so
    // there is no marshalled write.
    checkAccessControl(path, bopi);

    int listIndex = getListIndex(path);
    int propertyIndex = getPropertyIndex(bopi, path);

    try {
      if (listIndex == -1) {
        bopi.setFormattedProperty(propertyIndex, data);
      } else {
        bopi.setFormattedProperty(propertyIndex, listIndex, data);
      }
      // Cached marshal data was built from the old value, so it is dropped after a successful
      // write. If the set call throws, the entry is kept.
      resetMarshalData(path);
    } catch (Exception e) {
      throw new DataAccessException(
        -121613, e, new String[] {getClass().getName(),
        String.valueOf(path)});
    }

  }

  /**
   * Returns the count of elements in a field marked as an array.
   *
   * @param path - The path leading to the data field.
   * @return count of array field, or 0 if the array has no values.
   * @throws DataAccessException - An error accessing the path, or the field is
   * not an array.
   */
  @Override
  public int count(Path path) throws DataAccessException {

    int count = 0;

    checkNullPath(path);

    if (path.size() > MIN_PATH_SIZE) {
      try {
        return getMarshalledCount(path);
      } catch (Exception e) {
        fail(path, e);
      }
    }

    InternalBOPI bopi;
    bopi = getBOPI(path);

    checkAccessControl(path, bopi);

    int listIndex = getListIndex(path);
    int propertyIndex = getPropertyIndex(bopi, path);
    PropertyInfo propInfo = getPropertyInfo(bopi, propertyIndex, path);

    // Unlike getList, this requires a strictly positive list ID. A null array counts as 0.
    if (listIndex == -1 && propInfo.getListID() > 0) {
      try {
        Object[] bopiProperties =
          bopi.getRawProperties(propertyIndex);
        if (bopiProperties != null) {
          count = bopiProperties.length;
        }

        return count;

      } catch (Exception e) {
        throw new DataAccessException(
          -121613, e, new String[] {getClass().getName(),
          String.valueOf(path)});
      }
    }

    throw new DataAccessException(
      -121613, new String[] {getClass().getName(),
      String.valueOf(path)});
  }

  /**
   * Gets the sort order of an array element or -1 if no array index is given.
   *
   * @param path - the data field to get the sort order of.
   * @return sort order or -1.
   * @throws DataAccessException
   * @see Resolver#getSortOrder(Path)
   */
  @Override
  public int getSortOrder(Path path) throws DataAccessException {

    checkNullPath(path);

    InternalBOPI bopi;
    bopi = getBOPI(path);

    checkAccessControl(path, bopi);

    int listIndex = getListIndex(path);
    int propertyIndex = getPropertyIndex(bopi, path);

    // An unindexed path names no element, so -1 is returned without asking the BOPI. The property
    // index above is still resolved, so an unknown property fails first.
    if (listIndex == -1) {
      return -1;
    }

    try {
      return bopi.getSortOrder(propertyIndex, listIndex);
    } catch (Exception e) {
      throw new DataAccessException(
        -121613, new String[] {getClass().getName(),
        String.valueOf(path)});
    }

  }

  /**
   * Gets the BOPI relating to this path based on the interface and the
   * qualifying data. It attempts to obtain it through
   * {@link #getBOPI(String)}.
   *
   * @param path - the path from which the BOPI information is read
   * @return BOPI from supplied path.
   * @throws DataAccessException if no BOPI is found
   */
  private InternalBOPI getBOPI(Path path)
    throws DataAccessException {

    // get step element
    InternalBOPI bopi = getBOPI(path.getStep(0).getSelector());

    // The selector of the first step chooses the BOPI instance. When none is found the path is
    // reported as -121616.
    if (bopi == null) {
      throw new DataAccessException(
        -121616, new String[] {getClass().getName(),
        String.valueOf(path)});
    }

    return bopi;
  }

  /**
   * Gets the property index that we can use when looking up the property (via
   * it's field name) from the element of the supplied path.
   *
   * @param bopi - BOPI instance to look in
   * @param path - representation of the element to look up
   * @return Property index
   * @throws DataAccessException - error looking up
   */
  private int getPropertyIndex(BOPI bopi, Path path)
    throws DataAccessException {

    try {
      // The selector of the second step is the property name. Any lookup failure becomes -121616.
      return bopi.getPropertyIndex(path.getStep(1).getSelector());
    } catch (Exception e) {
      throw new DataAccessException(
        -121616, e, new String[] {getClass().getName(),
        String.valueOf(path)});
    }
  }

  /**
   * Gets the PropertyInfo representing this path based on the interface and the
   * field.
   *
   * @param bopi - the BOPI to get the info from
   * @param propIndex - the index of the property we are looking for in the
   * supplied BOPI.
   * @param path - the path from which the property information is read
   * @return PropertyInfo from supplied path.
   * @throws DataAccessException On error
   */
  private PropertyInfo getPropertyInfo(BOPI bopi, int propIndex, Path path)
    throws DataAccessException {
    try {
      return bopi.getPropertyInfo(propIndex);

    } catch (Exception e) {
      throw new DataAccessException(
        -121616, e, new String[] {getClass().getName(),
        String.valueOf(path)});
    }
  }

  /**
   * Extracts the list index from the path if the property has one
   * ([<arrayIndex>]). Will return -1 if not defined otherwise the zero based
   * index of the property (note the path element is 1 based).
   *
   * @param path - the path from which the list info is obtained
   * @return index into list or -1
   * @throws DataAccessException
   */
  private int getListIndex(Path path)
    throws DataAccessException {

    Step propertyStep = path.getStep(1);

    // A property step with no predicate carries no array index.
    if (propertyStep.size() == 0) {
      return -1;
    }

    Object arrayIndex = propertyStep.getPredicate(0);

    // A null or empty-string predicate is also treated as no index.
    if (arrayIndex == null || arrayIndex instanceof String
      && ((String) arrayIndex).length() == 0) {
      return -1;
    }

    int index;

    try {

      // The predicate may be an Integer or anything whose string form parses as an int, such as
      // "3". A parse failure is reported as -121613.
      if (arrayIndex instanceof Integer) {
        index = ((Integer) arrayIndex).intValue();
      } else {
        index = Integer.parseInt(String.valueOf(propertyStep.getPredicate(0)));
      }
    } catch (Exception e) {
      throw new DataAccessException(
        -121613, e, new String[] {getClass().getName(),
        String.valueOf(path)});
    }

    // convert the one based index to a zero based index
    if (--index < 0) {
      throw new DataAccessException(
        -121613, new String[] {getClass().getName(),
        String.valueOf(path)});
    }

    // For example, [1] gives 0 and [3] gives 2. [0] or a negative index is rejected above.
    return index;
  }

  /**
   * Get marshalled value.
   *
   * @param fullPath - the path leading to the field we want to get the value of.
   * @return formatted string data
   * @throws DataAccessException error accessing data
   */
  private String getMarshalledValue(Path fullPath)
    throws DataAccessException, ClientException, DomainException {

    // The marshal receives the cached or pre-resolved data and only the steps from index
    // MIN_PATH_SIZE on.
    return getMarshal(fullPath).get(getMarshalData(fullPath),
      fullPath.pathFrom(MIN_PATH_SIZE));
  }

  /**
   * Get marshalled raw value.
   *
   * @param fullPath - the path leading to the field we want to get the value of.
   * @return raw data
   * @throws DataAccessException error accessing data
   */
  private Object getMarshalledRawValue(Path fullPath)
    throws DataAccessException, ClientException, DomainException {

    return getMarshal(fullPath).getRaw(getMarshalData(fullPath),
      fullPath.pathFrom(MIN_PATH_SIZE));
  }

  /**
   * Get marshalled values.
   *
   * @param fullPath - the path leading to the field we want to get the value of.
   * @return formatted string data
   * @throws DataAccessException error accessing data
   */
  private List<String> getMarshalledValues(Path fullPath)
    throws DataAccessException, DomainException, ClientException {

    return getMarshal(fullPath).getList(getMarshalData(fullPath),
      fullPath.pathFrom(MIN_PATH_SIZE));
  }

  /**
   * Get marshalled raw values.
   *
   * @param fullPath - the path leading to the field we want to get the value of.
   * @return raw data
   * @throws DataAccessException error accessing data
   */
  private List<Object> getMarshalledRawValues(Path fullPath)
    throws DataAccessException, DomainException, ClientException {

    return getMarshal(fullPath).getRawList(getMarshalData(fullPath),
      fullPath.pathFrom(MIN_PATH_SIZE));
  }

  /**
   * Get marshalled count.
   *
   * @param fullPath - the path leading to the field we want to get the value of.
   * @return count of marshalled values
   * @throws DataAccessException error accessing data
   */
  private int getMarshalledCount(Path fullPath)
    throws DataAccessException, DomainException, ClientException {

    return getMarshal(fullPath).count(getMarshalData(fullPath),
      fullPath.pathFrom(MIN_PATH_SIZE));
  }

  /**
   * Get the marshal from the domain described by the path.
   *
   * @param fullPath - the path of the field in which the domain is specified.
   * @return domain's marshal instance.
   * @throws DataAccessException error accessing the domain.
   */
  private DomainMarshal getMarshal(Path fullPath)
    throws DataAccessException, DomainException, ClientException {

    // The domain must be a ClientDomain2. Any other domain raises ClassCastException here, which
    // the read methods catch as Exception and pass to fail.
    return ((ClientDomain2) getDomainFromPath(fullPath)).getMarshal();
  }

  /**
   * Get the domain described by the path. We assume the domain is a BOPI
   * expression of the format /BO/[INTF]/FieldName.
   *
   * @param fullPath
   * @return domain of the property specified by the path.
   * @throws DataAccessException
   */
  private ClientDomain getDomainFromPath(Path fullPath)
    throws DataAccessException, DomainException, ClientException {

    BOPI bopi = getBOPI(fullPath);

    // The truncated path is used only in the error raised by getPropertyInfo.
    PropertyInfo pi = getPropertyInfo(bopi,
      bopi.getPropertyIndex(fullPath.getStep(1).getSelector()),
      fullPath.pathTo(MIN_PATH_SIZE));

    return pi.getDomain();
  }

  /**
   * Gets the converter for the path. This will actually derive the domain from
   * the path field step and call the converter from the domain. We assume the
   * domain is a BOPI expression of the format /BO/[INTF]/FieldName.
   *
   * @param fullPath
   * @return domain converter specified by the path.
   * @throws DataAccessException
   */
  private DomainConverter getConverter(Path fullPath)
    throws DataAccessException, DomainException, ClientException {
    return getDomainFromPath(fullPath).getConverter();
  }

  /**
   * Gets the marshal data from the cache used to marshal the path. The cache is
   * held as a page scoped attribute. If this data is not present, the data used
   * to build the values is obtained through a {@link #get(Path)} expression to
   * ensure enclosed marshalled values are resolved.
   *
   * @param fullPath - the original BOPI path.
   * @return marshal data from BOPI path.
   * @throws DataAccessException
   */
  private Object getMarshalData(Path fullPath) throws DataAccessException, ClientException, DomainException {

    // reduce the path to its instance and property steps
    Path dataPath = fullPath.pathTo(MIN_PATH_SIZE);

    // The keys are the instance selector and the property step. resetMarshalData and
    // BOPIControlResolver derive them the same way, so all must change together or a write would
    // clear the wrong entry.
    String businessObjectInterfaceName =
      dataPath.getStep(0).getSelector();

    String propertyName = dataPath.getStep(1).toString();

    Object marshalData = MarshalCache.get(businessObjectInterfaceName,
      propertyName,
      this);

    // On a cache hit the data is returned without calling get, so the two-step read and its access
    // check run only on a miss.
    if (null == marshalData) {

      // use the get() to resolve the prefix path first (which enables marshalled components).
      marshalData =
        getMarshal(dataPath).preResolve(get(dataPath));

      // A null result from preResolve is stored, but MarshalCache.get cannot tell it from a miss,
      // so it is rebuilt on every call.
      MarshalCache.put(businessObjectInterfaceName, propertyName,
        marshalData, this);
    }

    return marshalData;
  }

  /**
   * Remove the marshal data from the cache for the specific data property.
   *
   * @param fullPath - the original BOPI path.
   */
  private void resetMarshalData(Path fullPath) {

    // reduce the path to its instance and property steps
    Path dataPath = fullPath.pathTo(MIN_PATH_SIZE);

    String businessObjectName =
      dataPath.getStep(0).getSelector();

    String propertyName = dataPath.getStep(1).toString();

    // Only this property's entry is removed; other properties of the same interface keep their
    // data.
    MarshalCache.clear(businessObjectName, propertyName, this);
  }

  private void checkAccessControl(Path path,
    BOPI businessInterface) throws DataAccessException {

    Boolean hasAccess;

    try {
      hasAccess =
        checkFieldAccess(path.getStep(1).getSelector(), businessInterface);
    } catch (ClientException e) {
      throw new DataAccessSecurityException(
        -121612, e, new String[] {getClass().getName(),
        String.valueOf(path)});
    }

    // A null answer is treated the same as a denial.
    if (hasAccess == null || !hasAccess.booleanValue()) {
      throw new DataAccessSecurityException(
        -121612, new String[] {getClass().getName(),
        String.valueOf(path)});
    }
  }

  @Override
  public boolean checkFieldAccess(String propertyName,
    BOPI businessInterface) throws ClientException {
    PlugInContext context = PlugInFriend.getContext(this);

    // Access is granted when there is no plug-in context or the context is not an
    // AccessCheckContext. Otherwise the decision is delegated to the context.
    return context == null || !(context instanceof AccessCheckContext)
      || ((AccessCheckContext) context).checkFieldAccess(propertyName,
        businessInterface);
  }

  /**
   * Encloses a {@link Map} of instance data to an objects' property value that
   * is derived during a {@link #get(Path)}. The cache itself is scoped in the
   * specified context. It is used by the resolver as a means of storing this
   * data as the result of a pre resolution process on an instance to speed up
   * the marshal referencing process. Since the contents becomes old the more
   * iterations occur, it is assumed this is a transient cache mechanism.
   *
   */
  static final class MarshalCache {

    /**
     * Key of the page scoped attribute holding the cache.
     */
    private final static String PRE_RESOLVE_CACHE = "__o3dmcache";

    /**
     * Holds the marshal data; keying is as follows:<br>
     * <TABLE>
     * <TR>
     * <TD>Level 1</TD><TD><em>Interface Name</em></TD>
     * </TR>
     * <TR>
     * <TD>Level 2</TD><TD><em>Property Name</em></TD>
     * </TR>
     * <TR>
     * <TD>Data</TD><TD><em>Marshal Data</em></TD>
     * </TR>
     * </Table>
     */
    private final Map<String, Map<String, Object>> cache =
      new HashMap<String, Map<String, Object>>();

    /**
     * Instances are created only by the static put, which registers them in page scope.
     */
    private MarshalCache() {
    };

    public static void put(String interfaceName, String propertyName,
      Object marshalData, ScopedAttributesContext context) {

      // The cache is created lazily on the first put and stored as a page-scoped attribute, so it
      // lasts only as long as that page scope.
      MarshalCache cache = (MarshalCache) context.getScopedAttribute(
        PRE_RESOLVE_CACHE, AttributeScope.PAGE_SCOPE);

      if (cache == null) {
        cache = new MarshalCache();
        context.setScopedAttribute(PRE_RESOLVE_CACHE, cache,
          AttributeScope.PAGE_SCOPE);
      }

      cache.put(interfaceName, propertyName, marshalData);

    }

    public static Object get(String interfaceName, String propertyName,
      ScopedAttributesContext context) {

      MarshalCache cache = (MarshalCache) context.getScopedAttribute(
        PRE_RESOLVE_CACHE, AttributeScope.PAGE_SCOPE);

      Object data = null;

      if (cache != null) {
        // A missing cache, interface or property all yield null.
        data = cache.get(interfaceName, propertyName);
      }

      return data;
    }

    public static void clear(String interfaceName,
      ScopedAttributesContext context) {

      MarshalCache cache = (MarshalCache) context.getScopedAttribute(
        PRE_RESOLVE_CACHE, AttributeScope.PAGE_SCOPE);

      if (cache != null) {
        cache.clear(interfaceName);
      }

    }

    public static void clear(String interfaceName, String propertyName,
      ScopedAttributesContext context) {

      MarshalCache cache = (MarshalCache) context.getScopedAttribute(
        PRE_RESOLVE_CACHE, AttributeScope.PAGE_SCOPE);

      if (cache != null) {
        cache.clear(interfaceName, propertyName);
      }

    }

    private void put(String interfaceName, String propertyName,
      Object marshalData) {
      Map<String, Object> interfaceData = cache.get(interfaceName);

      if (interfaceData == null) {
        // The inner map is created when the first property of an interface is stored.
        interfaceData = new HashMap<String, Object>();
        cache.put(interfaceName, interfaceData);
      }

      interfaceData.put(propertyName, marshalData);

    }

    private Object get(String interfaceName, String propertyName) {
      Map<String, Object> interfaceData = cache.get(interfaceName);
      Object data = null;
      if (interfaceData != null) {
        data = interfaceData.get(propertyName);
      }

      return data;
    }

    private void clear(String interfaceName) {
      Map<String, Object> interfaceData = cache.get(interfaceName);
      if (interfaceData != null) {
        // This empties the inner map but leaves it registered under the interface name.
        interfaceData.clear();
      }
    }

    private void clear(String interfaceName, String propertyName) {
      Map<String, Object> interfaceData = cache.get(interfaceName);
      if (interfaceData != null) {
        interfaceData.remove(propertyName);
      }
    }

  }

}
