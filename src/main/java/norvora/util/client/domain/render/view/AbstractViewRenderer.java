/*
 * Abstract base for view renderers that reports the fixed name "view-renderer".
 */
package norvora.util.client.domain.render.view;

import norvora.util.client.domain.render.AbstractDomainRenderer;

public abstract class AbstractViewRenderer extends AbstractDomainRenderer {
  public String getName() {
    return "view-renderer";
  }
}
