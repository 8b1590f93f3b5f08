package norvora.util.client.domain.render.edit;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.BidiUtils;
import norvora.util.client.config.FormEventsUtil;
import norvora.util.client.domain.render.AbstractDomainRenderer;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.common.globalization.BaseTextDirection;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Base for edit renderers. It registers autorecoverable widgets with the Norvora forms API and sets
 * the base text direction on input elements.
 */
public abstract class AbstractEditRenderer extends AbstractDomainRenderer {

  private static Logger log = Logger.getLogger("AbstractEditRenderer");

  private final static String CONTEXTUAL_HANDLER =
    "norvora.util.processBidiContextual(this);";

  /**
   * Path to the page-scoped "screenContext" attribute. isAutorecoverable reads it to decide
   * whether the forms API applies.
   */
  private static final Path SCREEN_CTX_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("page", "screenContext");

  public String getName() {
    return "edit-renderer";
  }

  /**
   * Does nothing unless isAutorecoverable is true. Two inline scripts are emitted. The first
   * registers a new adapter instance once dojo is ready. The second increments the
   * expected-components count right away, so the count is raised before the deferred registration
   * runs.
   */
  protected void registerWithNorvoraFormsAPI(RendererContext context,
      String targetID, String targetIDPathField, String adapter)
      throws DataAccessException {
    if (isAutorecoverable(context)) {
      context.includeScriptsFor("norvora.util.ui.form.NorvoraFormsAPI");

      context.includeScriptsFor(adapter);

      StringBuilder script = new StringBuilder();
      script.append(
          "require([\"dojo/ready\"], function(ready){ "
              + "ready(function() { "
              + String.format(
                  "norvora.util.ui.form.NorvoraFormsAPI.registerComponent(new %s('%s', '%s')); ",
                  adapter, targetID, targetIDPathField)
              + ";"
              + "});"
              + "});");
      context.includeScripts("text/javascript", script.toString());

      context.includeScripts("text/javascript", String.format(
          "norvora.util.ui.form.NorvoraFormsAPI.incrementExpectedComponentsCount('%s', '%s', '%s');",
          adapter, targetIDPathField, targetID));
    }
  }

  /**
   * Returns true only when the forms API is enabled and the screen context has the bit tested as
   * isModal but not the one tested as isExternalApp. A missing screen context or a
   * DataAccessException gives false.
   */
  protected boolean isAutorecoverable(RendererContext context) {
    try {
      /*
       * Don't proceed if not enabled, saves cycling through all of the other
       * checks.
       */
      if (!FormEventsUtil.isNorvoraFormsAPIEnabled()) {
        return false;
      }

      ScreenContext currentScreenContext = (ScreenContext) context.getDataAccessor().getRaw(SCREEN_CTX_PATH);
      if (currentScreenContext == null) {
        // should never happen
        log.log(Level.WARNING,"ScreenContext not available, unable to determine if autorecoverable. Defaulting to false.");
        return false;
      }

      boolean isModal = currentScreenContext.hasContextBits(new int[] {256});
      boolean isExternalApp = currentScreenContext.hasContextBits(new int[] {1048576});

      return isModal && !isExternalApp;
    } catch (DataAccessException e) {
      // should never happen
      log.log(Level.WARNING,"Error obtaining ScreenContext, unable to determine if autorecoverable. Defaulting to false.", e);
    }
    return false;
  }
  
  /**
   * Applies the bidi text direction to an input, based on the domain name of the container. Inputs
   * with a non-empty data-dojo-type and class "date" are left alone, and so is everything when
   * bidi is off.
   */
  protected void setBTD(Element input, String value) {
    // we don't want to apply this attribute to 'dates' in JS calendar/dojo
    String sDojo = input.getAttribute("data-dojo-type");
    boolean isDojo = null != sDojo ? ((sDojo.length() > 0) ? true : false)
        : false;
    if (isDojo && ("date".equals(input.getAttribute("class")))) {
      return;
    }

    // if it is not bidi at all, don't bother
    if (!BidiUtils.isBidi()) {
      return;
    }

    // Determine what type of field this is so we only apply bidi
    // to strings and names.
    // We do this by looking up the domain for the parent container and
    // comparing against elements that may involve anything non-bidi,
    // e.g. CurrencyAmount, Date, Phone number etc..
    // if it is any of these, we explicitly apply LTR
    String domainType = "";
    Object parent = getContainer().getParent();
    if (null == parent) {
      // With no parent, the container's own name serves as the domain type.
      domainType = getContainer().getName();
    } else {
      domainType = getContainer().getParent().getName();
    }
    // look for any of these to ensure bidi applies
    boolean isAlphaNumeric = domainType.indexOf("STRING") >= 0
        || domainType.indexOf("NAME") >= 0;
    boolean isNumeric = BidiUtils.isDateOrNumericField(domainType);

    // STRING and NAME domains follow the configured direction. In AUTO mode on a non-dojo input,
    // the direction is computed from the current value and recomputed on keyup and focus.
    if (isAlphaNumeric) {
      // what direction should we respect?
      String dir = BidiUtils.getBaseTextDirection().toString();
      // if direction is set to contextual and we are not dealing with a
      // dojo widget - we should do some processing of the value
      if (dir.equals(BaseTextDirection.AUTO.toString()) && !isDojo) {
        // calculate correct direction of the actual input value
        dir = BidiUtils.calculateBTDForContextual(value);
        // re-evaluate the direction as the user types or focuses the field
        input.setAttribute("onkeyup", CONTEXTUAL_HANDLER);
        input.setAttribute("onfocus", CONTEXTUAL_HANDLER);
      }
      BidiUtils.setTextDirForElement(input, dir);
    } else if (isNumeric) {
      // explicitly set this to LTR
      BidiUtils.setTextDirForElement(input,
          BaseTextDirection.LTR.toString());
      // for numeric fields in an Arabic locale, right-align the element
      if (isArabic()) {
        String style = input.getAttribute("style");
        // Prepended, so any text-align already in the existing style comes later and takes
        // precedence.
        style = "text-align" + ":" + "right" + ";" + style;
        input.setAttribute("style", style);
      }
    }
  }
}
