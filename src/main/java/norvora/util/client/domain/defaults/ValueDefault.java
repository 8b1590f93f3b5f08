package norvora.util.client.domain.defaults;

import norvora.util.client.domain.ClientDomain;
import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.common.domain.DomainException;

/**
 * The default value given by the plug-in property <code>value</code>, parsed by the converter of
 * the plug-in's domain; null without the property.
 */
public class ValueDefault extends AbstractDomainPlugIn implements DomainDefault {

  /**
   * {@inheritDoc}
   */
  public String getName() {

    return PLUG_IN_NAME;
  }

  /**
   * {@inheritDoc}
   */
  public Object getDisplayedDefault() throws DomainException {

    final String value = getProperty("value");
    return value == null ? null : ((ClientDomain) getContainer()).getConverter().parse(value);
  }
}
