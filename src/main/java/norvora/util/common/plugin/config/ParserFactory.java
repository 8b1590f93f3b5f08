package norvora.util.common.plugin.config;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import norvora.util.common.plugin.PlugInException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Creates namespace-aware SAX parsers for configuration files, validating against the schemas
 * added with {@link #addSchema(String, String)}. Each parser records its errors in its error
 * handler, which {@link PlugInsController#checkParserResult} prints.
 */
public class ParserFactory {

  /**
   * Message: a configuration resource cannot be found.
   */
  private static final int NO_RESOURCE = -121501;

  /**
   * Message: a parser cannot be created.
   */
  private static final int NO_PARSER = -121502;

  /**
   * The schema resources by namespace.
   */
  private final Map<String, String> schemas = new LinkedHashMap<String, String>();

  /**
   * Creates a factory of non-validating parsers; add schemas to validate.
   */
  public ParserFactory() {
  }

  /**
   * Adds a schema the parsers validate against.
   *
   * @param namespace the target namespace of the schema.
   * @param schemaResource the class path resource of the schema.
   */
  public void addSchema(String namespace, String schemaResource) {
    schemas.put(namespace, schemaResource);
  }

  /**
   * Creates a parser. An error or fatal error that it reports stops the parse.
   *
   * @return the parser, with a recording error handler.
   * @throws PlugInException -121501 {schema} if a schema is missing, -121502 {schemas} if the
   *           parser cannot be created.
   */
  public XMLReader createParser() throws PlugInException {
    try {
      final SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      if (!schemas.isEmpty()) {
        final List<Source> sources = new ArrayList<Source>();
        for (String schema : schemas.values()) {
          sources.add(new StreamSource(
            createInputSource(schema, ParserFactory.class.getClassLoader()).getSystemId()));
        }
        factory.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
          .newSchema(sources.toArray(new Source[sources.size()])));
      }
      final XMLReader parser = factory.newSAXParser().getXMLReader();
      parser.setErrorHandler(new RecordingErrorHandler());
      return parser;
    } catch (ParserConfigurationException | SAXException e) {
      throw new PlugInException(NO_PARSER, e, schemas.values().toString());
    }
  }

  /**
   * Creates the input source of a class path resource.
   *
   * @param resource the resource name.
   * @param classLoader the class loader to find it with.
   * @return the input source, whose system id is the resource's URL.
   * @throws PlugInException -121501 {resource} if there is no such resource.
   */
  public static InputSource createInputSource(String resource, ClassLoader classLoader)
    throws PlugInException {
    final URL url = classLoader.getResource(resource);
    if (url == null) {
      throw new PlugInException(NO_RESOURCE, resource);
    }
    return new InputSource(url.toExternalForm());
  }

  /**
   * An error handler that records what the parser reports and stops the parse on errors.
   */
  static final class RecordingErrorHandler implements ErrorHandler {

    /**
     * The recorded reports, each "systemId:line:column: message".
     */
    private final List<String> reports = new ArrayList<String>();

    /**
     * Records a warning.
     *
     * @param e the warning.
     */
    public void warning(SAXParseException e) {
      record(e);
    }

    /**
     * Records an error and stops the parse.
     *
     * @param e the error.
     * @throws SAXException the error.
     */
    public void error(SAXParseException e) throws SAXException {
      record(e);
      throw e;
    }

    /**
     * Records a fatal error and stops the parse.
     *
     * @param e the fatal error.
     * @throws SAXException the fatal error.
     */
    public void fatalError(SAXParseException e) throws SAXException {
      record(e);
      throw e;
    }

    /**
     * Returns the recorded reports.
     *
     * @return the reports, in the order made.
     */
    List<String> getReports() {
      return Collections.unmodifiableList(reports);
    }

    /**
     * Records a report.
     *
     * @param e the parser's exception.
     */
    private void record(SAXParseException e) {
      reports.add(e.getSystemId() + ":" + e.getLineNumber() + ":" + e.getColumnNumber()
        + ": " + e.getMessage());
    }
  }
}
