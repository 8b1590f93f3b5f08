package norvora.util.client.model.internal;

import norvora.omega3.security.AccessCheckFactory;
import norvora.util.client.ClientException;
import norvora.util.client.bopi.BOPI;
import norvora.util.client.model.AccessCheckContext;
import norvora.util.client.model.AttributeScope;
import norvora.util.client.model.ScopedAttributesContext;
import norvora.util.common.JDEException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A default implementation of {@link AccessCheckContext}.
 * 
 * 
 */
public class DefaultAccessCheckContext implements AccessCheckContext {

  /** A cache size. */
  private static final int CACHE_SIZE = 1000;

  /**
   * A scoped attributes context. It is {@code null} when this object is
   * constructed by passing a fixed access rights map.
   */
  private ScopedAttributesContext scopedAttributes;

  /**
   * A fixed access rights map. It is {@code null} when this object is
   * constructed by passing a scoped attributes context.
   */
  private Map<String, Boolean> map;

  /**
   * Constructs a object.
   * 
   * @param scopedAttributes
   *          A scoped attributes context.
   */
  public DefaultAccessCheckContext(ScopedAttributesContext scopedAttributes) {
    // Exactly one of scopedAttributes and map is set. Each constructor fills only its own field.
    this.scopedAttributes = scopedAttributes;
  }

  /**
   * Constructs a object.
   * 
   * @param map
   *          A fixed access rights map.
   */
  public DefaultAccessCheckContext(Map<String, Boolean> map) {
    this.map = map;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.AccessCheckContext#checkFieldAccess(java.lang.String,
   * norvora.util.client.bopi.BOPI)
   */
  public boolean checkFieldAccess(final String propertyName,
    final BOPI businessInterface) throws ClientException {

    // If neither source was given, every field is denied.
    Boolean value = Boolean.FALSE;
    if (scopedAttributes != null) {
      // Scoped mode asks the access check service, with results cached per session.
      value = checkRequest(propertyName, businessInterface);
    } else if (map != null) {
      value = map.get(propertyName);
      // In fixed-map mode, a property with no entry in the map is allowed rather than denied.
      if (value == null) {
        value = Boolean.TRUE;
      }
    }
    return value;
  }

  /**
   * Checks the field access rights.
   * 
   * @param propertyName
   *          The property name.
   * @param businessInterface
   *          A BOPI instance.
   * @return {@code true}, if it has the access rights to the given property;
   *         otherwise, {@code false}.
   * 
   * @throws ClientException
   *           If this method is unable to check the access rights.
   */
  private boolean checkRequest(final String propertyName,
    final BOPI businessInterface) throws ClientException {

    final String server = "__o3rpu__";
    try {
      // The operation name is the simple class name cut at its last underscore. For example,
      // "a.b.MyPage_bopi" gives "MyPage". With no underscore in it, the whole simple name is used.
      final String beanClassName = businessInterface.getClass().getName();
      final int lastPeriod = beanClassName.lastIndexOf('.');
      int lastUnderscore = beanClassName.lastIndexOf('_');
      if (lastUnderscore <= lastPeriod) {
        lastUnderscore = beanClassName.length();
      }
      final String operationName = beanClassName.substring(lastPeriod + 1,
          lastUnderscore);
      // A '$' in the property name becomes '.'. For example, "dtls$name" on MyPage gives the key
      // "MyPage.dtls.name".
      final String lookupKey = operationName + "."
          + propertyName.replace('$', '.');
      final String sid = AccessCheckFactory.getInstance().checkRestriction(
          lookupKey);
      // A null sid means the field carries no restriction, so access is granted without a lookup.
      if (sid == null) {
        return true;
      }
      // The cache is one map per HTTP session. Entries are keyed by sid and never removed here, so
      // a sid is checked once per session.
      @SuppressWarnings("unchecked")
      Map<String, Boolean> sidAccessCache = (Map<String, Boolean>) scopedAttributes
          .getScopedAttribute(server + "AccessRightsCache",
              AttributeScope.SESSION_SCOPE);
      if (sidAccessCache == null) {
        // CACHE_SIZE is only the map's initial capacity, not a limit on entries.
        sidAccessCache = new ConcurrentHashMap<String, Boolean>(CACHE_SIZE);
        scopedAttributes.setScopedAttribute(server + "AccessRightsCache",
            sidAccessCache, AttributeScope.SESSION_SCOPE);
      }
      Boolean hasAccess = sidAccessCache.get(sid);
      if (hasAccess == null) {
        hasAccess = AccessCheckFactory.getInstance().checkSid(sid);
        sidAccessCache.put(sid, hasAccess);
      }
      return hasAccess;
    } catch (JDEException e) {

      // The class name and property name go into the message. String.valueOf keeps a null property
      // name from failing the wrapping.
      throw new ClientException(-112002,
          new String[] { getClass().getName(), String.valueOf(propertyName) },
          e);
    }
  }

}
