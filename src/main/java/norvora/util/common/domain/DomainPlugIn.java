package norvora.util.common.domain;

import norvora.util.common.plugin.PlugIn;

/**
 * A plug-in of a domain, such as a converter or a renderer. A domain looks its plug-ins up by
 * name.
 */
public interface DomainPlugIn extends PlugIn {

  /**
   * Returns the name the domain knows this plug-in by, such as "converter" or "view-renderer".
   *
   * @return the plug-in name
   */
  String getName();
}
