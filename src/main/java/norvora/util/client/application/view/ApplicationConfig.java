package norvora.util.client.application.view;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Reports all of the details of an application that are required by the
 * application builder.
 */
public class ApplicationConfig {

  /** <application> node */
  private Element applicationNode;

  /** <applicationMenu> node */
  private Element applicationMenuNode;

  /** <applicationSearch> node */
  private Element applicationSearchNode;

  /** List of <sectionRef> nodes */
  private List<Element> sectionElementList;

  /** The Application ID */
  private String applicationID;

  /**
   * Returns the applicationID.
   */
  public String getApplicationID() {
    return applicationID;
  }

  /**
   * Sets the applicationID.
   */
  public void setApplicationID(final String applicationID) {
    // No validation is done; every field stays null until its setter is called.
    this.applicationID = applicationID;
  }

  /**
   * Returns the applicationNode.
   */
  public Element getApplicationNode() {
    return applicationNode;
  }

  /**
   * Sets the applicationNode.
   */
  public void setApplicationNode(final Element applicationNode) {
    this.applicationNode = applicationNode;
  }

  /**
   * Returns the applicationMenuNode.
   */
  public Element getApplicationMenuNode() {
    return applicationMenuNode;
  }

  /**
   * Sets the applicationMenuNode.
   */
  public void setApplicationMenuNode(final Element applicationMenuNode) {
    this.applicationMenuNode = applicationMenuNode;
  }

  /**
   * Returns the applicationSearchNode.
   */
  public Element getApplicationSearchNode() {
    return applicationSearchNode;
  }

  /**
   * Sets the applicationSearchNode.
   */
  public void setApplicationSearchNode(final Element applicationSearchNode) {
    this.applicationSearchNode = applicationSearchNode;
  }

  /**
   * Returns the sectionRefList.
   */
  public List<Element> getSectionRefList() {
    // Returns the same list reference that was passed to setSectionRefList.
    return sectionElementList;
  }

  /**
   * Sets the sectionRefList.
   */
  public void setSectionRefList(final List<Element> sectionList) {
    // The caller's list is kept as given, so later changes to it are visible through
    // getSectionRefList.
    this.sectionElementList = sectionList;
  }

}
