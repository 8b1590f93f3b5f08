package norvora.util.common.domain;

/**
 * A domain whose plug-ins can be added after it is created.
 */
public interface MutableDomain extends Domain {

  /**
   * Adds a plug-in to this domain under the plug-in's name, replacing a plug-in of the same name.
   *
   * @param plugIn the plug-in
   * @throws DomainException if the plug-in has no name
   */
  void addPlugIn(DomainPlugIn plugIn) throws DomainException;
}
