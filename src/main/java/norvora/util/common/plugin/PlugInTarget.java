package norvora.util.common.plugin;

/**
 * What a plug-in added to a container applies to.
 */
public enum PlugInTarget {

  /** The container itself. */
  SELF
}
