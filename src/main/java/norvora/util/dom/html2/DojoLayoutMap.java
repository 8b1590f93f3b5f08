/*
 * Holds a fixed lookup table from comma-joined widget context keys to space-separated CSS class
 * lists for Dojo layout and form widgets. The constructor fills the table and then calls
 * initBorderContainer for the BorderContainer child entries. Several values are built by reading
 * earlier entries, so those puts must come after the ones they read. HTMLUtils.setWidgetProperties
 * builds keys from the parent type, hints, region and widget type, and tries the most specific key
 * first. It falls back to the bare widget type and appends whatever it finds to the element's
 * class attribute.
 */
package norvora.util.dom.html2;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes an association between a set of attributes and a corresponding CSS class
 * name or set of CSS class names.
 *
 */
public final class DojoLayoutMap {

  /**
   * Keys are type names joined by commas with no spaces, and order matters, so "a,b" and "b,a" are
   * different keys. Values are class names joined by single spaces.
   */
  private final Map<String, String> widgetClassMap = new HashMap<>();

  /**
   * Stays null until the first getInstance call.
   */
  private static DojoLayoutMap instance;

  private DojoLayoutMap() {
    // Reached when a BorderContainer with gutters="false" sits under a TabContainer.
    // setWidgetProperties appends ",noGutter" to the child type, giving this exact key.
    widgetClassMap.put("dijit.layout.TabContainer,dijit.layout.BorderContainer,noGutter",
      "dijitBorderContainerNoGutter dijitContainer dijitTabPane dijitHidden dijitTabContainerTop-child dijitTabContainerTop-dijitBorderContainerNoGutter");

    widgetClassMap.put("dijit.layout.TabContainer,dijit.layout.BorderContainer",
      "dijitBorderContainer dijitContainer dijitTabPane dijitHidden dijitTabContainerTop-child dijitTabContainerTop-dijitBorderContainer");

    widgetClassMap.put("dijit.layout.TabContainer,dijit.layout.ContentPane",
      "dijitContentPane dijitTabPane dijitTabContainerTop-child dijitHidden dijitTabContainerTop-dijitContentPane norvoraContentPaneSingleChild");

    // The singleChild suffix comes from the HAS_SINGLE_CHILD flag. Its value matches the entry
    // above, so the flag changes nothing for this parent.
    widgetClassMap.put("dijit.layout.TabContainer,dijit.layout.ContentPane,singleChild",
      "dijitContentPane dijitTabPane dijitTabContainerTop-child dijitHidden dijitTabContainerTop-dijitContentPane norvoraContentPaneSingleChild");

    widgetClassMap.put("dijit.layout.StackContainer,dijit.layout.ContentPane",
      "dijitContentPane dijitStackContainer-child dijitStackContainer-dijitContentPane");

    widgetClassMap.put("dijit.layout.StackContainer",
      "dijitContainer dijitStackContainer dijitLayoutContainer");

    widgetClassMap.put("dijit.layout.ContentPane", "dijitContentPane");

    widgetClassMap.put("dijit.layout.ContentPane,singleChild",
      "dijitContentPane norvoraContentPaneSingleChild");

    widgetClassMap.put("dijit.layout.TabContainer",
      "dijitTabContainer dijitContainer dijitTabContainerTop dijitLayoutContainer tabStrip-disabled");

    // Reads the plain TabContainer value, so it must follow that put. If it came first, get would
    // return null and the value would start with the text "null".
    widgetClassMap.put("dijit.layout.TabContainer,noLayout",
      widgetClassMap.get("dijit.layout.TabContainer")
      + " dijitTabContainerNoLayout");

    widgetClassMap.put("norvora.layout.AccordionContainer",
      "dijitContainer dijitAccordionContainer dijitLayoutContainer");

    widgetClassMap.put("norvora.layout.AccordionContainer,dijit.layout.AccordionPane",
      "dijitContentPane dijitAccordionContainer-child dijitAccordionContainer-dijitContentPane norvoraContentPaneSingleChild");

    // Reuses the norvora accordion pane classes, so it must come after that entry.
    widgetClassMap.put("dijit.layout.AccordionContainer,dijit.layout.ContentPane",
      widgetClassMap.get("norvora.layout.AccordionContainer,dijit.layout.AccordionPane"));

    // setWidgetProperties appends the region and then open or closed from startExpanded. For
    // example, region="left" with no startExpanded gives "norvora.layout.ExpandoPane,left,closed".
    // Other combinations without a parent find no entry, and no class is added.
    widgetClassMap.put("norvora.layout.ExpandoPane,left,closed",
      "dojoxExpandoPane dijitExpandoPane dojoxExpandoLeft dijitBorderContainer-child dijitBorderContainer-dijitExpandoPane dijitBorderContainerPane dojoxExpandoClosed");

    widgetClassMap.put("norvora.layout.ExpandoPane,right,closed",
      "dojoxExpandoPane dijitExpandoPane dojoxExpandoRight dijitBorderContainer-child dijitBorderContainer-dijitExpandoPane dijitBorderContainerPane dojoxExpandoClosed");

    widgetClassMap.put("dijit.form.Select",
      "dijit dijitReset dijitInline dijitLeft dijitDownArrowButton dijitSelect");

    widgetClassMap.put("dijit.form.TextBox",
      "dijit dijitReset dijitInline dijitLeft text dijitTextBox");

    widgetClassMap.put("dijit.form.DropDownButton",
      "dijit dijitReset dijitLeft dijitInline dijitDropDownButton");

    // Deferred DropDownButton is currently the same as its non-deferred
    // counter part as far as dom elements are concerned
    widgetClassMap.put("norvora.widget.DeferredDropDownButton",
      widgetClassMap.get("dijit.form.DropDownButton"));

    widgetClassMap.put("dijit.Menu",
      "dijit dijitMenu dijitReset dijitMenuTable dijitMenuPassive");

    widgetClassMap.put("dijit.MenuItem", "dijitReset dijitMenuItem");

    // Must run after the StackContainer put, because the BorderContainer Stack entries read that
    // value.
    initBorderContainer();

  }

