package norvora.util.common.tab;

import org.w3c.dom.Document;

/**
 * Reads tab and application configuration documents.
 */
public interface TabConfigAccess {

  /**
   * Returns a tab configuration.
   *
   * @param id the configuration identifier.
   *
   * @return the validated document.
   *
   * @throws ConfigurationException if the document cannot be read or is not valid.
   */
  Document getTabConfig(String id) throws ConfigurationException;

  /**
   * Returns a menu bar configuration.
   *
   * @param id the configuration identifier.
   *
   * @return the validated document.
   *
   * @throws ConfigurationException if the document cannot be read or is not valid.
   */
  Document getMenuBarConfig(String id) throws ConfigurationException;

  /**
   * Returns a navigation configuration.
   *
   * @param id the configuration identifier.
   *
   * @return the validated document.
   *
   * @throws ConfigurationException if the document cannot be read or is not valid.
   */
  Document getNavigationConfig(String id) throws ConfigurationException;

  /**
   * Returns a section shortcut panel configuration.
   *
   * @param id the configuration identifier.
   *
   * @return the validated document.
   *
   * @throws ConfigurationException if the document cannot be read or is not valid.
   */
  Document getSectionShortcutConfig(String id) throws ConfigurationException;

  /**
   * Returns an application configuration.
   *
   * @param id the configuration identifier.
   *
   * @return the validated document.
   *
   * @throws ConfigurationException if the document cannot be read or is not valid.
   */
  Document getApplicationViewConfig(String id) throws ConfigurationException;

  /**
   * Returns a section configuration.
   *
   * @param id the configuration identifier.
   *
   * @return the validated document.
   *
   * @throws ConfigurationException if the document cannot be read or is not valid.
   */
  Document getSectionConfig(String id) throws ConfigurationException;

  /**
   * Returns the page-to-tab associations of an application.
   *
   * @param pageId the page identifier.
   * @param appId the application identifier.
   *
   * @return the page-to-tab-associations document.
   *
   * @throws ConfigurationException if the document cannot be read.
   */
  Document getPageAssociations(String pageId, String appId)
    throws ConfigurationException;
}
