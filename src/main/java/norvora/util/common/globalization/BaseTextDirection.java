package norvora.util.common.globalization;

/**
 * The base direction of text: left to right, right to left, or worked out from the text itself
 * (contextual). The constant names are the values of the user preference that sets it.
 */
public enum BaseTextDirection {

  /** Contextual: the direction of the first strong character of the text. */
  AUTO,

  /** Left to right. */
  LTR,

  /** Right to left. */
  RTL
}
