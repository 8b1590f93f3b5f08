// Stand-in for the application server operation that reads a tab or application configuration.
package norvora.util.interfaces.TabResourceAccessPkg;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.common.tab.ConfigType;
import norvora.util.common.tab.ResourceNameHelper;
import norvora.util.interfaces.ServerStore;
import norvora.util.type.Blob;

/**
 * Stands in for the application server's tab configuration store operation that hands the client
 * one tab or application configuration document by identifier and type. It reads
 * <code>tabconfig/&lt;id&gt;.&lt;type in lower case&gt;.xml</code> (the name
 * ResourceNameHelper.getResourceName gives) from the stand-in store. In: 1 = configuration id,
 * 2 = ConfigType name (TAB, MNU, NAV, SSP, APP or SEC). Out: 3 = the XML document. Property 0 is
 * part of the operation's interface and is not read by the client.
 */
public class TabResourceAccess_getConfig_TH extends TextHelper {

  /** Creates the proxy with the operation's four properties. */
  public TabResourceAccess_getConfig_TH() {
    super("unused", "configID", "configType", "content");
  }

  @Override
  public void callServer() throws JDEException {
    String configID = getFieldValue(1);
    String typeName = getFieldValue(2);
    ConfigType type;
    try {
      type = ConfigType.valueOf(typeName);
    } catch (IllegalArgumentException e) {
      throw new Omega3ServerException(true, -135024, typeName, configID);
    }
    byte[] content = ServerStore.read("tabconfig/" + ResourceNameHelper.getResourceName(type, configID));
    if (content == null) {
      throw new Omega3ServerException(true, -135024, typeName, configID);
    }
    setRawProperty(3, new Blob(content));
  }
}
