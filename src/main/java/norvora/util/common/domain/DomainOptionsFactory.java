package norvora.util.common.domain;

/**
 * Creates the options plug-ins of a domains configuration.
 */
public interface DomainOptionsFactory {

  /**
   * Creates new, empty domain options.
   *
   * @return the options
   * @throws DomainException if the options cannot be created
   */
  MutableDomainOptions createDomainOptions() throws DomainException;
}
