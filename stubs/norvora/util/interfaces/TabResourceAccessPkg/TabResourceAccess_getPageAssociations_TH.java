// Stand-in for the application server operation that reads page-to-tab associations.
package norvora.util.interfaces.TabResourceAccessPkg;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.interfaces.ServerStore;
import norvora.util.type.Blob;

/**
 * Stands in for the application server's operation that hands the client the page-to-tab
 * associations of an application: for each page, the section and the tabs it opens in. It reads
 * <code>tabconfig/&lt;appId&gt;.associations.xml</code> from the stand-in store, which holds every
 * page of the application (the client keeps the whole map per application, so the page asked
 * about is one of them). In: 0 = page id, 2 = application id. Out: 3 = the
 * page-to-tab-associations XML document. Property 1 is part of the operation's interface and is
 * not read by the client.
 */
public class TabResourceAccess_getPageAssociations_TH extends TextHelper {

  /** Creates the proxy with the operation's four properties. */
  public TabResourceAccess_getPageAssociations_TH() {
    super("pageID", "unused", "applicationID", "content");
  }

  @Override
  public void callServer() throws JDEException {
    String applicationID = getFieldValue(2);
    byte[] content = ServerStore.read("tabconfig/" + applicationID + ".associations.xml");
    if (content == null) {
      throw new Omega3ServerException(true, -135024, applicationID, getFieldValue(0));
    }
    setRawProperty(3, new Blob(content));
  }
}
