package norvora.util.client.taglib.view;

import norvora.omega3.taglib.ClientTagException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Sets the link target of the enclosing component tag and writes no output itself.
 */
public class LinkComponentTag extends SimpleTagSupport {

  public static final String TAG_NAME = "linkcomponent";

  /*
   * Link url to use for this component
   */
  private String linkUrl;

  public String getLinkUrl() {

    return linkUrl;
  }

  /**
   * Used to set the "linkUrl" attribute of the tag.
   *
   * @param linkUrl
   * The linkurl to set.
   */

  public void setLinkUrl(String linkUrl) {

    this.linkUrl = linkUrl;
  }

  public void doTag() throws JspException {

    // Get the tag's parent and check it's a component tag.
    final JspTag parent = this.getParent();
    // Only the direct parent counts. ContainerTag qualifies as a ComponentTag subclass.
    if (parent instanceof ComponentTag) {
      ((ComponentTag) parent).setLink(getLinkUrl());
    } else {
      throw new ClientTagException(
        -111003,
        new String[] {
          LinkComponentTag.TAG_NAME,
          ComponentTag.TAG_NAME });
    }
  }
}
