package norvora.util.client.domain.defaults;

import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.DomainPlugIn;

/**
 * The <code>default</code> plug-in of a domain: the value a new form item starts with.
 */
public interface DomainDefault extends DomainPlugIn {

  /** The plug-in name. */
  String PLUG_IN_NAME = "default";

  /**
   * Returns the default raw value; for a code-table domain, the CodeItem of the default code.
   *
   * @return the default value, may be null
   * @throws DomainException if the default cannot be computed
   */
  Object getDisplayedDefault() throws DomainException;
}
