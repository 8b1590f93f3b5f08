package norvora.util.common.tab;

import java.util.Locale;

/**
 * Names under which configuration documents are stored and cached.
 */
public final class ResourceNameHelper {

  /**
   * No instances.
   */
  private ResourceNameHelper() {

  }

  /**
   * Returns the resource name of a configuration: the identifier, the type in lower case and
   * ".xml", e.g. "Home.tab.xml" for the tab configuration "Home".
   *
   * @param type the configuration type.
   * @param configID the configuration identifier.
   *
   * @return the resource name.
   */
  public static String getResourceName(final ConfigType type,
    final String configID) {

    return configID + "." + type.toString().toLowerCase(Locale.ENGLISH) + ".xml";
  }

  /**
   * Returns the name of a configuration changed at run time, which supersedes the stored one,
   * e.g. "Home.tab.runtime.xml".
   *
   * @param type the configuration type.
   * @param configID the configuration identifier.
   *
   * @return the run-time resource name.
   */
  public static String getResourceRuntimeName(final ConfigType type,
    final String configID) {

    return configID + "." + type.toString().toLowerCase(Locale.ENGLISH) + ".runtime.xml";
  }
}
