package norvora.util.common.tab;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Supplies the XML schema that a configuration format must satisfy. Each subclass names the XSD
 * of its format, a resource beside this class.
 */
public abstract class ConfigValidator {

  /** The name of the XSD resource, relative to this package. */
  private final String schemaName;

  /**
   * Constructs a validator for an XSD resource of this package.
   *
   * @param schemaName the XSD resource name, e.g. "tab-config.xsd".
   */
  protected ConfigValidator(final String schemaName) {

    this.schemaName = schemaName;
  }

  /**
   * Returns the schema of the format.
   *
   * @return the compiled schema.
   */
  public Schema getSchema() {

    URL xsd = ConfigValidator.class.getResource(this.schemaName);

    if (xsd == null) {
      throw new IllegalStateException("Schema not found: " + this.schemaName);
    }

    try {
      return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
        .newSchema(xsd);
    } catch (SAXException e) {
      throw new IllegalStateException("Schema not valid: " + this.schemaName, e);
    }
  }
}
