package norvora.util.client.tab;

import norvora.util.client.application.ApplicationResourceCache;
import norvora.util.common.JDEException;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.tab.ResourceStoreAccess;

import java.io.InputStream;
import java.util.Locale;

/**
 * This class retrieve the tabbed navigation configuration files from the
 * correct location(using JDE Resources).
 */
public final  class ClientResourceStoreHandler implements ResourceStoreAccess {

 /**
  * ApplicationResourceCache instance from the cache.
  */
  private final ApplicationResourceCache cache;

  /** Class constructor. */
  public ClientResourceStoreHandler() {

    // Binds to the shared ApplicationResourceCache instance; the protected constructor lets
    // another cache be supplied instead.
    this.cache = ApplicationResourceCache.getInstance();
  }

  /** Constructor taking the resource cache to use. */
  protected ClientResourceStoreHandler(ApplicationResourceCache cacheInstance) {
    this.cache = cacheInstance;
  }

  /**
   * Retrieves the configuration document using the resource name.
   *
   * @param resourceName the resource name.
   *
   * @return InputStream
   *
   * @throws JDEException JDEException
   */

  @Override
  public InputStream getResource(final String resourceName)
    throws JDEException {

    // Passes a null locale, so both overloads share one lookup path through the resource cache.
    return getResource(resourceName, null);
  }

  /**
   * Retrieves the configuration document using the resource name and the
   * locale.
   *
   * @param resourceName the resource name.
   * @param locale the locale.
   *
   * @return InputStream InputStream.
   *
   * @throws JDEException JDEException.
   */
  @Override
  public InputStream getResource(final String resourceName,
    final Locale locale) throws JDEException {

    ApplicationResource resource = this.cache.getResource(resourceName, locale);

    // The resource from the cache is used directly, so a lookup that yields null fails here with a
    // NullPointerException rather than a JDEException.
    return resource.getContentStream();
  }

}
