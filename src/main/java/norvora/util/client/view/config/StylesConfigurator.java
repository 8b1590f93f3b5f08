/*
 * SAX handler that turns a styles configuration document into styles holding renderer plug-ins. A
 * style element picks the named style from the shared Styles, creating it through the StyleFactory
 * when absent, and makes it current. Each plug-in element then loads a ComponentRenderer into that
 * current style, either from an explicit class or from the class registered for a purpose in the
 * plug-in configurations. Closing a style element in the configuration namespace clears the
 * current style. Plug-in failures are wrapped in SAXException so they can pass through the parser.
 */
package norvora.util.client.view.config;

import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.Style;
import norvora.util.client.view.Styles;
import norvora.util.client.view.internal.DefaultStyle;
import norvora.util.client.view.internal.StyleFactory;
import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInConfigurations;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.PlugInTarget;
import norvora.util.common.plugin.config.AbstractHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StylesConfigurator extends AbstractHandler {

  /**
   * Only end tags are matched against this namespace; start tags match by local name alone.
   */
  public static final String STYLE_CONFIG_NS = "http://www.vendor.example/util/client/style-config";

  private final static String STYLE_LN = "style";

  private final static String PLUG_IN_LN = "plug-in";

  private PlugInConfigurations configurations;

  private Styles styles;

  private StyleFactory containerFactory;

  /**
   * Style receiving plug-ins. It is set at each style start tag and cleared at the matching end
   * tag, so plug-in elements are expected inside a style element.
   */
  private Style currentContainer;

  /**
   * All three collaborators are required, checked in the order styles, configurations, factory,
   * each with its own message ID.
   */
  public StylesConfigurator(Styles styles, StyleFactory containerFactory,
      PlugInConfigurations configurations) throws PlugInException {

    if (styles == null) {
      throw new ClientPlugInException(-121907);
    }
    setStyles(styles);

    if (configurations == null) {
      throw new ClientPlugInException(-121525);
    }
    setConfigurations(configurations);

    if (containerFactory == null) {
      throw new ClientPlugInException(-121906);
    }
    setContainerFactory(containerFactory);
  }

  public void startElement(String namespaceURI, String localName,
      String qName, Attributes atts) throws SAXException {

    try {

      if (STYLE_LN.equals(localName)) {
        startStyleElement(atts);

      } else if (PLUG_IN_LN.equals(localName)) {
        startPlugInElement(atts);
      }

    } catch (PlugInException e) {

      // SAX callbacks can only throw SAXException, so plug-in errors are wrapped with the cause
      // kept.
      throw new SAXException(e);
    }
  }

  private void startStyleElement(Attributes attrs) throws PlugInException {


    String styleName = attrs.getValue("name");



    Style style = null;

    try {
      // A style named again in this or a later document is reused, so its plug-in elements add to
      // the existing style instead of starting a new one.
      style = getStyles().getContainer(styleName);

    } catch (PlugInException e) {

      // An unknown style is expected here; it is created below.
      if (e.getMessageObject().getMessageID() != -121904) {

        // Any lookup failure other than the unknown-style ID aborts the element.
        throw new ClientPlugInException(-132000, e);
      }
    }


    if (style == null) {

      style = getContainerFactory().createStyle(styleName);

      getStyles().addContainer(style);
    }

    setCurrentContainer(style);
  }

  private void startPlugInElement(Attributes attrs) throws PlugInException {


    String plugInClassName = attrs.getValue("class");
    String plugInPurpose = attrs.getValue("purpose");
    String plugInName = attrs.getValue("name");

    // Exactly one of class and purpose must be given.
    if ((plugInClassName == null) == (plugInPurpose == null)) {

      throw new ClientPlugInException(-121905,
          String.valueOf(getCurrentContainer().getName()));
    }

    try {

      ComponentRenderer<?> componentRenderer;


      if (plugInClassName != null) {

        // The loader is chosen by the name attribute, which may be null; no purpose configuration
        // is passed for an explicit class.
        componentRenderer = (ComponentRenderer<?>) getCurrentContainer()
            .getPlugInLoader(plugInName).loadPlugIn(plugInClassName,
                plugInName, getCurrentContainer(), null, null);


      } else {

        // With only a purpose, the class name comes from the registered configuration, which is
        // also handed to the loader.
        PlugInConfiguration pic = getConfigurations().getConfiguration(
            plugInPurpose);

        if (pic == null) {

          // An unregistered purpose is reported as -121512, and a load failure for a registered
          // purpose as -121514, each naming the purpose.
          throw new ClientPlugInException(-121512, plugInPurpose);
        }

        try {

          componentRenderer = (ComponentRenderer<?>) getCurrentContainer()
              .getPlugInLoader(plugInName).loadPlugIn(pic.getClassName(),
                  plugInName, getCurrentContainer(), pic, null);

        } catch (PlugInException e) {

          throw new ClientPlugInException(-121514, e, plugInPurpose);
        }
      }


      // The renderer is registered with the style itself as its target.
      getCurrentContainer().addPlugIn(componentRenderer,
          new PlugInTarget[] { PlugInTarget.SELF });

    } catch (PlugInException e) {
      // Plug-in exceptions from loading or adding are reported with the current style's name.
      throw new ClientPlugInException(-121900, e,
          String.valueOf(getCurrentContainer().getName()));
    }

  }

  public void endElement(String namespaceURI, String localName, String qName)
      throws SAXException {
    // Only a style end tag in the configuration namespace ends the current style; other end tags
    // leave it in place.
    if (STYLE_CONFIG_NS.equals(namespaceURI)
        && STYLE_LN.equals(localName)) {

      setCurrentContainer(null);
    }
  }

  protected PlugInConfigurations getConfigurations() {

    return configurations;
  }

  protected void setConfigurations(PlugInConfigurations configurations) {

    this.configurations = configurations;
  }

  /**
   * Relies on the factory and Styles producing DefaultStyle instances.
   */
  protected DefaultStyle getCurrentContainer() {

    return (DefaultStyle) currentContainer;
  }

  protected void setCurrentContainer(Style currentContainer) {

    this.currentContainer = currentContainer;
  }

  protected Styles getStyles() {

    return styles;
  }

  protected void setStyles(Styles styles) {

    this.styles = styles;
  }

  protected StyleFactory getContainerFactory() {

    return containerFactory;
  }

  protected void setContainerFactory(StyleFactory containerFactory) {

    this.containerFactory = containerFactory;
  }

}
