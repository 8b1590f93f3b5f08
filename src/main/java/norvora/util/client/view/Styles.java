/*
 * Keeps named styles in insertion order and links each added style back to this collection.
 * Lookups by name return the stored style as a DefaultStyle.
 */
package norvora.util.client.view;

import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.internal.DefaultStyle;
import norvora.util.common.plugin.AbstractPlugInContainerCollection;
import norvora.util.common.plugin.PlugInException;

import java.util.LinkedHashMap;
import java.util.Map;

public class Styles
  extends AbstractPlugInContainerCollection<String, Style, PlugInException> {

  private final Map<String, Style> styles = new LinkedHashMap<String, Style>();

  public void addContainer(Style style) throws PlugInException {

    String name = style.getName();
    // A null or empty name is refused before anything is stored.
    if (name == null || name.length() == 0) {
      throw new ClientPlugInException(-121903);
    }


    // A repeated name replaces the earlier style but keeps the original map position. The style
    // must be a DefaultStyle; the cast runs after the put.
    styles.put(style.getName(), style);
    ((DefaultStyle) style).setCollection(this);
  }

  public DefaultStyle getContainer(String key) throws PlugInException {

    Style style = styles.get(key);
    if (style == null) {

      // An unknown key, including null, raises -121904. StylesConfigurator treats that ID as the
      // signal to create the style.
      throw new ClientPlugInException(-121904, String.valueOf(key));
    }

    return (DefaultStyle) style;
  }

  public String toString() {

    return styles.keySet().toString();
  }

}
