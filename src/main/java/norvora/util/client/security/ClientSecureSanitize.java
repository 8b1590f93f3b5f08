package norvora.util.client.security;

import norvora.security.sanitize.SecureSanitize;
import norvora.util.client.ClientException;
import norvora.util.client.application.ApplicationResourceCache;
import norvora.util.common.resource.ApplicationResource;

/**
 * ClientSecureSanitize - a simple sanitization of HTML.
 * This is provided as a foundation for basic sanitization of HTML to allow
 * applications to protect against potential XSS attacks (e.g. where end points
 * allow file upload or the input of HTML that might then be used elsewhere).
 * This class should be treated as a simple means of sanitizing HTML. It cannot
 * protect you from all eventualities and by itself should not be regarded as
 * a total solution for XSS protection.
 *
 */
public class ClientSecureSanitize {

  private static final String CLIENT_SECURE_SANITIZE_DEFAULT_ALLOWLIST = "default-secure-sanitize-allowlist.properties";

  /**
   * Sanitize the HTML using the default allowlist. This calls the
   * SecureSanitize class with the default allowlist resource.
   *
   * @param unfilteredText - Potentially Malicious User Input.
   * @return String filtered text or null if unfilteredText is null.
   */
  public String filterActiveContent(final String unfilteredText) throws ClientException {
    // null is returned as is, before any resource lookup. An empty string still goes through the
    // sanitizer.
    if(null == unfilteredText) {
      return unfilteredText;
    }
    // A new sanitizer is created on every call. The allowlist resource comes from the shared
    // application resource cache.
    final SecureSanitize commonsSecureSanitize = new SecureSanitize();
    final ApplicationResourceCache aRC = ApplicationResourceCache.getInstance();
    final ApplicationResource resource = aRC.getResource(
        CLIENT_SECURE_SANITIZE_DEFAULT_ALLOWLIST,null);

    return commonsSecureSanitize.filterActiveContent(resource, unfilteredText);
  }

  /**
   * Sanitize the HTML using the allowlist held in the named resource.
   * This calls the SecureSanitize class with that resource.
   *
   * @param unfilteredText - Potentially Malicious User Input.
   * @param resourceName - the name of the allowlist resource, resolved
   * through the application resource cache.
   *
   * @return String filtered text or null if unfilteredText is null.
   */
  public String filterActiveContent(
    final String unfilteredText, final String resourceName) throws ClientException {
    if(null == unfilteredText) {
      return unfilteredText;
    }
    final SecureSanitize commonsSecureSanitize = new SecureSanitize();

    final ApplicationResourceCache aRC = ApplicationResourceCache.getInstance();
    // resourceName is looked up exactly as given, and the resulting resource is passed to the
    // sanitizer without a null check here.
    final ApplicationResource resource = aRC.getResource(resourceName,null);

    return commonsSecureSanitize.filterActiveContent(resource, unfilteredText);
  }
}
