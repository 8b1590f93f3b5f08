package norvora.util.client.application;

import norvora.util.client.ClientException;
import norvora.util.common.resource.ApplicationResource;

import java.util.Locale;

/**
 * Loader of resources used by the application cache.
 */
public interface ApplicationResourceLoader {

  /**
   * Retrieves the contents and headers for a resource stored by name and
   * locale.
   *
   * @param name
   *          The resource name.
   * @param locale
   *          The locale for which to load resources. If a given locale could
   *          not be matched exactly then the search falls back recursively
   *          until a resource for a given locale is found, or fails to be found
   *          globally. Thus the resource will depend on server configuration.
   *          If this parameter is set to <code>null</code> then the resource
   *          with default locale will be loaded.
   * @return The resource.
   * @throws ClientException
   *           If the resource could not be found.
   */
  ApplicationResource loadResource(String name, Locale locale)
      throws ClientException;

}
