/*
 * Declares key-based exchange of XPath expressions between renderers: provide, require, relay, and
 * nested subcontracts.
 */
package norvora.util.client.view;

import norvora.util.client.ClientException;

public interface RendererContract {

  void provide(String key, String xpath);

  String require(String key) throws ClientException;

  void relay(String key, String xpath);

  void postProcessRequired();

  RendererContract createSubcontract();

}
