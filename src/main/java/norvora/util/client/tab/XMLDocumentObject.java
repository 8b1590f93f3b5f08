/*
 * Serializable parsed configuration that can be rendered back as a DOM Document.
 */
package norvora.util.client.tab;

import java.io.Serializable;

import org.w3c.dom.Document;

public interface XMLDocumentObject extends Serializable {

  public Document convertAsDocument();
}
