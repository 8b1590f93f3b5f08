/*
 * Builds a SectionConfig from SAX start events. A section element creates the object and copies
 * its id, default-page-id, title and hide-tab-container attributes; each later shortcut-panel-ref
 * or tab is added through addShortcutPanelRef or addTab, so document order lands in its state
 * list. Elements are matched by local name only, and other names are ignored.
 */
package norvora.util.client.tab;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SectionConfigHandler is called by the SAX xml parser to process the
 * the section-config.xml.
 * 
 */
public class SectionConfigHandler extends Handler implements SecDefinitionXMLTags {

  private SectionConfig sectionConfig;

  @Override
  public void startElement(String uri, String localName, String qName,
    Attributes attributes) throws SAXException {

    // A section must start before any tab or shortcut-panel-ref, which add to sectionConfig; a
    // second section replaces the object being built.
    if (ElemSection.ELEMENT_NAME.equals(localName)) {
      sectionConfig = SectionConfigFactory.getSectionConfigInstance();
      if (attributes != null) {
        sectionConfig.setId(attributes.getValue(ElemSection.ID));
        sectionConfig.setDefaultPageId(attributes
            .getValue(ElemSection.DEFAULT_PAGE_ID));
        sectionConfig.setTitle(attributes.getValue(ElemSection.TITLE));
        sectionConfig.setHideTabContainer(attributes
            .getValue(ElemSection.HIDE_TAB_CONTAINER));
      }
    } else if (ElemShortcutPanelRef.ELEMENT_NAME.equals(localName)) {
      SectionConfig.ShortcutRefType shortCut = SectionConfigFactory.getShortcutRefInstance();
      shortCut.setId(attributes.getValue(ElemShortcutPanelRef.ID));
      sectionConfig.addShortcutPanelRef(shortCut);
    } else if (ElemTab.ELEMENT_NAME.equals(localName)) {
      SectionConfig.Tab tab = SectionConfigFactory.getTabInstance();
      tab.setId(attributes.getValue(ElemTab.ID));
      sectionConfig.addTab(tab);
    }
  }

  /**
   * @return The loaded SectionConfig object.
   */
  public SectionConfig getSectionConfig() {
    return sectionConfig;
  }

  @Override
  public XMLDocumentObject getPOJOObject() {
    return sectionConfig;
  }

}
