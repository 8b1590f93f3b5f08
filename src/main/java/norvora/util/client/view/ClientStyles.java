/*
 * Holds the process-wide Styles collection built from classpath XML. loadStyles first loads
 * plug-in configurations from a standard and a custom file. It then parses a standard and a custom
 * styles file into a fresh instance using those configurations. getInstance returns null until
 * loadStyles has run, and each call to loadStyles replaces the previous instance.
 */
package norvora.util.client.view;

import norvora.util.client.view.config.StylesController;
import norvora.util.client.view.internal.StyleFactory;
import norvora.util.common.plugin.DefaultPlugInConfigurations;
import norvora.util.common.plugin.PlugInConfigurations;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.config.PlugInsController;

public final class ClientStyles extends Styles {

  private static final String STYLES_CONFIG = "norvora/util/client/style/"
      + "styles-config.xml";

  private static final String CUSTOM_STYLES_CONFIG = "norvora/util/client/style/"
      + "StylesConfig.xml";

  private static final String PLUG_INS_CONFIG = "norvora/util/client/style/"
      + "plug-ins-config.xml";

  private static final String CUSTOM_PLUG_INS_CONFIG = "norvora/util/client/style/"
      + "PlugInsConfig.xml";


  private static ClientStyles singleton;

  private ClientStyles() {

  }


  public static Styles getInstance() {

    return singleton;
  }

  public static void loadStyles() throws PlugInException {

    ClassLoader loader = ClientStyles.class.getClassLoader();
    PlugInConfigurations plugInConfigurations = new DefaultPlugInConfigurations();

    singleton = new ClientStyles();

    // Plug-in configurations must be loaded before the styles, because style plug-in entries that
    // give only a purpose take their class from these configurations.
    PlugInsController.loadPlugInConfigurations(plugInConfigurations, loader,
        PLUG_INS_CONFIG, CUSTOM_PLUG_INS_CONFIG);
    StylesController.loadStyleConfiguration(singleton, new StyleFactory(),
        plugInConfigurations, loader, STYLES_CONFIG, CUSTOM_STYLES_CONFIG);

  }
}
