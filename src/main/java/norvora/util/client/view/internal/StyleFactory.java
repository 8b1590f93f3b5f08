package norvora.util.client.view.internal;

import norvora.util.common.plugin.PlugInException;

/**
 * Creates instances of an appropriate style implementation.
 */
public class StyleFactory {

  /**
   * Every call returns a new DefaultStyle; the name is not checked here.
   */
  public ClientStyle createStyle(final String name)
    throws PlugInException {

    return new DefaultStyle(name);
  }
}
