/*
 * Collects what a rendered page needs on the client and writes it as script elements into a DOM
 * fragment. That content is inline scripts, script URIs, required features, an index of content
 * identifiers and topic relays from renderer contracts. Renderers feed it through the include and
 * index methods and through subcontracts from createContract, and generateScripts then reads all
 * of that state in one pass. Nothing is cleared after generation, so a second generateScripts call
 * emits the same content again plus anything added since. User preferences, when present, supply
 * the date and time formats for the page context.
 */
package norvora.util.client.model;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.jsp.DojoAMDScriptConverter;
import norvora.util.client.view.RendererContract;
import norvora.util.client.view.internal.DefaultRendererContract;
import norvora.util.client.view.internal.ReadableRendererContract;
import norvora.util.common.util.Tuple;
import norvora.util.dom.html2.HTMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Concrete class for rolling up all HTML page content to be included as a page in a generated response.
 */
public class Page {
  private static final String JAVASCRIPT_TYPE = "text/javascript";

  private final String pageID;

  /**
   * Root of the renderer contract tree: createContract hands out its subcontracts, and the relay
   * script walks the whole tree from here.
   */
  private final ReadableRendererContract mainContract;

  /**
   * Inline scripts as (type, code) tuples in arrival order; repeats are kept, and
   * generateInlineScripts groups neighbouring tuples by type.
   */
  private final List<Tuple<String>> scripts;

  /**
   * Script sources as (type, resolved URI) tuples; the linked set keeps first-inclusion order and
   * drops tuples that Tuple's equality treats as equal.
   */
  private final LinkedHashSet<Tuple<String>> scriptURIs;

  /**
   * Feature module names; as a HashSet it keeps each name once and gives no fixed emission order.
   */
  private final Set<String> features;

  /**
   * Maps a category to its identifiers; HashMap iteration writes categories in no fixed order,
   * while identifiers keep insertion order.
   */
  private final Map<String, List<String>> contentIndex;

  private final UserPreferences userPreferences;

  /**
   * Only stored and exposed through isFragmentUIM; script generation here does not read it.
   */
  private final boolean fragmentUIM;

  public Page(String pageID, UserPreferences userPreferences) {
    this(pageID, userPreferences, false);
  }

  public Page(String pageID, UserPreferences userPreferences,
      boolean fragmentUIM) {
    this.pageID = pageID;
    this.mainContract = new DefaultRendererContract();
    this.scripts = new ArrayList<Tuple<String>>();
    this.scriptURIs = new LinkedHashSet<Tuple<String>>();
    this.contentIndex = new HashMap<String, List<String>>();
    this.features = new HashSet<String>();
    this.userPreferences = userPreferences;
    this.fragmentUIM = fragmentUIM;
  }

  public List<Tuple<String>> getScripts() {
    return scripts;
  }

  public String getPageID() {
    return pageID;
  }

  public boolean isFragmentUIM() {
    return fragmentUIM;
  }

  public RendererContract createContract() {
    return mainContract.createSubcontract();
  }

  public void generateScripts(DocumentFragment fragment) {
    generateScripts(fragment, true);
  }
  
  /**
   * Emits elements in this order: the norvora.content page context, script tags, feature requires,
   * inline scripts, then the topic relay script. Each script can rely on those before it having
   * been parsed.
   */
  public void generateScripts(DocumentFragment fragment, boolean generatePageContext) {
    // When false, only the script tags, requires, inline scripts and relays are written.
    if (generatePageContext) {
      generatePageContext(fragment);
    }
    generateScriptInclusions(fragment);
    generateFeatureInclusions(fragment);
    generateInlineScripts(fragment);
    generateTopicRelayScript(fragment);
  }

