package norvora.util.client.taglib.model;

import norvora.omega3.taglib.ClientTagException;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.omega3.util.CDEJResources;
import norvora.util.client.application.toggles.RuntimeFeatureToggleUtils;
import norvora.util.client.model.Page;
import norvora.util.client.plugin.PlugInUtils;
import norvora.util.client.security.CSRFToken;
import norvora.util.client.view.RendererContract;
import norvora.util.common.util.ProtectedWriter;
import norvora.util.common.util.xml.HTMLSerializer;
import norvora.util.dom.html2.HTMLUtils;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.DocumentFragment;

/**
 * Creates the Page at start. At the end it registers page setup scripts, unless the page is a
 * fragment UIM, and writes the scripts element.
 */
public class PageTag extends BodyTagSupport {

  // ___________________________________________________________________________
  /**
   * The component name.
   */
  public static final String TAG_NAME = "page"; //$NON-NLS-1$

  private static final long serialVersionUID = 1L;

  // ___________________________________________________________________________
  /** {@inheritDoc} */
  public int doStartTag() {

    // The feature toggles that EL functions read from the session are set once per session.
    if (pageContext.getSession().getAttribute(
        "norvora.actionmenus.display-inline.enabled.page") == null) { //$NON-NLS-1$
      RuntimeFeatureToggleUtils.setFeatureTogglePropertiesForSession(pageContext);
    }

    // The page names itself and binds the display context of its own page scope, with the locale
    // and time zone a display phase has.
    final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    final UserPreferences preferences =
      UserPreferencesFactory.getUserPreferences(pageContext.getSession());
    request.setAttribute("__o3pageID", getPageID()); //$NON-NLS-1$
    PlugInUtils.setDisplayPhaseContext(request, pageContext, preferences.getLocale(),
      TimeZone.getDefault());

    // A new Page is created on every start, using the session's user preferences. The fragmentUIM
    // attribute must already be set, because Page receives it here.
    page = new Page(getPageID(), preferences, isFragmentUIM());

    // The body is written straight out, not buffered, so its output comes before anything doEndTag
    // writes.
    return BodyTagSupport.EVAL_BODY_INCLUDE;
  }

  // ___________________________________________________________________________
  /** {@inheritDoc} */
  public int doEndTag() throws JspException {

    DocumentFragment fragment = HTMLUtils
        .createDocumentFragment(HTMLUtils.getDocumentInstance());

    // Register the generic keyboard handler and the list reading texts only
    // when the page is not a fragment UIM.
    if (!isFragmentUIM()) {
      // Scripts are registered before generateScripts below so that they appear in this output.
      page.includeScripts(null,
        "require(['norvora/util'], function() {" + //$NON-NLS-1$
          "norvora.util.setupGenericKeyHandler();});"); //$NON-NLS-1$

      // These four values are placed inside single-quoted JavaScript literals in the script below.
      // That is why the JS-safe accessor is used.
      final String listReadingPrefix = CDEJResources
          .getJSSafeProperty("listcontrol.reading.selectors"); //$NON-NLS-1$
      final String listReadingPrefixForLinks = CDEJResources
          .getJSSafeProperty("listcontrol.reading.anchors"); //$NON-NLS-1$
      final String listReadingSuffix = CDEJResources
          .getJSSafeProperty("listcontrol.reading.togglers"); //$NON-NLS-1$
      final String listReadingMenus = CDEJResources
          .getJSSafeProperty("listcontrol.reading.menus"); //$NON-NLS-1$
      // Sets the four listcontrol.reading objects and the session's CSRF token (which the client
      // sends back in the csrfToken header when it sets a path value), then publishes the
      // page-loaded topic as the last step of the require callback.
      page.includeScripts(
        null,
        "require(['dojo/ready', 'norvora/util/onLoad', 'norvora/util'],"
          + "function(ready, _OL, _U) {"
          + "ready(_OL.execute);ready(_U.setupControlledLists);dojo.setObject('listcontrol.reading.selectors', '"
          + listReadingPrefix
          + "');dojo.setObject('listcontrol.reading.anchors', '"
          + listReadingPrefixForLinks
          + "');dojo.setObject('listcontrol.reading.togglers', '"
          + listReadingSuffix
          + "');dojo.setObject('listcontrol.reading.menus', '"
          + listReadingMenus
          + "');dojo.setObject('csrfToken', '"
          + CSRFToken.getToken(pageContext.getSession())
          + "');"
          + "dojo.publish('/curam/page/loaded');});"); //$NON-NLS-1$
    }

    // Write out the contents of the scripts element.
    if (!isNoScripts() && !isFragmentUIM())
      page.generateScripts(fragment);

    // Now add all the content.
    try {
      // With noScripts or fragmentUIM set, nothing was added above, so the fragment may be empty.
      HTMLSerializer.writeTo(fragment,
        new ProtectedWriter(pageContext.getOut()), HTMLSerializer.Method.XHTML);
    } catch (final Exception e) {
      // The page ID is passed as the exception's message argument.
      throw new ClientTagException(-111500,
          getPageID(), e);
    }

    return BodyTagSupport.EVAL_PAGE;
  }

