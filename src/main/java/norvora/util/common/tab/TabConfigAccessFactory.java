package norvora.util.common.tab;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;

import norvora.util.common.JDEException;
import norvora.util.resources.XMLParserCache;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Makes configuration readers over a resource store.
 */
public final class TabConfigAccessFactory {

  /** Message identifier of a configuration that cannot be read. */
  private static final int CONFIGURATION_ERROR = -135024;

  /** Suffix of the resource that holds an application's page associations. */
  private static final String ASSOCIATIONS_SUFFIX = ".associations.xml";

  /**
   * No instances.
   */
  private TabConfigAccessFactory() {

  }

  /**
   * Returns a reader of the configurations held in a resource store. Each configuration is read
   * under its {@link ResourceNameHelper#getResourceName(ConfigType, String)} name and validated
   * against the schema of its type; the page associations of an application are read under
   * "&lt;appId&gt;.associations.xml".
   *
   * @param store the resource store.
   *
   * @return the configuration reader.
   */
  public static TabConfigAccess getInstance(final ResourceStoreAccess store) {

    return new StoreTabConfigAccess(store);
  }

  /**
   * Reads configuration documents from a resource store.
   */
  private static final class StoreTabConfigAccess implements TabConfigAccess {

    /** The resource store. */
    private final ResourceStoreAccess store;

    /**
     * Constructs a reader over a store.
     *
     * @param store the resource store.
     */
    StoreTabConfigAccess(final ResourceStoreAccess store) {

      this.store = store;
    }

    @Override
    public Document getTabConfig(final String id) throws ConfigurationException {

      return read(ConfigType.TAB, id, new TabConfigValidator());
    }

    @Override
    public Document getMenuBarConfig(final String id)
      throws ConfigurationException {

      return read(ConfigType.MNU, id, new MenuBarValidator());
    }

    @Override
    public Document getNavigationConfig(final String id)
      throws ConfigurationException {

      return read(ConfigType.NAV, id, new NavigatorConfigValidator());
    }

    @Override
    public Document getSectionShortcutConfig(final String id)
      throws ConfigurationException {

      return read(ConfigType.SSP, id, new SectionShortcutPanelConfigValidator());
    }

    @Override
    public Document getApplicationViewConfig(final String id)
      throws ConfigurationException {

      return read(ConfigType.APP, id, new ApplicationViewValidator());
    }

    @Override
    public Document getSectionConfig(final String id)
      throws ConfigurationException {

      return read(ConfigType.SEC, id, new SectionPanelConfigValidator());
    }

    @Override
    public Document getPageAssociations(final String pageId, final String appId)
      throws ConfigurationException {

      return parse(appId + ASSOCIATIONS_SUFFIX,
        XMLParserCache.getDocumentBuilder(true));
    }

    /**
     * Reads and validates a configuration.
     *
     * @param type the configuration type.
     * @param id the configuration identifier.
     * @param validator the validator of the type.
     *
     * @return the document.
     *
     * @throws ConfigurationException if it cannot be read or is not valid.
     */
    private Document read(final ConfigType type, final String id,
      final ConfigValidator validator) throws ConfigurationException {

      return parse(ResourceNameHelper.getResourceName(type, id),
        XmlHelper.createParser(type, validator.getSchema()));
    }

    /**
     * Parses a resource of the store.
     *
     * @param name the resource name.
     * @param builder the parser.
     *
     * @return the document.
     *
     * @throws ConfigurationException if it cannot be read or parsed.
     */
    private Document parse(final String name, final DocumentBuilder builder)
      throws ConfigurationException {

      try (InputStream in = this.store.getResource(name)) {

        return builder.parse(in);
      } catch (JDEException | SAXException | IOException e) {
        throw new ConfigurationException(CONFIGURATION_ERROR, e);
      }
    }
  }
}
