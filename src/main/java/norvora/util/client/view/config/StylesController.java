/*
 * Parses styles configuration resources, in the order given, into one Styles collection with a
 * parser that knows the style-config schema. Each resource gets a fresh parser and a fresh
 * StylesConfigurator sharing the same Styles, factory and plug-in configurations. Later files can
 * therefore add styles or plug-ins to styles named earlier. A resource that cannot be opened is
 * reported and skipped, while a parser setup or parse failure stops loading with an exception
 * naming that resource.
 */
package norvora.util.client.view.config;

import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.Styles;
import norvora.util.client.view.internal.StyleFactory;
import norvora.util.common.plugin.PlugInConfigurations;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.config.ParserFactory;
import norvora.util.common.plugin.config.PlugInsController;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class StylesController {

  private StylesController() {
  }

  public static void loadStyleConfiguration(Styles styles,
      StyleFactory containerFactory,
      PlugInConfigurations plugInConfigurations, ClassLoader classLoader,
      String... stylesConfigs)
      throws PlugInException {

    ParserFactory pf = new ParserFactory();
    // The schema is registered once, before any parser is created.
    pf.addSchema(StylesConfigurator.STYLE_CONFIG_NS,
        "norvora/util/client/style/style-config.xsd");

    for (String stylesConfig : stylesConfigs) {

      InputSource configs;
      try {

        configs = ParserFactory.createInputSource(stylesConfig, classLoader);

      } catch (PlugInException pie) {

        // A missing configuration is reported and skipped.
        PlugInsController.DEFAULT_OUT.println(pie.getMessage());
        // The missing resource's message goes to the default output and the remaining resources
        // are still loaded.
        continue;
      }

      XMLReader parser;
      try {

        parser = pf.createParser();

        parser.setContentHandler(new StylesConfigurator(styles,
            containerFactory, plugInConfigurations));

      } catch (Exception e) {

        // Parser setup failures end all loading and name the resource.
        throw new ClientPlugInException(-121908, e, stylesConfig);
      }

      try {

        parser.parse(configs);

      } catch (Exception e) {

        // Parser diagnostics are handed to checkParserResult before the failure is raised, so they
        // are reported with it.
        PlugInsController.checkParserResult(PlugInsController.DEFAULT_OUT,
            parser.getErrorHandler());

        throw new ClientPlugInException(-121909, e, stylesConfig);
      }
    }
  }

}
