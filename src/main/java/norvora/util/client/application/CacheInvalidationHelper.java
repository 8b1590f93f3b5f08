package norvora.util.client.application;

import norvora.util.client.domain.util.ClientDomains;
import norvora.util.client.path.resolver.TabLayoutResolver;
import norvora.util.client.tab.ClientTabConfigAccessFactory;
import norvora.util.configuration.NorvoraConfiguration;
import norvora.util.configuration.NorvoraConfigurationUtil;

/**
 * For internal use only.
 *
 * Helper for the invalidation of various caches.
 */
public final class CacheInvalidationHelper {

  /**
   * Prevents instantiation.
   */
  private CacheInvalidationHelper() {}

  /**
   * Invalidates all the caches.
   * <p>
   * Clear the Application Resources, Properties Resources, PIM caches, the
   * dynamic domains and the tab configuration.
   */
  public static void invalidateAll() {

    // Properties are built from application resources, so both caches are cleared together.
    ApplicationResourceCache.getInstance().invalidateAll();

    PropertiesResourceCache.getInstance().invalidateAll();

    ComponentModelCache.getInstance().invalidateAll();

    ClientDomains.getInstanceInternal().invalidateDynamicDomains();

    invalidateTabConfig();
  }

  /**
   * Invalidates all the caches unless the application server vendor is
   * "BEA" or "IBM", in which case nothing is done here.
   */
  public static void invalidateAllNoJMS() {

    // The vendor comparison is case-sensitive, and an unset vendor also leads to invalidation.
    final NorvoraConfiguration config =
        NorvoraConfigurationUtil.getConfiguration();
    final String vendor =
        config.getString("norvora.environment.as.vendor");

    // Invalidate the caches only if the vendor is neither BEA nor IBM
    if (!"BEA".equals(vendor) && !"IBM".equals(vendor)) {
      invalidateAll();
    }
  }

  /**
   * Clears the cached tab configuration and tab layouts.
   */
  public static void invalidateTabConfig() {

    // Both the tab configuration and the resolved tab layouts are cleared.
    ClientTabConfigAccessFactory.getInstance().clearCache();
    TabLayoutResolver.clearCache();
  }

}
