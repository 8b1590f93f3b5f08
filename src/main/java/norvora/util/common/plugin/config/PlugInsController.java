package norvora.util.common.plugin.config;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInConfigurations;
import norvora.util.common.plugin.PlugInException;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Loads plug-in configuration files. A file lists plug-in classes by purpose:
 *
 * <pre>
 * &lt;plug-ins&gt;
 *   &lt;plug-in purpose="P" class="fully.qualified.Class"&gt;
 *     &lt;property name="k" value="v"/&gt;
 *   &lt;/plug-in&gt;
 * &lt;/plug-ins&gt;
 * </pre>
 *
 * Elements are matched by local name, in no namespace; other elements are ignored. A later entry
 * for a purpose replaces an earlier one, so a custom file loaded after a base file overrides it.
 */
public final class PlugInsController {

  /**
   * Where missing files and parser reports are printed.
   */
  public static final PrintStream DEFAULT_OUT = System.out;

  /**
   * Message: a configuration file cannot be parsed.
   */
  private static final int BAD_CONFIGURATION = -121502;

  /**
   * Not instantiated.
   */
  private PlugInsController() {
  }

  /**
   * Loads configuration files, in order, into a set of configurations. A missing file is printed
   * to {@link #DEFAULT_OUT} and skipped.
   *
   * @param configurations the configurations to add to.
   * @param classLoader the class loader to find the files with.
   * @param resources the class path resources of the files.
   * @throws PlugInException -121502 {resource} if a file is malformed (its parser reports are
   *           printed first), or if no parser can be created.
   */
  public static void loadPlugInConfigurations(PlugInConfigurations configurations,
    ClassLoader classLoader, String... resources) throws PlugInException {
    final ParserFactory parserFactory = new ParserFactory();
    for (String resource : resources) {
      final InputSource source;
      try {
        source = ParserFactory.createInputSource(resource, classLoader);
      } catch (PlugInException e) {
        DEFAULT_OUT.println(e.getMessage());
        continue;
      }
      final XMLReader parser = parserFactory.createParser();
      parser.setContentHandler(new PlugInsHandler(configurations));
      try {
        parser.parse(source);
      } catch (SAXException | IOException e) {
        checkParserResult(DEFAULT_OUT, parser.getErrorHandler());
        throw new PlugInException(BAD_CONFIGURATION, e, resource);
      }
    }
  }

  /**
   * Prints the reports that a parser made by {@link ParserFactory} recorded.
   *
   * @param out where to print.
   * @param errorHandler the parser's error handler; another kind of handler prints nothing.
   * @throws PlugInException never here.
   */
  public static void checkParserResult(PrintStream out, ErrorHandler errorHandler)
    throws PlugInException {
    if (errorHandler instanceof ParserFactory.RecordingErrorHandler) {
      for (String report : ((ParserFactory.RecordingErrorHandler) errorHandler).getReports()) {
        out.println(report);
      }
    }
  }

  /**
   * Reads one configuration file into a set of configurations.
   */
  private static final class PlugInsHandler extends AbstractHandler {

    /**
     * The configurations to add to.
     */
    private final PlugInConfigurations configurations;

    /**
     * The purpose of the plug-in element being read, or null outside one.
     */
    private String purpose;

    /**
     * The class of the plug-in element being read.
     */
    private String className;

    /**
     * The properties of the plug-in element being read.
     */
    private Properties properties;

    /**
     * Creates a handler.
     *
     * @param configurations the configurations to add to.
     */
    PlugInsHandler(PlugInConfigurations configurations) {
      this.configurations = configurations;
    }

    /**
     * Starts a plug-in or reads a property.
     *
     * @throws SAXException if a plug-in lacks its purpose or class, or a property lacks its name
     *           or value or stands outside a plug-in.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts)
      throws SAXException {
      if ("plug-in".equals(localName)) {
        purpose = atts.getValue("purpose");
        className = atts.getValue("class");
        if (purpose == null || purpose.isEmpty() || className == null || className.isEmpty()) {
          throw new SAXException("plug-in needs a purpose and a class");
        }
        properties = new Properties();
      } else if ("property".equals(localName)) {
        final String name = atts.getValue("name");
        final String value = atts.getValue("value");
        if (purpose == null || name == null || value == null) {
          throw new SAXException("property needs a name and a value, inside a plug-in");
        }
        properties.setProperty(name, value);
      }
    }

    /**
     * Ends a plug-in: adds its configuration.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
      if ("plug-in".equals(localName)) {
        configurations.addConfiguration(purpose, new PlugInConfiguration(className, properties));
        purpose = null;
      }
    }
  }
}
