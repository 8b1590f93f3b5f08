package norvora.util.client.model;

import norvora.util.client.view.Style;
import norvora.util.common.plugin.PlugInException;

/**
 * This interface identifies a context implementation which shall provide access to any defined
 * styles in use by the conversation work complex.
 */
public interface StylesContext extends Context {

  /**
   * Retrieves and returns the standard style information object as identified in the parameter.
   * @param styleName An abbreviated simple style name as dictated by the assignment of the designer
   * and maintained according to a fixed style name map.
   * @return The style style object whose implementation's resources may be assigned to the current
   * client server component for which it may read and write its data.
   */
  public Style getStyle(String styleName)
  throws PlugInException;

}
