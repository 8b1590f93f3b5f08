package norvora.util.client.taglib.model;

import norvora.omega3.request.RequestHandlerFactory;
import norvora.omega3.taglib.ClientTagException;
import norvora.util.client.ClientException;
import norvora.util.client.control.FormItemsBuilder;
import norvora.util.client.model.internal.DefaultRequestHandlerContext;
import norvora.util.client.model.internal.FormItems;
import norvora.util.common.util.ProtectedWriter;
import norvora.util.common.util.xml.HTMLSerializer;
import norvora.util.dom.html2.HTMLUtils;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Records the request's previous form items at start and collects new items during the body. At
 * the end it writes a hidden metadata input and a script that registers controlled items.
 */
public class FormTag extends norvora.omega3.taglib.formwidget.FormTag {

  // ___________________________________________________________________________
  /**
   * The component name.
   */
  public static final String TAG_NAME = "form"; //$NON-NLS-1$

  private static final long serialVersionUID = 1L;

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  public int doStartTag() throws JspException {

    // Both item sets are assigned before super.doStartTag returns, so descendant tags can read
    // them through getFormItems and getOldFormItems.
    try {
      // Obtain any previous form items from the current request items.
      oldFormItems = FormItemsBuilder.buildFormItems(
          new DefaultRequestHandlerContext(null,
              RequestHandlerFactory.getRequestHandler(pageContext.getRequest())
                  .getRequestItems()));
    } catch (ClientException e) {
      // A failure to read the request items is reported under the tag's class name, wrapping the
      // cause.
      throw new ClientTagException(-111013,
          getClass().getName(), e);
    }

    // Initialize new form items.
    formItems = new FormItems();

    // A fresh FormItems per start, so a reused tag instance does not carry items over.
    return super.doStartTag();
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  public int doEndTag() throws JspException {

    // Everything below is written before super.doEndTag runs.
    DocumentFragment fragment = HTMLUtils
        .createDocumentFragment(HTMLUtils.getDocumentInstance());

    // Add the metadata!
    final Element e = fragment.getOwnerDocument().createElement("input");
    // Name and id are both set to the same value. The value is set inside the try below so that a
    // failure in getMetadata is wrapped.
    e.setAttribute("type", "hidden");
    e.setAttribute("name", "__o3fmeta");
    e.setAttribute("id", "__o3fmeta");
    fragment.appendChild(e);

    final Element controlScript = fragment.getOwnerDocument()
        .createElement("script");
    // Appended after the input, so the script follows it in the output.
    fragment.appendChild(controlScript);

    try {
      e.setAttribute("value", getFormItems().getMetadata()); //$NON-NLS-1$

      // The require callback opened here is not closed until the final append. All the
      // addControlRef and addControlVar calls therefore run inside it, where dcl is in scope.
      final String dclContents = "require(['norvora/dcl'], function(dcl){" //$NON-NLS-1$
        + "dojo.mixin(dcl.rawItems, " //$NON-NLS-1$
        + getFormItems().getControlledItems() //$NON-NLS-1$
        + ");"; //$NON-NLS-1$

      final StringBuilder sb = new StringBuilder(dclContents);

      // Use page-scoped refs.
      if (pageContext.getAttribute("norvora.dcl.refs") != null) {
        // The page-scoped attribute is expected to be a String-to-String map. The cast is
        // unchecked.
        final Map<String, String> refs = (Map) pageContext
            .getAttribute("norvora.dcl.refs");

        for (final Map.Entry<String, String> entry : refs.entrySet()) {
          final String refContents = "dcl.addControlRef('" + entry.getKey()
            + "','" + entry.getValue() + "');";
          sb.append(refContents);
        }
      }

      // Use page-scoped vars.
      Map<String, String> vars = (Map) pageContext
          .getAttribute("norvora.dcl.vars");

      if (vars != null) {
        for (final Map.Entry<String, String> entry : vars.entrySet()) {
          final String varContents = "dcl.addControlVar('" + entry.getKey()
            + "','" + entry.getValue() + "');";
          sb.append(varContents);
        }
      }
      // Use form-items-scoped vars.
      vars = getFormItems().getControlledVariables();

      if (vars != null) {
        for (final Map.Entry<String, String> entry : vars.entrySet()) {
          final String controlledVarContents = "dcl.addControlVar('"
            + entry.getKey() + "','" + entry.getValue() + "');";
          sb.append(controlledVarContents);
        }
      }

      // Closes the addOnLoad callback and then the require callback. dcl.init runs only after
      // every ref and var is registered, and is followed by the execute publish.
      sb.append(
        "dojo.addOnLoad(function(){" //$NON-NLS-1$
          + "dcl.init();dojo.publish('curam/dcl/execute',[]);"
          + "});});");
      controlScript.setTextContent(
        sb.toString());

      // Any failure here, including during serialization, is wrapped with the same code as in
      // doStartTag.
      HTMLSerializer.writeTo(fragment,
        new ProtectedWriter(pageContext.getOut()), HTMLSerializer.Method.XHTML);
    } catch (Exception ex) {
      throw new ClientTagException(-111013,
          getClass().getName(), ex);
    }

    return super.doEndTag();
  }

  // ___________________________________________________________________________
  /**
   * @return The new metadata form items associated with this form.
   */
  public FormItems getFormItems() {

    return formItems;
  }

  // ___________________________________________________________________________
  /**
   * @return The metadata form items built from the request at the start of
   *         this form.
   */
  public FormItems getOldFormItems() {

    return oldFormItems;
  }

  // ___________________________________________________________________________
  /**
   * Obtain the form items associated with the specified tag. This
   * implementation searches the ancestor hierarchy looking for a form tag.
   *
   * @param descendantTag
   *          Descendant of interest.
   * @param descendantName
   *          The descendant tag's name.
   * @param optional
   *          If <code>true</code>, return a <code>null</code> value if no form
   *          ancestor is found. If <code>false</code>, throw an exception.
   *
   * @return Associated form's form items.
   *
   * @throws ClientTagException
   *           If no form ancestor is found and one is required.
   */
  public static FormItems getFormItems(final Tag descendantTag,
    final String descendantName, final boolean optional)
    throws ClientTagException {

    final FormTag formTag = getFormTag(descendantTag, descendantName, optional);
    // Null only when optional is true and no form ancestor exists.
    return formTag != null ? formTag.getFormItems() : null;
  }

  // ___________________________________________________________________________
  /**
   * Obtain the previous form items associated with the specified tag.
   * <p>
   * This implementation searches the ancestor hierarchy looking for a form tag.
   *
   * @param descendantTag
   *          Descendant of interest.
   * @param descendantName
   *          The descendant tag's name.
   * @param optional
   *          If <code>true</code>, return a <code>null</code> value if no form
   *          ancestor is found. If <code>false</code>, throw an exception.
   *
   * @return Current form's previous form items.
   *
   * @throws ClientTagException
   *           If no form ancestor is found and one is required.
   */
  public static FormItems getOldFormItems(final Tag descendantTag,
    final String descendantName, final boolean optional)
    throws ClientTagException {

    final FormTag formTag = getFormTag(descendantTag, descendantName, optional);

    return formTag != null ? formTag.getOldFormItems() : null;
  }

  // ___________________________________________________________________________
  /**
   * Helper method to find the enclosing <code>client:form</code> tag for the
   * current descendantTag.
   *
   * @param descendantTag
   *          to find the enclosing form tag for
   * @param descendantName
   *          name of descendent for the exception that may be thrown
   * @param optionalForm
   *          is it valid for the descendantTag to not be within a form tag
   *
   * @return the client:form tag that encloses this tag
   *
   * @throws ClientTagException
   *           if no enclosing form tag found and one is required
   */
  private static FormTag getFormTag(final Tag descendantTag,
    final String descendantName, final boolean optionalForm)
    throws ClientTagException {

    // Matches this FormTag class or subclasses. A tag that only extends the parent form class is
    // not found.
    final Tag formTag = TagSupport.findAncestorWithClass(descendantTag,
      FormTag.class);
    // The descendant name and "form" become the exception's message arguments.
    if (formTag == null && !optionalForm) {
      // descendantName - name of the offending tag trying to add a control
      // formTag - "form" - tag name we are looking for
      throw new ClientTagException(-111003,
        new String[] {descendantName, FormTag.TAG_NAME});
    }
    return (FormTag) formTag;
  }

  // ___________________________________________________________________________
  /**
   * The form items added to this form.
   */
  private FormItems formItems;

  // ___________________________________________________________________________
  /**
   * The form items built from the request.
   */
  private FormItems oldFormItems;

}
