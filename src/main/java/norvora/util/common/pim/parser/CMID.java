package norvora.util.common.pim.parser;

/**
 * Identifies the component models that a page model holds.
 */
public enum CMID {

  /** The model of the page's action phase: its server calls and action controls. */
  ACTION,

  /** The model of the page's main display. */
  DISPLAY_MAIN;
}