  private void generateTopicRelayScript(DocumentFragment fragment) {
    StringBuffer relayBuffer = new StringBuffer(256);
    addTopicRelays(mainContract, relayBuffer);
    int length = relayBuffer.length();
    // With no relays anywhere in the contract tree, no script element is created at all.
    if (length != 0) {
      // drop the trailing ", " after the last subscriber
      relayBuffer.delete(length - 2, length);

      Element script = fragment.getOwnerDocument().createElement(
          "script");
      script.setAttribute("type", JAVASCRIPT_TYPE);
      StringBuffer buffer = new StringBuffer(256);
      // Registration runs on load and passes one Subscriber per relay, such as new
      // norvora.msg.Subscriber("t", "h").
      buffer.append("dojo.addOnLoad(function(){  require([\"norvora/msg\"]);"
              + "  norvora.msg.registerMsgSubscribers([");
      buffer.append(relayBuffer);
      buffer.append("]);});");
      HTMLUtils.appendTextNode(script, buffer.toString());
      fragment.appendChild(script);
    }
  }

  private void generateScriptInclusions(DocumentFragment fragment) {
    for (Tuple<String> scriptInclusion : scriptURIs) {
      Element scriptElement = fragment.getOwnerDocument().createElement(
          "script");
      scriptElement.setAttribute("type",
          scriptInclusion.get(0));
      scriptElement.setAttribute("src",
          scriptInclusion.get(1));
      // This scriptElement is required to have a matching close script element
      // so we add a trivial comment here to force the browser to match the script
      // close tag.
      HTMLUtils.appendText(scriptElement, "//s");
      fragment.appendChild(scriptElement);
    }
  }
  
  // Helper function to encapsulate generating the page context script
  private void generatePageContext(DocumentFragment fragment) {
    // Builds norvora.content = {DATE_FORMAT, DATE_TIME_FORMAT, TIME_SEPARATOR,
    // INDEX:{category:["id",...]}}. The format keys and the comma before INDEX appear only when
    // user preferences exist. Categories are written unquoted, identifiers quoted.
    boolean firstCategory = true;
    // Creates the global object when it is undefined, then opens the literal assigned to its
    // content property; the matching close is written last.
    String initialText = "if(typeof(curam)==\"undefined\"){curam={};}curam.content={";
    String firstChar = "";
    final Element scriptElement = fragment.getOwnerDocument().createElement(
        "script");
    scriptElement.setAttribute("type", JAVASCRIPT_TYPE);

    // The element is attached first and filled afterwards; text appended later still lands inside
    // it.
    fragment.appendChild(scriptElement);

    HTMLUtils.appendText(scriptElement, initialText);

    if (userPreferences != null) {
      HTMLUtils.appendText(scriptElement, "DATE_FORMAT:\""
          + userPreferences.getDateFormat() + "\"");
      // The date-time format is the date format, one space, then the time format.
      HTMLUtils.appendText(scriptElement, ",DATE_TIME_FORMAT:\""
          + userPreferences.getDateFormat() + " "
          + userPreferences.getTimeFormat()
          + "\"");
      HTMLUtils.appendText(scriptElement, ",TIME_SEPARATOR:\""
          + userPreferences.getTimeSeparator() + "\"");
      // Set only here, so without preferences INDEX opens the literal with no leading comma.
      firstChar = ",";
    }
    HTMLUtils.appendText(scriptElement, firstChar
        + "INDEX:{");
    
    // this bit handles the content index
    for (String category : contentIndex.keySet()) {
      // Example: indexContent("tabs", "a", "b") yields tabs:["a","b"]; each later category is
      // preceded by a comma.
      if (!firstCategory) {
        HTMLUtils.appendText(scriptElement, ",");
      }
      firstCategory = false;
      HTMLUtils.appendText(scriptElement, category
          + ":[");
      boolean firstIdentifier = true;
      for (String identifier : contentIndex.get(category)) {
        if (!firstIdentifier) {
          HTMLUtils.appendText(scriptElement, ",");
        }
        firstIdentifier = false;
        HTMLUtils.appendText(scriptElement, "\""
            + identifier + "\"");
      }
      HTMLUtils.appendText(scriptElement, "]");
    }
    // Closes INDEX, then the content literal, ending the statement.
    HTMLUtils.appendText(scriptElement, "}};");
  }
  
