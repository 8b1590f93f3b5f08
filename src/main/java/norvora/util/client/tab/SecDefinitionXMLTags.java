package norvora.util.client.tab;

/**
 * Tab element keys for section-config.xml.
 * 
 */
public interface SecDefinitionXMLTags {
  /**
   * The namespace of section configurations; SectionConfig writes its elements in it.
   */
  public static final String SECTION_NAMESPACE = "http://www.vendor.example/util/client/section-config";

  /**
   * HIDE_SECTION_TAB is not read by SectionConfigHandler.
   */
  interface ElemSection {
    /**
     * Name of the element
     **/
    static final String ELEMENT_NAME = "section";

    /**
     * Name of the attribute for section id
     **/
    static final String ID = "id";

    /**
     * Name of the attribute for section title
     **/

    static final String TITLE = "title";

    /**
     * indicator for hiding tab container (true/false)
     **/
    static final String HIDE_TAB_CONTAINER = "hide-tab-container";

    /**
     * indicator for hiding section tab (true/false) in tab container
     **/
    static final String HIDE_SECTION_TAB = "hide-section-tab";

    /**
     * Default page show when starting the section.
     */
    static final String DEFAULT_PAGE_ID = "default-page-id";

  }

  /**
   * Reference to a shortcut panel
   */
  interface ElemShortcutPanelRef {
    /**
     * Name of the element
     */
    static final String ELEMENT_NAME = "shortcut-panel-ref";

    /**
     * Name of the attribute for reference to the shortcut panel
     */
    static final String ID = "id";

  }

  /**
   * Reference to a tab
   */
  interface ElemTab {
    /**
     * Name of the element
     */
    static final String ELEMENT_NAME = "tab";

    /**
     * Name of the attribute for reference to the tab
     */
    static final String ID = "id";

  }

}
