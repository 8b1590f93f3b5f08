package norvora.util.client.model.internal;

import norvora.util.client.model.StylesContext;
import norvora.util.client.view.Style;
import norvora.util.client.view.Styles;
import norvora.util.common.plugin.PlugInException;

/**
 * A default implementation of {@link StylesContext}.
 * 
 * 
 */
public class DefaultStylesContext implements StylesContext {

  /** Styles instance. */
  private final Styles styles;

  /**
   * Constructors for {@link DefaultStylesContext} class.
   * 
   * @param styles
   *          the styles.
   */
  public DefaultStylesContext(Styles styles) {

    this.styles = styles;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.StylesContext#getStyle(java.lang.String)
   */
  public Style getStyle(final String name) throws PlugInException {

    // Styles are resolved by name as containers. PlugInException from the lookup passes to the
    // caller.
    return styles.getContainer(name);
  }

}
