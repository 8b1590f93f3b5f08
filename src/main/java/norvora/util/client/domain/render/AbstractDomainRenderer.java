package norvora.util.client.domain.render;

import norvora.util.client.ClientException;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.model.Field;
import norvora.util.client.model.Text;
import norvora.util.client.view.RendererContext;
import norvora.util.common.JDEException;
import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.common.domain.Domain;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Abstract renderer that reduces the plug-in implementation through
 * some common method implementations.
 *
 */
public abstract class AbstractDomainRenderer
  extends AbstractDomainPlugIn
  implements DomainRenderer {

  /**
   * Special width value that is passed through as is: it is never incremented and never gets a
   * unit.
   */
  private static final String AUTO_WIDTH = "auto"; //$NON-NLS-1$

  protected void setScriptAttributes(Element element, Field field) {

    RendererUtils.setScriptAttributes(element, field);
  }

  /**
   * <p>
   * Get code table name from the client options of the domain.
   * </p>
   *
   * @param domain
   *          Domain
   * @return codeTableName.
   * @throws ClientException
   *           if the domain has no code table name or its options cannot
   *           be read
   */
  protected String getCodeTableName(Domain domain) throws ClientException {

    String codeTableName = null;

    try {
      if (domain instanceof ClientDomain) {
        // Only ClientDomain instances carry client options; any other domain leaves the name null
        // and ends in the error below.
        codeTableName = ((ClientDomain) domain).getClientOptions()
          .getCodeTableName();
      }
      // A null or empty name is an error naming the domain, so callers never receive an empty code
      // table name.
      if (codeTableName == null || codeTableName.length() == 0) {
        throw new ClientException(
          -121708,
          String.valueOf(domain.getName()));
      }
      return codeTableName;
    } catch (JDEException e) {
      // A failure reading the client options is reported against this renderer's class.
      throw new ClientException(
        -121810,
        getClass().getName(), e);
    }
  }

  /**
   * Check whether the units for the field width are of
   * percentage.
   *
   * @param field Field from which value to be retrieved .
   * @return true if the unit type of field width is percentage.
   */
  protected boolean isWidthUnitsPercent(Field field) {

    String widthUnits = field.getParameters()
      .getWithDefault("WIDTH_UNITS"); //$NON-NLS-1$
    // The match is exact and case-sensitive; any other value, including null, is not percent.
    return ("PERCENT".equals(widthUnits)); //$NON-NLS-1$
  }

  /**
   * Get the field width value. The value of width attribute and
   * units in which width is defined is appended with a PERCENT
   * sign if units are in percentages and is appended with
   * equivalent HTML CH units if not in percentages.
   * eg:- width: 50%
   *
   * eg:- if width is 2 CHARS width: 3ch
   *
   * @param field Field from which width to be retrieved.
   * @return width value of the field.
   */
  protected String getWidth(Field field) {

    StringBuffer widthString = new StringBuffer(100);

    String widthParam = field.getParameters()
      .getWithDefault("WIDTH"); //$NON-NLS-1$
    String widthUnits = field.getParameters()
      .getWithDefault("WIDTH_UNITS"); //$NON-NLS-1$

    // An empty, missing or "0" width means no width is rendered and the caller gets null.
    if ((widthParam == null) || (widthParam.length() == 0)
      || widthParam.equals("0")) { //$NON-NLS-1$
      return null;
    }

    // With CHARS units the width must be an integer string, or Integer.valueOf throws
    // NumberFormatException; one character is added, so 20 becomes 21ch.
    if ("CHARS".equals(widthUnits) && !widthParam.equals(AUTO_WIDTH)) { //$NON-NLS-1$

      // Add one extra character to the width given in characters.
      widthString.append(
        Integer.toString(Integer.valueOf(widthParam).intValue() + 1));

    } else {
      // Units other than CHARS, including none, keep the width as given; unless PERCENT they still
      // get ch, e.g. 20 becomes 20ch.
      widthString.append(widthParam);
    }

    // Do not append width units to special value 'auto'
    if (!widthParam.equals(AUTO_WIDTH)) {

      // For example, 50 with PERCENT gives "50%".
      if ("PERCENT".equals(widthUnits)) { //$NON-NLS-1$
        // Set width as percentage.
        widthString.append("%"); //$NON-NLS-1$
      } else {
        /*
         * Add character width relative unit 'ch' to the end of width
         * value.
         */
        widthString.append("ch"); //$NON-NLS-1$
      }
    }

    return widthString.toString();
  }

  /**
   * Retrieve field width approximation of field contents.
   *
   * @param field Where the width details are retrieved from.
   * @return A string containing the field width details.
   */
  protected String getWidthStyle(Field field) {

    StringBuffer widthStyle = new StringBuffer(100);

    // Examples: "auto" gives "width: auto;", 50 PERCENT gives "width: 50%;", and 20 CHARS gives
    // "max-width: calc(21ch + 2rem);", a ceiling rather than a fixed width.
    String widthString = getWidth(field);

    String widthUnits = field.getParameters()
      .getWithDefault("WIDTH_UNITS"); //$NON-NLS-1$

    // No width gives no style at all, so callers must handle null.
    if (widthString == null) {
      return null;
    } else if (widthString.equals(AUTO_WIDTH)) {
      // Append attribute for special value 'auto'
      widthStyle.append("width").append(": ").append("auto").append(";");; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    } else if ("PERCENT".equals(widthUnits)) { //$NON-NLS-1$
      // Append attribute for width in percentages
      widthStyle.append("width").append(": ").append(widthString).append(";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    } else {
      // Append attribute for width in CH units.
      widthStyle.append("max-width").append(": ").append("calc("). //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        append(widthString).append(" + 2rem)").append(";"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return widthStyle.toString();
  }

  /**
   * @param field
   *          the field to find the title for
   * @param dataAccessor
   *          accessor for the model data
   * @return the title for the field
   * @throws DataAccessException
   *           on error accessing the model
   */
  public String getTitle(Field field, DataAccessor dataAccessor)
    throws DataAccessException {

    String title;
    Text titleText = field.getTitleText();

    // Title precedence: the localized title text, then the literal title, then the LABEL
    // parameter.
    if (titleText != null) {
      title = titleText.toString(dataAccessor, getLocale());
    } else if (field.getTitle() != null) {
      title = field.getTitle();
    } else {
      title = field.getParameters().getWithDefault("LABEL"); //$NON-NLS-1$
    }
    return title;
  }

  /**
   * Returns label for the field.
   *
   * @param field Field to retrieve label from.
   * @param dataAccessor accessor for the model data.
   * @return label for the field.
   * @throws DataAccessException on error accessing the model.
   */
  public String getLabel(Field field, DataAccessor dataAccessor)
    throws DataAccessException {

    String label = null;

    // A null field gives a null label.
    if (field != null) {
      label = field.getParameters().getWithDefault("LABEL"); //$NON-NLS-1$
      // A non-empty LABEL parameter wins; otherwise the title is used.
      if (label == null || label.isEmpty()) {
        label = getTitle(field, dataAccessor);
      }
    }
    return label;
  }

  /**
   * Sets the src attribute on an img tag.
   *
   * @param img element
   * @param imgPath path to the image resource.
   * @throws ClientException if setting the attribute failed.
   *
   * @see norvora.util.client.view.RendererContext#getImageBase()
   */
  public void setSrcOnImgElement(Element img, String imgPath)
    throws ClientException {

    // The path goes through getActualPathToResource before the src attribute is set, so relative
    // paths may be rewritten to the static content server.
    RendererUtils.setSrcOnImgElement(img, imgPath);
  }

  /**
   * Sets the "src" attribute on an IMG or SCRIPT tag.
   *
   * @param element The IMG/SCRIPT element.
   * @param resourcePath The path to the image/script resource.
   * @throws ClientException on error.
   */
  public static void setSrcOnElement(Element element, String resourcePath)
    throws ClientException {

    RendererUtils.setSrcOnElement(element, resourcePath);
  }

  /**
   * Sets the "href" attribute on a LINK or A tag.
   *
   * @param element
   *          The LINK/A element.
   * @param resourcePath
   *          The path to the resource.
   * @throws ClientException on error.
   */
  public static void setHrefOnElement(Element element, String resourcePath)
    throws ClientException {

    RendererUtils.setHrefOnElement(element, resourcePath);
  }

  /**
   * Check if the CSRF token should be generated or not.
   *
   * @return true if CSRF token should be generated otherwise false.
   */
  protected static boolean isCSRFTokenGenerationEnabled() {

    return RendererUtils.isCSRFTokenGenerationEnabled();
  }

  /**
   * Builds and includes the framework for displaying a carbon component
   *
   * @param rendererContext the context in which the component is rendered
   * @param elementID The Element id
   * @param labelsConfig The element label configuration
   * @param messagesConfig The messages label configuration
   * @param carbonFunction The carbon component JS function to invoke
   * @param addtionalConfig this will contain other parameters required to create the carbon
   *                        component
   * @throws DataAccessException on error accessing the model
   */
  protected void includeCarbonComponent(RendererContext rendererContext, String elementID,
    String labelsConfig, String messagesConfig, String carbonFunction,
    Map<String, String> addtionalConfig) throws DataAccessException {

   RendererUtils.includeCarbonComponent(rendererContext,
     elementID,
     getLocale().toString(),
     labelsConfig,
     messagesConfig,
     carbonFunction,
     addtionalConfig);
  }

}
