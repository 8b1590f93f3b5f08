/*
 * Builds a TabConfig object from tab-config XML as SAX events arrive. startElement matches each
 * element's local name. The root element creates the TabConfig through the factory, and each other
 * known element becomes a child object filled from its attributes and added to it, so the root
 * must be opened before any child. Open tab-refresh elements are kept on a stack that endElement
 * pops, so onload and onsubmit attach to the innermost one. Unknown elements are ignored.
 */
package norvora.util.client.tab;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TabConfigHandler extends Handler implements TabDefinitionTags {

  private TabConfig tabConfig;

  /**
   * Holds the tab-refresh entries whose elements are still open; the top one is where nested
   * onload and onsubmit elements go.
   */
  private final Stack<norvora.util.client.tab.TabConfig.TabRefresh> tabRefStack = new Stack<norvora.util.client.tab.TabConfig.TabRefresh>();

  @Override
  public void startElement(String uri, String lName, String qName,
      Attributes tags) throws SAXException {
    if (ElemTabConfig.ELEMENT_NAME.equals(lName)) {
      // A second tab-config element would replace the object built so far, and later children
      // would go to the new one.
      tabConfig = TabConfigFactory.getTabConfigInstance();
      tabConfig.setId(tags.getValue(ElemTabConfig.ID));
    } else if (ELEMENT_PAGE_PARAM.equals(lName)) {
      TabConfig.PageParam pageParam = new TabConfig.PageParam();
      pageParam.setName(tags.getValue(ATTR_NAME));
      tabConfig.addPageParam(pageParam);
    } else if (ELEMENT_NAVIGATION.equals(lName)) {
      TabConfig.Navigation nav = new TabConfig.Navigation();
      nav.setId(tags.getValue(ATTR_ID));
      nav.setPageId(tags.getValue(ATTR_PAGE_ID));
      tabConfig.addNavigation(nav);
    } else if (ELEMENT_CONTEXT.equals(lName)) {
      TabConfig.Context ctx = new TabConfig.Context();
      ctx.setHeight(tags.getValue(ATTR_HEIGHT));
      ctx.setPageId(tags.getValue(ATTR_PAGE_ID));
      ctx.setTabName(tags.getValue(ATTR_TAB_NAME));
      ctx.setTabTitle(tags.getValue(ATTR_TAB_TITLE));
      ctx.setTabAdminName(tags.getValue(ATTR_TAB_ADMIN_NAME));
      ctx.setTabAdminDescription(tags.getValue(ATTR_TAB_ADMIN_DESCRIPTION));
      tabConfig.addContext(ctx);
    } else if (ELEMENT_MENU.equals(lName)) {
      TabConfig.Menu menu = new TabConfig.Menu();
      menu.setId(tags.getValue(ATTR_ID));
      tabConfig.addMenu(menu);
    } else if (ELEMENT_SSP.equals(lName) || ELEMENT_SECTION.equals(lName)
        || ELEMENT_APPLICATION.equals(lName)) {
      TabConfig.Reference ref = new TabConfig.Reference();
      // ssp, section and application share one Reference type, told apart by the element name kept
      // here.
      ref.setElement(lName);
      ref.setId(tags.getValue(ATTR_ID));
      tabConfig.addReference(ref);
    } else if (ELEMENT_SMART_PANEL.equals(lName)) {
      TabConfig.SmartPanel smp = new TabConfig.SmartPanel();
      smp.setPageId(tags.getValue(ATTR_PAGE_ID));
      smp.setTitle(tags.getValue(ATTR_TITLE));
      smp.setWidth(tags.getValue(ATTR_WIDTH));
      smp.setCollapsed(tags.getValue(ATTR_COLLAPSED));
      tabConfig.addSmartPanel(smp);
    } else if (ELEM_TAB_REFRESH.equals(lName)) {
      TabConfig.TabRefresh tabRefresh = new TabConfig.TabRefresh();
      tabConfig.addTabRefresh(tabRefresh);
      // Added to the config at once and also pushed, so its onload and onsubmit children can reach
      // it until its end tag.
      tabRefStack.push(tabRefresh);
    } else if (ELEM_ONLOAD.equals(lName)) {
      TabConfig.OnLoad onLoad = new TabConfig.OnLoad();
      setPageTypeAttributes(onLoad, tags);
      // An onload outside any tab-refresh is built but attached to nothing.
      if (!tabRefStack.isEmpty()) {
        tabRefStack.peek().addOnLoad(onLoad);
      }
    } else if (ELEM_ONSUBMIT.equals(lName)) {
      TabConfig.OnSubmit onSubmit = new TabConfig.OnSubmit();
      setPageTypeAttributes(onSubmit, tags);
      if (!tabRefStack.isEmpty()) {
        tabRefStack.peek().addOnSubmit(onSubmit);
      }
    }
  }

  @Override
  public void endElement(String uri, String lName, String name)
      throws SAXException {

    if (ELEM_TAB_REFRESH.equals(lName)) {
      // Matches the push in startElement, keeping the stack in step with element nesting.
      tabRefStack.pop();
    }
  }

  /**
   * Copies the five shared page attributes onto an OnLoad or OnSubmit; SAX gives null for an
   * absent attribute.
   */
  private void setPageTypeAttributes(TabConfig.PageType type, Attributes tags) {
    type.setContext(tags.getValue(ATTR_CONTEXT));
    type.setMainContent(tags.getValue(ATTR_MAINCONTENT));
    type.setMenuBar(tags.getValue(ATTR_MENUBAR));
    type.setNavigation(tags.getValue(ATTR_NAVIGATION));
    type.setPageId(tags.getValue(ATTR_PAGE_ID));
  }

  /**
   * Returns the object representation of the XML document processed.
   *
   * @return Previously parsed TabConfig object representation.
   */
  public TabConfig getTabConfig() {
    return tabConfig;
  }

  @Override
  public XMLDocumentObject getPOJOObject() {
    return tabConfig;
  }

}
