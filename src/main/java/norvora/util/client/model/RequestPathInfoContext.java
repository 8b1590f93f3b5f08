package norvora.util.client.model;

/**
 * This interface identifies the set of methods of an implementation for which clients may retrieve the client URL
 * relative to the host name and port number or, retrieve a pointer to the running conversation. In the terms that
 * follow, the terms, client URL and page URI are synonymous.
 */
public interface RequestPathInfoContext extends Context {

  /**
   * Retrieves, derives and returns the client URL for the conversation. This has the following properties:
   * - Normally the first generated link,
   * - Set for this report by either an initial value or from the update method,
   * - In respect of the latter, the latest URL to be supplied by the client before a server communication technique,
   * - The URL always reflects the latest that the browser knows about (and never the current state).
   * @return Clients may always go back to this client URL to execute the last server resource and replay its
   * async response.
   */
  public String getClientURL();

  /**
   * A page URI is of the form, /norvora/xmlhttp/xxx.do and takes into account whether we are running within a
   * portal or not. If so, for example, for each new link which may be generated (in response) for the client
   * below, the root of the page root URI shall represent the result of resolving the path of the back-end
   * server resource or the fragment URI to be loaded on behalf of the parent page and the URL of the back-end
   * representing the simple page root URI.
   * @return The page URI, without application context or host / port, starting in "/"
   */
  public String getCurrentPageURI();

}