  private void generateFeatureInclusions(DocumentFragment fragment) {
    Element scriptElement = null;
    
    // If we're using AMD modules, the dependencies are handled by the
    // Module-Loader so we don't need to include them
    if (!DojoAMDScriptConverter.isAmdModuleLoaderEnabled()) {
      // Dots become slashes: "norvora.util.ui.form.NorvoraFormsAPI" becomes
      // require(["norvora/util/ui/form/NorvoraFormsAPI"]). The single script element is created only
      // when there is at least one feature.
      for (String feature : features) {
        if (scriptElement == null) {
          scriptElement = fragment.getOwnerDocument().createElement( 
              "script");
          scriptElement.setAttribute("type", JAVASCRIPT_TYPE);
          fragment.appendChild(scriptElement);
        }
        HTMLUtils.appendText(scriptElement, "require([\""
            + feature.replace('.', '/')
            + "\"]);");
      }
    }
  }

  /**
   * Consecutive scripts of the same type share one element, and a change of type opens a new one;
   * types js, js, css, js give three elements, the last separate from the first.
   */
  private void generateInlineScripts(DocumentFragment fragment) {
    Element scriptElement = null;
    String lastScriptType = null;
    
    for (Tuple<String> script : scripts) {
      String scriptType = script.get(0);
      String scriptCode = script.get(1);

      // For the first script lastScriptType is null, so a new element is created.
      if (!scriptType.equals(lastScriptType)) {
        scriptElement = fragment.getOwnerDocument().createElement(
            "script");
        scriptElement.setAttribute("type", scriptType);
        fragment.appendChild(scriptElement);

        lastScriptType = scriptType;
      }
      HTMLUtils.appendText(scriptElement, scriptCode);
    }
  }

  /**
   * Depth first: a contract's own relays come before those of its subcontracts. Every entry ends
   * with ", ", which generateTopicRelayScript trims once at the end.
   */
  private void addTopicRelays(ReadableRendererContract contract,
      StringBuffer buffer) {
    Iterator<Tuple<String>> relays = contract.getRelays();
    Iterator<ReadableRendererContract> subcontracts = contract.getSubcontracts();

    while (relays.hasNext()) {
      Tuple<String> relay = relays.next();

      buffer.append("new norvora.msg.Subscriber(\"")
          .append(relay.get(0))
          .append("\", \"")
          .append(relay.get(1))
          .append("\"), ");
    }
    while (subcontracts.hasNext()) {
      addTopicRelays(subcontracts.next(), buffer);
    }
  }

  /**
   * A null or empty type falls back to text/javascript.
   */
  public void includeScripts(String scriptType, String ... newScripts) {
    if (scriptType == null || scriptType.length() == 0) {
      addScripts(Page.JAVASCRIPT_TYPE, newScripts);
    } else {
      addScripts(scriptType, newScripts);
    }
  }

  private void addScripts(String scriptType, String ... newScripts) {
    // The converter receives the shared scripts list itself, so whatever it adds there is what
    // generateInlineScripts later emits.
    DojoAMDScriptConverter.getInstance().addScripts(scripts, scriptType, newScripts);
  }

  public void includeScriptURIs(String scriptType, String ... newScriptURIs) {
    if (scriptType == null || scriptType.length() == 0) {
      addScriptURIs(Page.JAVASCRIPT_TYPE, newScriptURIs);
    } else {
      addScriptURIs(scriptType, newScriptURIs);
    }
  }

  private void addScriptURIs(String scriptType, String ... newScriptURIs) {
    for (String scriptURI : newScriptURIs) {
      // URIs are resolved through RendererUtils before storing, so repeats are compared after
      // resolution.
      String actualScriptURI = RendererUtils.getActualPathToResource(scriptURI);
      scriptURIs.add(new Tuple<String>(scriptType, actualScriptURI));
    }
  }

  public void includeScriptsFor(String ... newFeatures) {
    // Repeated feature names are kept once; features are emitted only when the AMD loader is off.
    Collections.addAll(features, newFeatures);
  }

  public void indexContent(String category, String ... identifiers) {
    // The list for a category is created on first use; later calls append to it and keep repeated
    // identifiers.
    List<String> content = contentIndex.get(category);
    if (content == null) {
      content = new ArrayList<String>();
      contentIndex.put(category, content);
    }
    Collections.addAll(content, identifiers);
  }
}
