/*
 * Serves application resources and properties-file lookups by forwarding each call to one of two
 * caches given at construction. Named resources go to the application resource cache, while single
 * properties, whole property maps and last-modified times go to the properties cache. Either cache
 * may be null; a method whose cache is missing returns a fixed fallback instead of failing: null
 * for the lookups and -1 for the timestamp.
 */
package norvora.util.client.model.internal;

import norvora.util.client.ClientException;
import norvora.util.client.application.ApplicationResourceCache;
import norvora.util.client.application.PropertiesResourceCache;
import norvora.util.client.model.ApplicationResourceContext;
import norvora.util.common.resource.ApplicationResource;

import java.util.Locale;
import java.util.Map;

/**
 * A default implementation of {@link ApplicationResourceContext}.
 * 
 * 
 */
public class DefaultApplicationResourceContext implements
    ApplicationResourceContext {

  /** An application resource cache. */
  private final ApplicationResourceCache resourceCache;

  /** A properties resource cache. */
  private final PropertiesResourceCache propertiesCache;

  /**
   * Constructs a object.
   * 
   * @param resourceCache
   *          An application resource cache.
   * @param propertiesCache
   *          A properties resource cache.
   */
  public DefaultApplicationResourceContext(
    final ApplicationResourceCache resourceCache,
    final PropertiesResourceCache propertiesCache) {

    // Both references are stored as given, and null is accepted for either; each method below
    // checks its own cache before use.
    this.resourceCache = resourceCache;
    this.propertiesCache = propertiesCache;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.ApplicationResourceContext#getApplicationResource
   * (java.lang.String, java.util.Locale)
   */
  public ApplicationResource getApplicationResource(final String name,
    final Locale locale) throws ClientException {

    // Name and locale are passed on unchanged, so any locale fallback is up to the resource cache.
    if (resourceCache != null) {
      return resourceCache.getResource(name, locale);
    }
    // Without a resource cache the result is null, so callers can't tell a missing cache from a
    // null result of the cache.
    return null;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.ApplicationResourceContext#getResourceProperty(
   * java.lang.String, java.lang.String, java.util.Locale)
   */
  public String getResourceProperty(final String resourceName,
    final String key, final Locale locale) throws ClientException {

    if (propertiesCache != null) {
      return propertiesCache.getProperty(resourceName, key, locale);
    }
    // Same fallback as the other lookups when no properties cache was given.
    return null;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.ApplicationResourceContext#getResourceProperties(
   * java.lang.String, java.util.Locale)
   */
  public Map<String, String> getResourceProperties(
    final String resourceName, final Locale locale) throws ClientException {

    if (propertiesCache != null) {
      return propertiesCache.getProperties(resourceName, locale);
    }
    // Null here means no properties cache, not an empty map.
    return null;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.ApplicationResourceContext#getResourcePropertiesLastModified
   * (java.lang.String, java.util.Locale)
   */
  public long getResourcePropertiesLastModified(final String resourceName,
    final Locale locale) throws ClientException {

    if (propertiesCache != null) {
      return propertiesCache.getLastModified(resourceName, locale);
    }
    // With no properties cache the timestamp is -1, below any non-negative time value.
    return -1L;
  }

}
