package norvora.util.common.tab;

/**
 * The kinds of tab and application configuration. <code>toString()</code> gives the upper-case
 * name, which is sent to the server and compared with path steps.
 */
public enum ConfigType {

  /** A tab configuration (tab-config). */
  TAB,

  /** A menu bar configuration (menu-bar). */
  MNU,

  /** A navigation configuration (navigation). */
  NAV,

  /** A section shortcut panel configuration (section-shortcut-panel). */
  SSP,

  /** An application configuration (application). */
  APP,

  /** A section configuration (section). */
  SEC;
}
