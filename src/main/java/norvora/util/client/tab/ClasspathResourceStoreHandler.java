package norvora.util.client.tab;

import norvora.util.client.application.ApplicationResourceCache;
import norvora.util.client.application.ClasspathResourceLoader;
import norvora.util.common.JDEException;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.tab.ResourceStoreAccess;

import java.io.InputStream;
import java.util.Locale;

/**
 * Predefined ResourceStoreAccess implementation utilizing the standard
 * java classpath resources.
 * <p>
 * This class leverages the cache provided by the ApplicationResourceCache class
 * for ClasspathResourceLoader instances
 *
 */
public final class ClasspathResourceStoreHandler implements
  ResourceStoreAccess {

  /** The application resource cache. */
  private final ApplicationResourceCache cache;

  /**
   * Each handler builds its own cache, so two handlers do not share cached resources.
   */
  public ClasspathResourceStoreHandler() {
    cache = new ApplicationResourceCache(new ClasspathResourceLoader());
  }

  @Override
  public InputStream getResource(String resourceName) throws JDEException {
    // Same lookup as the two-argument form, with a null locale.
    return getResource(resourceName, null);
  }

  @Override
  public InputStream getResource(String resourceName, Locale locale)
    throws JDEException {

    final ApplicationResource resource = cache.getResource(resourceName, locale);
    return resource.getContentStream();

  }

}