  // ___________________________________________________________________________
  /**
   * @return The page contained within this <code>PageTag</code>.
   */
  public Page getPage() {

    return page;
  }

  // ___________________________________________________________________________
  /**
   * Obtain the page associated with the specified tag. This implementation
   * searches the ancestor hierarchy looking for a page tag.
   *
   * @param descendantTag
   *          Descendant of interest.
   * @param descendantName
   *          The descendant tag name (used for error messages only).
   *
   * @return Associated page.
   *
   * @throws ClientTagException
   *           If no page ancestor is found.
   */
  public static Page getPage(final Tag descendantTag,
    final String descendantName) throws ClientTagException {

    // Throws if no page ancestor exists. The returned page is null if the ancestor's doStartTag
    // has not yet run.
    return getPageTag(descendantTag, descendantName).getPage();
  }

  // ___________________________________________________________________________
  /**
   * @return A renderer contract.
   */
  public RendererContract createContract() {

    // Valid only after doStartTag, since page is null before then.
    return getPage().createContract();
  }

  // ___________________________________________________________________________
  /**
   * Create a renderer contract.
   *
   * @param descendantTag
   *          Descendant of interest.
   * @param descendantName
   *          The descendant tag name (used for error messages only).
   *
   * @return The new renderer contract.
   *
   * @throws ClientTagException
   *           If no page tag is found.
   */
  public static RendererContract createContract(final Tag descendantTag,
    final String descendantName) throws ClientTagException {

    return getPageTag(descendantTag, descendantName).createContract();
  }

  // ___________________________________________________________________________
  /**
   * Obtain the page tag associated with the specified tag. This implementation
   * searches the ancestor hierarchy looking for a page tag.
   *
   * @param descendantTag
   *          Descendant of interest.
   * @param descendantName
   *          The descendant tag name (used for error messages only).
   *
   * @return Associated page tag.
   *
   * @throws ClientTagException
   *           If no page ancestor is found.
   */
  public static PageTag getPageTag(final Tag descendantTag,
    final String descendantName) throws ClientTagException {

    // Finds the nearest PageTag, subclasses included, so a TabPageTag ancestor also matches.
    final Tag pageTag = TagSupport.findAncestorWithClass(descendantTag,
      PageTag.class);
    if (pageTag == null) {
      // Unlike the form lookup in FormTag, a page ancestor is always required.
      throw new ClientTagException(-111003,
        new String[] {descendantName, PageTag.TAG_NAME});
    }
    return (PageTag) pageTag;
  }

  // ___________________________________________________________________________
  /**
   * @return The page ID.
   */
  protected String getPageID() {

    // Protected so that subclasses can use the ID, for example in their own error reports.
    return pageID;
  }

  // ___________________________________________________________________________
  /**
   * Sets the page ID.
   * <p>
   * Set from the corresponding tag attribute.
   *
   * @param pageID
   *          The page ID to set.
   */
  public void setPageID(final String pageID) {

    this.pageID = pageID;
  }

  // ___________________________________________________________________________
  /**
   * @return The noScripts flag.
   */
  private boolean isNoScripts() {

    return noScripts;
  }

  // ___________________________________________________________________________
  /**
   * Sets the noScripts flag.
   * <p>
   * Set from the corresponding tag attribute.
   *
   * @param noScripts
   *          If <code>true</code>, no scripts are generated. If
   *          <code>false</code>, scripts are generated (the default).
   */
  public void setNoScripts(final boolean noScripts) {

    this.noScripts = noScripts;
  }

  // ___________________________________________________________________________
  /**
   * @return fragmentUIM flag.
   */
  public boolean isFragmentUIM() {

    return fragmentUIM;
  }

  // ___________________________________________________________________________
  /**
   * Sets the fragmentUIM flag.
   * <p>
   * Set from the corresponding tag attribute added for fragment UIM support
   *
   * @param fragmentUIM
   *          If <code>true</code>, the page is rendered as a fragment UIM
   *          and no page scripts are generated.
   *          <code>false</code> is the default.
   */
  public void setFragmentUIM(final boolean fragmentUIM) {

    this.fragmentUIM = fragmentUIM;
  }

  // ___________________________________________________________________________
  /**
   * The generated page object.
   */
  private Page page;

  // ___________________________________________________________________________
  /**
   * Page ID obtained from the corresponding tag attribute.
   */
  private String pageID;

  // ___________________________________________________________________________
  /**
   * The noScripts flag.
   */
  private boolean noScripts;

  // ___________________________________________________________________________
  /**
   * The fragmentUIM flag.
   */
  private boolean fragmentUIM;

}
