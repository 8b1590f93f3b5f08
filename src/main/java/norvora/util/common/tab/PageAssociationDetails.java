package norvora.util.common.tab;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a page is shown: the section and the tabs that a page is associated with.
 */
public class PageAssociationDetails {

  /** The section identifier. */
  private final String sectionID;

  /** The tab identifiers, in document order. */
  private final List<String> tabIDs = new ArrayList<String>();

  /**
   * Constructs the details of a page's association with a section.
   *
   * @param sectionID the section identifier.
   */
  public PageAssociationDetails(final String sectionID) {

    this.sectionID = sectionID;
  }

  /**
   * Returns the section identifier.
   *
   * @return the section identifier.
   */
  public String getSectionID() {

    return this.sectionID;
  }

  /**
   * Returns the identifiers of the associated tabs.
   *
   * @return the tab identifiers, in the order they were added.
   */
  public List<String> getTabIDs() {

    return this.tabIDs;
  }

  /**
   * Adds an associated tab.
   *
   * @param tabID the tab identifier.
   */
  public void addTabID(final String tabID) {

    this.tabIDs.add(tabID);
  }
}
