package norvora.util.client.path.resolver;

import norvora.util.client.tab.ClientTabConfigAccessFactory;
import norvora.util.client.tab.XMLDocumentObject;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.tab.ConfigType;
import norvora.util.common.tab.ConfigurationException;
import norvora.util.common.tab.XmlHelper;

import java.io.IOException;

/**
 * Resolver which will retrieve tab related configuration given a type and
 * an identifier for the specified tab configuration
 */
public class TabConfigPathResolver extends AbstractClientResolver {

  /** the UTF8 encoding format  */
  private static final String kUTF8 = "UTF-8"; //$NON-NLS-1$

  /**
   * Retrieves tab configuration in the form of a String. The data is retrieved
   * based on supplied information in the path, which must be in the following
   * form:
   * <p>
   * <code>type_of_config/id_of_tab_config</code>
   *
   * @param path
   *          the path to the tab related configuration information
   *
   * @return the XML document corresponding to the requested tab related
   * configuration
   *
   * @throws DataAccessException if the data could not be retrieved
   */
  public String get(final Path path) throws DataAccessException {

    // The document is serialized and decoded as UTF-8. Serialization failures get the same -135002
    // code as retrieval failures.
    final XMLDocumentObject dom =
      (XMLDocumentObject)getRaw(path);

    // create a string version of the document object.
    try {
      return new String(XmlHelper.serialize(
        dom.convertAsDocument()), kUTF8);
    } catch (final ConfigurationException e) {
      throw new DataAccessException(
        -135002,
        e);
    } catch (final IOException e) {
      throw new DataAccessException(
        -135002,
        e);
    }

  }

  /**
   * Retrieves tab related configuration information in the form of an XML
   * document object. The data is retrieved based on supplied information in the
   * path, which must be in the following form:
   * <p>
   * <code>type_of_config/id_of_tab_config</code>
   *
   * @param path
   *          the path to the tab related configuration information
   *
   * @return the XML document corresponding to the requested tab related
   * configuration
   *
   * @throws DataAccessException if the data could not be retrieved
   */
  public Object getRaw(final Path path) throws DataAccessException {

    try {
      return retrieveDom(path);
    } catch (final ConfigurationException e) {
      throw new DataAccessException(
        -135002,
        e);
    }

  }


  /**
   * {@inheritDoc}
   */
  public int getMinimumPathSize() {

    // The two steps are the configuration type and the configuration id. Only steps 0 and 1 are
    // read, so further steps are ignored.
    return 2;
  }

  /**
   * Retrieves a tab configuration XML document object from the tab access
   * factory based on supplied information in the path, which must be in the
   * following form:
   * <p>
   * <code>type_of_config/id_of_tab_config</code>
   *
   * @param path
   *          the path to the tab related configuration information
   *
   * @return the XML document corresponding to the requested tab configuration
   *
   * @throws DataAccessException if the data could not be retrieved
   */
  private XMLDocumentObject retrieveDom(final Path path)
  throws DataAccessException, ConfigurationException {

    // extract the parts of the path
    final String type = path.getStep(0).toString().toUpperCase();
    // The type is upper-cased, so "tab" matches TAB. The id is passed on with its case unchanged.
    final String id = path.getStep(1).toString();

    // Each known type maps to exactly one factory getter. An unknown type throws -135003 with the
    // upper-cased type as its argument.
    if (ConfigType.MNU.toString().equals(type)) {

      // Get the menubar configuration
      return ClientTabConfigAccessFactory.getInstance()
          .getMenuBarConfig(id);

    } else if (ConfigType.TAB.toString().equals(type)) {

      // Get the tab configuration
      return ClientTabConfigAccessFactory.getInstance().getTabConfig(id);

    } else if (ConfigType.NAV.toString().equals(type)) {

      // Get the section navigation configuration
      return ClientTabConfigAccessFactory.getInstance()
          .getNavigationConfig(id);

    } else if (ConfigType.SSP.toString().equals(type)) {

      // Get the section shortcut configuration
      return ClientTabConfigAccessFactory.getInstance()
          .getSectionShortcutConfig(id);

    } else if (ConfigType.APP.toString().equals(type)) {

      // Get the application view configuration
      return ClientTabConfigAccessFactory.getInstance()
          .getApplicationViewConfig(id);

    } else if (ConfigType.SEC.toString().equals(type)) {

      // Get the section configuration
      return ClientTabConfigAccessFactory.getInstance().getSectionConfig(id);

    } else {

      // The type of configuration is not valid.
      throw new DataAccessException(
        -135003,
        new String[] {
          type
        });
    }
  }
}
