package norvora.util.client.model.internal;

import norvora.util.client.bopi.InternalBOPI;
import norvora.util.client.model.AttributeScope;
import norvora.util.client.model.BOPIContext;
import norvora.util.client.model.ScopedAttributesContext;

import java.util.HashMap;
import java.util.Map;

/**
 * A concrete implementation for {@link BOPIContext}.
 * 
 * 
 */
public class DefaultBOPIContext implements BOPIContext {

  /** Internal BOPI map. */
  private Map<String, InternalBOPI> bopis;

  /** A scoped attributes context. */
  private ScopedAttributesContext scopedAttributesContext;

  /**
   * BOPIContext.
   */
  private BOPIContext bopiContext;

  /**
   * Creates a {@link DefaultBOPIContext} instance.
   * 
   * @param bopiMap
   *          the internal BOPI map.
   */
  public DefaultBOPIContext(Map<String, InternalBOPI> bopiMap) {
    // The map is kept as passed, not copied.
    this.bopis = bopiMap;
  }

  /**
   * Creates a {@link DefaultBOPIContext} instance.
   * 
   * @param bopi
   *          the internal BOPI.
   */
  public DefaultBOPIContext(InternalBOPI bopi) {
    this.bopis = new HashMap<String, InternalBOPI>();
    // The single BOPI is registered under its own instance name, so lookups must use that name.
    this.bopis.put(bopi.getInstanceName(), bopi);
  }

  /**
   * Creates a {@link DefaultBOPIContext} instance.
   * 
   * @param scopedAttributesContext
   *          the scoped attributes context.
   */
  public DefaultBOPIContext(ScopedAttributesContext scopedAttributesContext) {
    this.scopedAttributesContext = scopedAttributesContext;
  }

  /**
   * Creates a {@link DefaultBOPIContext} instance that delegates to another
   * BOPI context.
   * 
   * @param bopiContext
   *          the BOPIContext.
   */
  public DefaultBOPIContext(BOPIContext bopiContext) {
    this.bopiContext = bopiContext;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.BOPIContext#getBOPI(java.lang.String)
   */
  @Override
  public InternalBOPI getBOPI(String instanceName) {
    // Each constructor sets only one source, so normally a single branch runs. If several are set,
    // the later source's result replaces the earlier one.
    InternalBOPI bopi = null;

    if (this.bopis != null) {
      // try to find a BOPI in the map
      bopi = this.bopis.get(instanceName);
    }
    if (getScopedAttributesContext() != null) {
      // try to find a BOPI in the scoped attributes
      Object object = getScopedAttributesContext().getScopedAttribute(
          instanceName, AttributeScope.REQUEST_SCOPE);
      // Request-scope attributes of any other type are ignored.
      if ((null != object) && (object instanceof InternalBOPI)) {
        bopi = (InternalBOPI) object;
      }
    }

    if (this.bopiContext != null) {
      // The delegate's answer is returned as is, including null.
      bopi = this.bopiContext.getBOPI(instanceName);
    }

    return bopi;
  }

  /**
   * 
   * Returns ScopedAttributesContext.
   * 
   * @return the scopedAttributesContext
   */
  protected ScopedAttributesContext getScopedAttributesContext() {
    return scopedAttributesContext;
  }
}
