package norvora.util.client.tab;

import norvora.util.common.tab.ConfigurationException;
import norvora.util.common.tab.PageAssociationDetails;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * Interface definition for all navigation configuration elements.
 *
 */
public interface ClientTabConfigAccess {

  /**
   * Retrieves the tab config associated with the tab ID provided.
   *
   * @param tabID tab ID.
   *
   * @return Tab config wrapper.
   *
   * @throws ConfigurationException Configuration exception.
   */
  public TabConfig getTabConfig(String tabID) throws ConfigurationException;

  /**
   * Retrieves the navigation config associated with the navigation ID provided.
   *
   * @param navigationID Navigation ID.
   *
   * @return Navigation config wrapper.
   *
   * @throws ConfigurationException Configuration exception.
   */
  public NavigationConfig getNavigationConfig(String navigationID)
    throws ConfigurationException;

  /**
   * Retrieves the menu bar config associated with the menu ID provided.
   *
   * @param menuID Menu ID.
   *
   * @return Menu config wrapper.
   *
   * @throws ConfigurationException Configuration exception.
   */
  public MenuConfig getMenuBarConfig(String menuID)
    throws ConfigurationException;

  /**
   * Retrieves the section shortcut config associated with the section shortcut
   * ID provided.
   *
   * @param sspId Section Shortcut ID.
   *
   * @return Section Shortcut config wrapper.
   *
   * @throws ConfigurationException Configuration exception.
   */
  public SectionShortcutPanelConfig getSectionShortcutConfig(String sspId)
    throws ConfigurationException;

  /**
   * Retrieves the application view config associated with the app id
   * provided.
   *
   * @param appId App ID.
   *
   * @return App view config wrapper.
   *
   * @throws ConfigurationException Configuration exception.
   */
  public ApplicationViewConfig getApplicationViewConfig(String appId)
    throws ConfigurationException;

  /**
   * Retrieves the section config associated with the section ID provided.
   *
   * @param secId Section ID.
   *
   * @return Section config wrapper.
   *
   * @throws ConfigurationException Configuration exception.
   */
  public SectionConfig getSectionConfig(String secId)
    throws ConfigurationException;

  /**
   * Retrieves the page association given the page id.
   *
   * @param pageId The page id.
   * @param appId The application identifier.
   *
   * @return Document.
   *
   * @throws ConfigurationException Configuration exception.
   */
  public Document getPageAssociations(String pageId, String appId)
    throws ConfigurationException;

  /**
   * Clears the config cache.
   */
  public void clearCache();

  /**
   * Returns all page associations as a map. Used during maintainability checks.
   *
   * @param associatedTabDoc Associated tabs document.
   *
   * @return Map of all page associations <page ID, page association details>.
   */
  public Map<String, PageAssociationDetails> getPageAssociationsAsMap(
    Document associatedTabDoc);

}
