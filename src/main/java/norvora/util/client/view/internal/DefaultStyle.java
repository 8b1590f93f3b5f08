/*
 * A named style that is also a plug-in container. Its component renderer is loaded on demand
 * through ComponentRendererPlugInLoader and must exist, or getComponentRenderer fails. Equality
 * and hash code depend only on the name, and the hash is cached and reset on rename.
 */
package norvora.util.client.view.internal;

import norvora.util.client.model.Component;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.Style;
import norvora.util.common.plugin.AbstractPlugInContainer;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.PlugInLoader;
import norvora.util.common.plugin.PlugInTarget;

/**
 * A default implementation of {@link ClientStyle}.
 */
public class DefaultStyle extends AbstractPlugInContainer<Style> implements
  ClientStyle {

  private static final long serialVersionUID = 1;

  private int hashCode;

  /**
   * Package-private; StyleFactory.createStyle is the way to build one.
   */
  DefaultStyle(final String name) {

    setName(name);
  }

  /**
   * The name argument is ignored. Each call returns a new loader bound to this style's name and
   * this class's loader.
   */
  public PlugInLoader getPlugInLoader(String name) {
    return new ComponentRendererPlugInLoader(getName(),
        this.getClass().getClassLoader());
  }

  public ComponentRenderer<Component> getComponentRenderer()
    throws PlugInException {

    @SuppressWarnings("unchecked")
    final ComponentRenderer<Component> plugIn =
      (ComponentRenderer<Component>) getPlugIn("component-renderer", //$NON-NLS-1$
        PlugInTarget.SELF);

    // A missing renderer is an error naming the style, so callers never receive null.
    if (plugIn == null) {
      throw new ClientPlugInException(
        -121902, String.valueOf(getName()));
    }
    return plugIn;
  }

  @Override
  protected void setName(final String name) {

    super.setName(name);
    // Clearing the cache makes hashCode recompute it from the new name.
    this.hashCode = 0;
  }

  @Override
  public boolean equals(final Object object) {

    // Also true for any instance of this class or a subclass with the same name. The name must be
    // non-null.
    return this == object
      || (object != null && getClass().isAssignableFrom(object.getClass()) && getName()
        .equals(((Style) object).getName()));
  }

  @Override
  public int hashCode() {

    // Zero marks the hash as not yet computed, so a name whose hash is 0 is recomputed on every
    // call.
    if (this.hashCode == 0) {
      this.hashCode = getName().hashCode();
    }
    return this.hashCode;
  }

  @Override
  public String toString() {

    return getName();
  }
}
