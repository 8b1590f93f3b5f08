package norvora.util.client.taglib.view;

import norvora.omega3.taglib.ClientTagException;
import norvora.util.client.taglib.Configurable;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Passes one name and value pair to the enclosing Configurable tag and writes no output.
 */
public class ParamTag extends SimpleTagSupport {

  public static final String TAG_NAME = "param";

  private String name;

  private String value;

  public void doTag() throws JspException {

    // Get the tag's parent and check it's configurable.
    final JspTag parent = this.getParent();

    // Only the direct parent is checked. Any Configurable qualifies, not just FieldTag.
    if (parent instanceof Configurable) {

      // Find the value of the param
      String paramValue = null;

      // The body isn't "doing a render" it is just a JSP standard way of getting
      // string content from one location to here (the parent). So the code
      // below will grab it's dynamic or literal content and put it into 'paramValue'.
      final JspFragment body = getJspBody();
      // A body takes precedence. When a body is present, the value attribute is ignored, even if
      // the body renders empty.
      if (body != null) {

        // 64 is only the initial capacity; the buffer grows as needed.
        final StringWriter buffer = new StringWriter(64);

        try {
          // Note: Rendering directly to the StringWriter object, doing the render
          // to the string
          body.invoke(buffer);
        } catch (final IOException e) {
          throw new ClientTagException(
            -111013,
            this.getClass().getName(), e);
        }

        paramValue = buffer.toString();

      } else {
        paramValue = getValue();
      }

      // Either get "" if nothing there or the value we got.
      if (paramValue == null) {
        // A missing value becomes an empty string, so the parent never receives a null value.
        paramValue = "";
      }

      // N.B. We are using Configurable for the parent object type here.
      // Meaning any object that implements this can have this tag embedded in it.
      ((Configurable) parent).addParameter(getName(), paramValue);

    } else {
      // The error names the field tag as the expected parent for any non-Configurable parent.
      throw new ClientTagException(
        -111003,
        new String[] {
          ParamTag.TAG_NAME,
          FieldTag.TAG_NAME });
    }
  }

  /**
   * return name attribute of the tag.
   */
  protected String getName() {

    return name;
  }

  /**
   * Used to set the "name" attribute of the param tag.
   *
   * @param name
   * The param name to set.
   */
  public void setName(String name) {

    this.name = name;
  }

  /**
   * @return Returns the value.
   */
  protected String getValue() {

    return value;
  }

  /**
   * Used to set the "value" attribute of the param tag.
   *
   * @param value
   * The param value to set.
   */
  public void setValue(String value) {

    this.value = value;
  }

}
