/*
 * Abstract base for select renderers that reports the fixed name "select-renderer".
 */
package norvora.util.client.domain.render.select;

import norvora.util.client.domain.render.AbstractDomainRenderer;

public abstract class AbstractSelectRenderer extends AbstractDomainRenderer {

  public String getName() {
    return "select-renderer";
  }

}
