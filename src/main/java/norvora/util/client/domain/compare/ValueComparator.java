package norvora.util.client.domain.compare;

import norvora.util.common.domain.AbstractDomainPlugIn;

/**
 * Orders raw values: null first, then values of one Comparable class by their natural order, and
 * any other values by their string forms.
 */
public class ValueComparator extends AbstractDomainPlugIn implements DomainComparator {

  /**
   * {@inheritDoc}
   */
  public String getName() {

    return PLUG_IN_NAME;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public int compare(final Object first, final Object second) {

    if (first == null || second == null) {
      return first == null ? (second == null ? 0 : -1) : 1;
    }
    if (first instanceof Comparable && first.getClass().equals(second.getClass())) {
      return ((Comparable) first).compareTo(second);
    }
    return first.toString().compareTo(second.toString());
  }
}
