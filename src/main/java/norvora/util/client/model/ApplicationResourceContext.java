package norvora.util.client.model;

import norvora.util.client.ClientException;
import norvora.util.common.resource.ApplicationResource;

import java.util.Locale;
import java.util.Map;

/**
 * Client model context which shall be implemented by those implementations which provide for application
 * resource support.
 */
public interface ApplicationResourceContext extends Context {

  /**
   * Retrieves and returns a resource representing the application resource contents for the named resource file.
   * @param resourceName e.g. norvora/xmlhttp/common/javascript/Scripts.jse
   * @param locale The desired locale for this resource contents.
   * @throws ClientException
   */
  public ApplicationResource getApplicationResource(String resourceName, Locale locale)
  throws ClientException;
  
  /**
   * Retrieves and returns the named application resource property value corresponding to <code>propertyName</code> for the resource named
   * by <code>resourceName</code> applicable to <code>locale</code>.
   * @param resourceName Name of the resource containing the properties. e.g. MessageResources
   * @param propertyName Name of the property whose value is to be returned, e.g. ICONS-Exclamation.
   * @param locale Locale for which this property applies, which maybe null if not applicable, for example, when this resource represents an image.
   * @return The value of the named property if found, null otherwise.
   * @throws ClientException
   */
  public String getResourceProperty(String resourceName, String propertyName, Locale locale)
  throws ClientException;
  
  /**
   * Returns a map of all application resource properties for the named resource file in the specified locale.
   * @throws ClientException
   */
  public Map<String,String> getResourceProperties(String resourceName, Locale locale)
  throws ClientException;
  
  /**
   * Retrieves and returns the epoch time at which the resource was last modified.
   * @param resourceName Name of the MessageResources file as presented in the URI. (e.g. norvora/common/resource/Message).
   * @param locale Locale associated with this resource, if applicable or null if no locale is applicable.
   * @return The last modified time in milliseconds or -1, if the resource was obtained in a way which precluded the knowledge of this value.
   */
  public long getResourcePropertiesLastModified(String resourceName, Locale locale)
  throws ClientException;

}
