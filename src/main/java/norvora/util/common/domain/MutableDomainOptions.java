package norvora.util.common.domain;

/**
 * The options of a domain: a domain plug-in holding named settings, which the domains
 * configuration sets.
 */
public interface MutableDomainOptions extends DomainPlugIn {

  /**
   * Sets an option.
   *
   * @param name the option name
   * @param value the option value
   * @throws DomainException if the option is unknown or its value is invalid
   */
  void setOption(String name, String value) throws DomainException;
}
