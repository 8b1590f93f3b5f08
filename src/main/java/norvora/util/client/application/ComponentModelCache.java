package norvora.util.client.application;

import norvora.util.cache.Cache;
import norvora.util.cache.CacheManager;
import norvora.util.cache.CacheStatistics;
import norvora.util.client.ClientException;
import norvora.util.common.pim.parser.PIM;

import java.io.Serializable;

/**
 * Caches Page models that are currently in use.
 *
 * <p>
 * The cache is stored <i>per-node</i>.
 * </p>
 */
public class ComponentModelCache implements Serializable {

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Name of the component model cache.
   */
  private static final String COMPONENT_MODEL_CACHE_NAME =
      "componentModelCache";

  /**
   * Singleton instance.
   */
  private static ComponentModelCache singleton;

  /**
   * Loader for application Page models.
   */
  private static ComponentModelCacheLoader loader;

  /**
   * Cache of loaded resources.
   */
  private static Cache<ComponentModelCacheKey, PIM> cache =
      CacheManager.getDefaultCacheGroup().getCache(
        COMPONENT_MODEL_CACHE_NAME);

  static {

    // The cache field is initialized before this block runs, so the loader can be registered on it
    // here.
    setLoader(new ComponentModelCacheLoader());

    cache.registerCacheLoader(getLoader());

    // Created eagerly in class initialization, so getInstance needs no lock.
    singleton = new ComponentModelCache();
  }

  /**
   * Protected constructor.
   *
   * @see #getInstance()
   */
  protected ComponentModelCache() {

  }

  /**
   * Retrieve the loader for the Page Model cache.
   *
   * @return Returns the loader.
   */
  protected static ComponentModelCacheLoader getLoader() {

    return loader;
  }

  /**
   * Sets the loader for the component model cache.
   *
   * @param loader
   *          The loader to set.
   */
  private static void setLoader(final ComponentModelCacheLoader loader) {

    ComponentModelCache.loader = loader;
  }

  /**
   * Retrieve the cache instance.
   *
   * @return The singleton instance.
   */
  public static ComponentModelCache getInstance() {

    return singleton;
  }

  /**
   * Returns the component model for a specific page.
   *
   * @param key
   *          The key used to store the model.
   *
   * @return The component model.
   *
   * @throws ClientException
   *           If the key or its page ID is missing.
   */
  public PIM getModel(final ComponentModelCacheKey key)
    throws ClientException {

    PIM model = null;

    // A null key or an empty page ID is rejected before the cache or its loader is reached.
    if (key != null && !isPageIDEmpty(key.getPageID())) {
      model = this.getCache().get(key);
    } else {
      throw new ClientException(-132000, getClass().getName(),
        new Exception("ERROR: No page ID!"));
    }

    return model;
  }

  /**
   * Evicts one element from the cache.
   *
   * @param key
   *          The key of the element to eject from the cache.
   */
  public void invalidate(final ComponentModelCacheKey key) {

    this.getCache().remove(key);

  }

  /**
   * Clears the cache.
   */
  public void invalidateAll() {

    this.getCache().clear();
  }

  /**
   * Retrieves the component model cache.
   *
   * @return the cache.
   */
  protected Cache<ComponentModelCacheKey, PIM> getCache() {

    return ComponentModelCache.cache;
  }

  /**
   * Returns the cache size.
   *
   * @return The cache size.
   */
  public long size() {

    // Best-effort statistics, so the size may be approximate.
    return this.getCache().getStatistics(
      CacheStatistics.Accuracy.bestEffort).getOverallStatistics().getSize();
  }

  /**
   * Checks if the pageID is empty.
   *
   * @return true if the page ID is null or empty, false otherwise.
   */
  private boolean isPageIDEmpty(final String pageID) {

    return pageID == null || pageID.length() == 0;
  }

}
