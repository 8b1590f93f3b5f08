package norvora.util.common.util;

import java.io.Serializable;

/**
 * One entry of a code table: a code with its description and whether it may
 * still be chosen.
 */
public class CodeItem implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * The code.
   */
  private final String code;

  /**
   * The description of the code.
   */
  private final String description;

  /**
   * Whether the code may be chosen.
   */
  private final boolean enabled;

  /**
   * Creates a code table entry.
   *
   * @param code
   *          The code.
   * @param description
   *          The description of the code.
   * @param enabled
   *          Whether the code may be chosen.
   */
  public CodeItem(final String code, final String description,
    final boolean enabled) {
    this.code = code;
    this.description = description;
    this.enabled = enabled;
  }

  /**
   * Returns the code.
   *
   * @return The code.
   */
  public String getCode() {
    return code;
  }

  /**
   * Returns the description of the code.
   *
   * @return The description.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Tells whether the code may be chosen.
   *
   * @return <code>true</code> if the code is enabled.
   */
  public boolean isEnabled() {
    return enabled;
  }
}
