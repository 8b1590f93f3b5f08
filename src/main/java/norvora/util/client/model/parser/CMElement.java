package norvora.util.client.model.parser;

/**
 * An enumeration of Constants for the namespace and all
 * element names within the 'full' Component Model
 * namespace. This <code>enum</code> facilitates a basic
 * mapping between the element name and the corresponding
 * builders in <code>norvora.util.client.model</code>.
 */
public enum CMElement {

  /** Component. */
  COMPONENT("component"),  //$NON-NLS-1$

  /** Connector. */
  CONNECTOR("connector"),  //$NON-NLS-1$

  /** Container. */
  CONTAINER("container"),  //$NON-NLS-1$

  /** Description. */
  DESCRIPTION("description"),  //$NON-NLS-1$

  /** Field. */
  FIELD("field"),  //$NON-NLS-1$

  /** Link. */
  LINK("link"),  //$NON-NLS-1$

  /** Link Parameter. */
  LINK_PARAM("link-param"),  //$NON-NLS-1$

  /** Parameter. */
  PARAM("param"),  //$NON-NLS-1$

  /** Title. */
  TITLE("title"),  //$NON-NLS-1$

  /** Unknown. */
  UNKNOWN(null);

  /** The namespace for the component model. */
  public static final String CM_NS = "http://www.curamsoftware.com/norvora/util/common/cm"; //$NON-NLS-1$

  /** The element name for the specific Element. */
  private String elementName;

  /**
   * Constructs an <code>CMElement</code> with the element
   * name
   *
   * @param elementName Element name.
   */
  CMElement(final String elementName) {
    this.elementName = elementName;
  }

  /**
   * Returns element name.
   *
   * @return Element name.
   */
  public String getElementName() {
    return elementName;
  }

  /**
   * Return the element name corresponding to the passed
   * parameters.
   *
   * @param namespaceURI Namespace URI.
   * @param name Element name.
   * @return {@link #UNKNOWN} if namespace URI is not
   *         Component Model <em>or</em> if the element name
   *         parameter is missing or an illegal length.
   */
  public static CMElement getElement(String namespaceURI, String name) {

    // Returned for a foreign namespace, a null or empty name, or a name that matches no constant.
    CMElement result = UNKNOWN;

    // Calling equals on the constant also covers a null namespace URI.
    if (CM_NS.equals(namespaceURI)
      && (name != null) && (name.length() > 0)) {
      // Matching is exact and case-sensitive. UNKNOWN's null name never matches, because name is
      // not null at this point.
      for (CMElement value : CMElement.values()) {
        if (name.equals(value.getElementName())) {
          result = value;
          break;
        }
      }
    }

    return result;
  }
}
