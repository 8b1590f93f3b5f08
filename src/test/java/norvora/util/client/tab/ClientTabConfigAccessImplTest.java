/*
 * Checks that the tab-configuration access parses each configuration type from the store into
 * typed objects. It also checks that a section document with an element its schema does not know
 * is refused, and that an access built over a given store reads only from that store. After each
 * test the factory's shared instance is cleared and the document written by the schema test is
 * removed. This keeps a cached access or a stored file from carrying over into another test.
 */
package norvora.util.client.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import norvora.util.common.JDEException;
import norvora.util.common.tab.ConfigurationException;
import norvora.util.common.tab.ResourceStoreAccess;
import norvora.util.interfaces.ServerStore;

import org.junit.After;
import org.junit.Test;

/**
 * The tab-configuration job: configurations read from the store, through the server stand-in.
 */
public class ClientTabConfigAccessImplTest {

  /** A section document in the section namespace. */
  private static final String SECTION =
    "<sc:section xmlns:sc='http://www.vendor.example/util/client/section-config' id='S'>%s"
      + "</sc:section>";

  /** Forgets the shared instance and any document a test saved. */
  @After
  public void tearDown() {
    // Without this, the next getInstance could return an access that has already cached
    // configurations from this test.
    ClientTabConfigAccessFactory.clearInstance();
    // Writing null removes the entry, so the broken document never reaches other tests.
    ServerStore.write("tabconfig/Broken.sec.xml", null);
  }

  /** One configuration of each type comes back holding the values written in its XML. */
  @Test
  public void readsOneConfigurationOfEachTypeFromTheStore() throws Exception {
    ClientTabConfigAccess access = ClientTabConfigAccessFactory.getInstance();

    // The expected values are the ones written in the store's XML for these ids.
    TabConfig tab = access.getTabConfig("PersonTab");
    assertEquals("PersonNav", tab.getNavigationList().get(0).getId());
    assertEquals("Person.TabName", tab.getContextList().get(0).getTabName());
    assertEquals("PersonMenu", tab.getMenuList().get(0).getId());
    assertEquals("300", tab.getSmartPanelList().get(0).getWidth());
    assertEquals("Person_edit",
      tab.getTabRefreshList().get(0).getAllEventList().get(0).getPageId());

    MenuBarType bar = access.getMenuBarConfig("PersonMenu").getMenuBar();
    assertEquals("2", bar.getMaxInlineItems());
    assertEquals("modal", bar.getMenuItem().get(0).getOpenAs());
    assertEquals(1, bar.getMenuSeparator().size());
    MenuItemType print = bar.getSubMenu().get(0).getMenuItem().get(0);
    assertEquals("Menu.Print", print.getTitle());
    assertEquals("false", print.getVisible());

    NavigationConfig nav = access.getNavigationConfig("PersonNav");
    // The loader registry is compared through its string form, which here is the loader's class
    // name.
    assertEquals("demo.PersonNavigationLoader", nav.getLoaderRegistry().toString());
    // Index 1 is the second top-level page. The group check below reads the second page inside the
    // first group.
    NavigationConfig.NavigationPage benefits = nav.getNodes().getNavigationPageList().get(1);
    assertEquals("Person_benefits", benefits.getPageId());
    assertEquals(Arrays.asList("Person_benefitDetail"), benefits.getHighlightPageIds());
    assertEquals("Person_contacts", nav.getNodes().getNavigationGroupList().get(0)
      .getNavigationPage().get(1).getPageId());
    // Its nodes, with their pages and groups, can be serialized.
    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(nav.getNodes());

    SectionShortcutPanelConfig.ShortcutType panel =
      access.getSectionShortcutConfig("DemoShortcuts").getSectionShortcutPanel();
    assertEquals("Shortcuts.Title", panel.getTitle());
    assertEquals("Person_search",
      panel.getNodes().getNodeList().get(0).getNodeList().get(0).getPageId());

    ApplicationViewConfig app = access.getApplicationViewConfig("Demo");
    assertEquals("Application.Title", app.getTitle());
    assertEquals("DemoSection", app.getSectionRefList().get(0).getId());
    assertEquals("Demo_home", app.getLandingPage().getPageId());
    assertEquals("Demo_logout", app.getBannerMenuItemlogoutPage());
    assertEquals(Arrays.asList("PersonNav"), app.getNavigationRefList());

    SectionConfig section = access.getSectionConfig("DemoSection");
    assertEquals("Person_home", section.getDefaultPageId());
    assertEquals("DemoShortcuts", section.getShortcutPanelRefList().get(0).getId());
    assertEquals("CaseTab", section.getTabList().get(1).getId());
  }

  /** A document with an element its schema does not know is refused. */
  @Test
  public void refusesADocumentThatBreaksItsSchema() {
    // The document is written under the name that a section lookup for id Broken reads. The
    // unknown panel element is what makes it break the schema.
    ServerStore.write("tabconfig/Broken.sec.xml",
      String.format(SECTION, "<sc:panel id='x'/>").getBytes(StandardCharsets.UTF_8));
    try {
      ClientTabConfigAccessFactory.getInstance().getSectionConfig("Broken");
      fail();
    } catch (ConfigurationException e) {
      // The refusal is identified by its message ID, not by the text of the message.
      assertEquals(-135024, e.getMessageID());
    }
  }

  /** Given a store of its own, the access reads the configurations there. */
  @Test
  public void readsFromTheStoreItIsGiven() throws Exception {
    // This store ignores the name and locale and returns the same section document for every
    // request. As a result, any id yields a section holding tab T.
    ResourceStoreAccess store = new ResourceStoreAccess() {

      @Override
      public InputStream getResource(String name) throws JDEException {
        // The one-argument form delegates with a null locale.
        return getResource(name, null);
      }

      @Override
      public InputStream getResource(String name, Locale locale) throws JDEException {
        return new ByteArrayInputStream(
          String.format(SECTION, "<sc:tab id='T'/>").getBytes(StandardCharsets.UTF_8));
      }
    };
    // Built directly rather than through the factory, so the shared instance and the default store
    // are not involved.
    ClientTabConfigAccess access = new ClientTabConfigAccessImpl(store);

    // Asks for S, but the answer would be the same for any id, because the store never looks at
    // the name.
    assertEquals("T", access.getSectionConfig("S").getTabList().get(0).getId());
  }
}
