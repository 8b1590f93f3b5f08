package norvora.util.client.path.util;

import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

/**
 * The prefix paths at which the client's path resolvers are mounted (see the path-resolver
 * configuration <code>norvora/util/client/path/path-resolvers-config.xml</code>).
 */
public final class ClientPaths {

  /**
   * BOPI properties: <code>INSTANCE/PROPERTY[index]/...</code>.
   */
  public static final Path BOPI_PATH = new DefaultPath("/data/bopi");

  /**
   * Application resources: <code>NAME/internal|modification-date|content-type|...</code>.
   */
  public static final Path APP_RESOURCE_PATH = new DefaultPath("/resource/app");

  /**
   * Properties resources: <code>NAME[key]</code>, <code>NAME/modification-date</code>.
   */
  public static final Path APP_PROP_RESOURCE_PATH = new DefaultPath("/resource/properties");

  /**
   * Texts of the client's bundle <code>norvora.omega3.i18n.CDEJResources</code>:
   * <code>KEY</code>.
   */
  public static final Path CDEJ_RESOURCES_PATH = new DefaultPath("/resource/cdej");

  /**
   * Settings of configuration bundles: <code>BUNDLE/KEY</code>.
   */
  public static final Path CONFIG_RESOURCES_PATH = new DefaultPath("/resource/config");

  /**
   * Scoped attributes: <code>page|request|session|application/NAME</code>.
   */
  public static final Path SCOPED_ATTRIBUTE_PATH = new DefaultPath("/data/scope");

  /**
   * Application view configurations, under the tab configuration mount
   * <code>/config/tablayout/tabconfig</code> (under the tab layout path, so PathResolverServlet
   * serves it): <code>APPLICATION_ID</code>.
   */
  public static final Path APPLICATION_PATH = new DefaultPath("/config/tablayout/tabconfig/app");

  /**
   * Tab layout data.
   */
  public static final Path TAB_LAYOUT_PATH = new DefaultPath("/config/tablayout");

  /**
   * The user's open tabs: <code>get|update|close</code>.
   */
  public static final Path TAB_DATA_PATH = new DefaultPath("/data/tabsession");

  /**
   * Assistant data: <code>data/...</code>.
   */
  public static final Path WA_PATH = new DefaultPath("/wa");

  /**
   * Not instantiated.
   */
  private ClientPaths() {
  }
}