  private void initBorderContainer() {
    final String BORDER_CONTAINER = "dijit.layout.BorderContainer";

    // Looked up for a ContentPane whose parent is a BorderContainer with no region hit and no
    // IS_CONTAINER or NO_GUTTERS flag.
    widgetClassMap.put(BORDER_CONTAINER
      + ",dijit.layout.ContentPane",
      "dijitContentPane dijitBorderContainer-child dijitBorderContainer-dijitContentPane dijitBorderContainerPane");

    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,dijit.layout.ContentPane",
      "dijitContentPane dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitContentPane dijitBorderContainerNoGutterPane");

    // Derived from the entry above with " norvoraContentPaneSingleChild" appended, so it must
    // follow it.
    widgetClassMap.put(BORDER_CONTAINER
      + ",dijit.layout.ContentPane,singleChild",
      widgetClassMap.get(BORDER_CONTAINER + ",dijit.layout.ContentPane")
      + " norvoraContentPaneSingleChild");

    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,dijit.layout.ContentPane",
      "dijitContentPane dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitContentPane dijitBorderContainerNoGutterPane");

    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,dijit.layout.ContentPane,singleChild",
      widgetClassMap.get(BORDER_CONTAINER
        + ",noGutter,dijit.layout.ContentPane")
      + " norvoraContentPaneSingleChild");

    // When the element has a region attribute, setWidgetProperties tries the parent, region and
    // type first. For example, region="top" with NO_GUTTERS hits this key. Other regions miss and
    // fall back to the key without a region.
    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,top,dijit.layout.ContentPane",
      "dijitContentPane dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitContentPane dijitBorderContainerNoGutterPane");

    // The isContainer part comes from the IS_CONTAINER flag and sits between the parent part and
    // the widget type.
    widgetClassMap.put(BORDER_CONTAINER
      + ",isContainer,dijit.layout.ContentPane",
      "dijitContentPane dijitBorderContainer-child dijitBorderContainer-dijitContentPane dijitBorderContainerPane");

    widgetClassMap.put(BORDER_CONTAINER
      + ",isContainer,dijit.layout.ContentPane,singleChild",
      "dijitContentPane dijitBorderContainer-child dijitBorderContainer-dijitContentPane dijitBorderContainerPane norvoraContentPaneSingleChild");

    widgetClassMap.put(BORDER_CONTAINER
      + ",dijit.layout.TabContainer",
      "dijitTabContainer dijitContainer dijitTabContainerTop dijitLayoutContainer tabStrip-disabled dijitBorderContainer-child dijitBorderContainer-dijitTabContainerTop dijitBorderContainerPane");

    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,dijit.layout.TabContainer",
      "dijitTabContainer dijitContainer dijitTabContainerTop dijitLayoutContainer tabStrip-disabled dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitTabContainerTop dijitBorderContainerNoGutterPane");

    // Appends the noLayout class to the noGutter TabContainer value read just above.
    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,dijit.layout.TabContainer,noLayout",
      widgetClassMap.get(BORDER_CONTAINER
        + ",noGutter,dijit.layout.TabContainer") + " dijitTabContainerNoLayout");

    // Reads the plain StackContainer entry from the constructor and appends the BorderContainer
    // child classes.
    widgetClassMap.put(BORDER_CONTAINER
      + ",dijit.layout.StackContainer",
      widgetClassMap.get("dijit.layout.StackContainer")
      + " dijitBorderContainer-child dijitBorderContainer-dijitStackContainer dijitBorderContainerPane");

    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,dijit.layout.StackContainer",
      widgetClassMap.get("dijit.layout.StackContainer")
      + " dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitStackContainer dijitBorderContainerNoGutterPane");

    // Used for the BorderContainer element itself. The noGutter variant below is chosen when its
    // gutters attribute is "false".
    widgetClassMap.put(BORDER_CONTAINER,
      "dijitBorderContainer dijitContainer");

    widgetClassMap.put(BORDER_CONTAINER + ",noGutter",
      "dijitBorderContainerNoGutter dijitContainer");

    final String EXPANDO_PANE = "norvora.layout.ExpandoPane";

    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,"
      + EXPANDO_PANE
      + ",leading,closed",
      "dojoxExpandoPane dijitExpandoPane dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitExpandoPane dijitBorderContainerNoGutterPane dojoxExpandoClosed");

    // The trailing key copies the leading value, so it must follow that put.
    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,"
      + EXPANDO_PANE
      + ",trailing,closed",
      widgetClassMap.get(BORDER_CONTAINER
        + ",noGutter,"
        + EXPANDO_PANE
        + ",leading,closed"));

    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,"
      + EXPANDO_PANE
      + ",right,closed",
      "dojoxExpandoPane dijitExpandoPane dojoxExpandoRight dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitExpandoPane dijitBorderContainerNoGutterPane dojoxExpandoClosed");

    // Differs from the closed variant only by leaving out dojoxExpandoClosed.
    widgetClassMap.put(BORDER_CONTAINER
      + ",noGutter,"
      + EXPANDO_PANE
      + ",right,open",
      "dojoxExpandoPane dijitExpandoPane dojoxExpandoRight dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitExpandoPane dijitBorderContainerNoGutterPane");
  }

  /**
   * Creates the table on the first call and returns that same instance on every later call.
   */
  public static DojoLayoutMap getInstance() {
    if (instance == null) {
      instance = new DojoLayoutMap();
    }
    return instance;
  }

  /**
   * Returns the class list for an exact key, or null when the key is absent, which callers treat
   * as a cue to try a less specific key. For example, "dijit.layout.ContentPane" gives
   * "dijitContentPane".
   */
  public String getMapType(String type) {
    return widgetClassMap.get(type);
  }

}
