package norvora.util.client.domain.compare;

import java.util.Comparator;

import norvora.util.common.domain.DomainPlugIn;

/**
 * The <code>comparator</code> plug-in of a domain: it orders raw values of the domain.
 */
public interface DomainComparator extends DomainPlugIn, Comparator<Object> {

  /** The plug-in name. */
  String PLUG_IN_NAME = "comparator";
}
