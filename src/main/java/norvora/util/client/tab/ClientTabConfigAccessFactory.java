package norvora.util.client.tab;

import norvora.util.common.tab.ResourceStoreAccess;
import norvora.util.common.tab.TabConfigAccess;

/**
 * Factory that retrieves a configuration access object to find and load
 * navigation configurations.
 *
 */
public final class ClientTabConfigAccessFactory {

  /**
   * Property to test a local file loader.
   */
   public static final String USE_CLASSPATH_LOADER =
     "test.use.classpath.loader";

  /** TabConfig instance. */
  private static TabConfigAccess tabConfigAccessInstance;

  /** ClientTabConfig singleton instance. */
  private static ClientTabConfigAccess clientTabConfigAccessInstance;

  /** ResourceStoreAccess instance. */
  private static ResourceStoreAccess resourceStoreAccessInstance;

  /**
   * Constructor.
   */
  private ClientTabConfigAccessFactory() {

    /* Prevent instances being created. */
  }

  /**
   * Retrieves an instance of client tab config access object.
   *
   * @return ClientTabConfigAccess an object to retrieve tab, menu, navigation
   *         and section shortcut configurations.
   */
  public static ClientTabConfigAccess getInstance() {

    // Created on the first call and reused until clearInstance. The system property is read only
    // at creation, so changing it later has no effect until the instances are cleared.
    if (clientTabConfigAccessInstance == null) {

      String property =
        System.getProperty(ClientTabConfigAccessFactory.USE_CLASSPATH_LOADER);

      // Only the exact lowercase string "true" selects the classpath loader; an unset property or
      // any other value selects the default.
      if (property != null && property.equals("true")) {
        clientTabConfigAccessInstance =
          new ClientTabConfigAccessImpl(new ClasspathResourceStoreHandler());
      } else {
        clientTabConfigAccessInstance = new ClientTabConfigAccessImpl();
      }
    }

    return clientTabConfigAccessInstance;
  }

  /**
   * Clears the cached instances.
   */
  public static void clearInstance() {

    // Resetting all three fields makes the next getter call read the property again.
    tabConfigAccessInstance = null;
    resourceStoreAccessInstance = null;
    clientTabConfigAccessInstance = null;
  }

  /**
   * Returns an instance of resource store access.
   *
   * @return ResourceStoreAccess resource store interface.
   */
  public static ResourceStoreAccess getResourceStoreAccess() {

    // Same lazy rule as getInstance: chosen once, kept until clearInstance.
    if (resourceStoreAccessInstance == null) {

      String property =
        System.getProperty(ClientTabConfigAccessFactory.USE_CLASSPATH_LOADER);

      if (property != null && property.equals("true")) {
        resourceStoreAccessInstance = new ClasspathResourceStoreHandler();
      } else {
        resourceStoreAccessInstance = new ClientResourceStoreHandler();
      }
    }

    return resourceStoreAccessInstance;
  }

}
