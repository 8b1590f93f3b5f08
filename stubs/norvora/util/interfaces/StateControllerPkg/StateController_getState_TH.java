// Stand-in for the application server operation that tells which navigation nodes are visible.
package norvora.util.interfaces.StateControllerPkg;

import java.util.Properties;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.common.util.StringUtils;
import norvora.util.interfaces.ServerStore;

/**
 * Stands in for the application server's state controller operation that runs a navigation's
 * loaders to tell which of its dynamic nodes the user may see. The stand-in has no loaders to
 * run; it reads the state they report from the stand-in store,
 * <code>tabconfig/&lt;navigation id&gt;.state.properties</code> (node id = true or false; a node
 * not listed, or a navigation with no state, is not visible). In: 3 = navigation configuration id,
 * 9 = the dynamic node ids, comma-separated, 10 = the client's state map, 12 = the loader classes,
 * comma-separated. Out: 1 = the node ids, 7 = "true" or "false" for each. The other properties are
 * part of the operation's interface and are not read by the client.
 */
public class StateController_getState_TH extends TextHelper {

  /** Creates the proxy with the operation's thirteen properties. */
  public StateController_getState_TH() {
    super("unused0", "dtls$nodeIDs[]", "unused2", "configID", "unused4", "unused5", "unused6",
      "dtls$visible[]", "unused8", "nodeIDs", "stateMap", "unused11", "loaders");
  }

  @Override
  public void callServer() throws JDEException {
    String configID = getFieldValue(3);
    String nodeList = getFieldValue(9);
    String[] nodeIDs = StringUtils.split(nodeList);
    Properties state = ServerStore.readProperties("tabconfig/" + configID + ".state.properties");
    String[] visible = new String[nodeIDs.length];
    for (int i = 0; i < nodeIDs.length; i++) {
      visible[i] =
        String.valueOf(state != null && Boolean.parseBoolean(state.getProperty(nodeIDs[i])));
    }
    setRawProperty(1, nodeIDs);
    setRawProperty(7, visible);
  }
}
