package norvora.util.client.domain;

import java.util.Locale;
import norvora.util.client.domain.compare.DomainComparator;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.client.domain.defaults.DomainDefault;
import norvora.util.common.domain.Domain;
import norvora.util.common.domain.DomainException;
import org.w3c.dom.Node;

/**
 * A domain of the client: it formats, compares and defaults values of its type through its
 * plug-ins.
 */
public interface ClientDomain extends Domain {

  /**
   * Returns the converter between raw values and their text.
   *
   * @return the converter
   * @throws DomainException if the domain has no converter
   */
  DomainConverter getConverter() throws DomainException;

  /**
   * Returns the converter for a locale.
   *
   * @param locale the locale
   * @return the converter
   * @throws DomainException if the domain has no converter
   */
  DomainConverter getConverter(Locale locale) throws DomainException;

  /**
   * Returns the comparator of raw values.
   *
   * @return the comparator
   * @throws DomainException if the domain has no comparator
   */
  DomainComparator getComparator() throws DomainException;

  /**
   * Returns the default value plug-in.
   *
   * @return the default
   * @throws DomainException if the domain has no default
   */
  DomainDefault getDefault() throws DomainException;

  /**
   * Returns the domain options.
   *
   * @return the options
   * @throws DomainException if the domain has no options
   */
  ClientDomainOptions getClientOptions() throws DomainException;

  /**
   * Tells whether values of this domain are codes of a code table.
   *
   * @return true for a code-table domain
   * @throws DomainException if the options cannot be read
   */
  boolean isCodeTable() throws DomainException;

  /**
   * Describes the domain as a <code>domain</code> element.
   *
   * @return the element
   * @throws DomainException if the description cannot be built
   */
  Node toNode() throws DomainException;
}
