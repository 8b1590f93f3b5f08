package norvora.util.client.jsp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import norvora.util.common.JDEException;
import norvora.util.common.util.LocaleUtils;
import norvora.util.interfaces.UserLocaleApiPkg.UserLocaleApi_getLocales_TH;

/**
 * Helpers for the pages and the responses that the client writes.
 */
public class JspUtil {

  /** Not instantiated. */
  protected JspUtil() {
  }

  /**
   * Gets the locales the server offers users, as locale codes (e.g. <code>en_US</code>), ordered
   * by their names in the given locale.
   *
   * @param request the request the list is for.
   * @param locale the locale whose names order the list.
   * @return the locale codes.
   * @throws IllegalStateException with the server's error as its cause, if the server cannot say.
   */
  public static List<String> getAvailableServerLocales(HttpServletRequest request, Locale locale) {
    UserLocaleApi_getLocales_TH locales = new UserLocaleApi_getLocales_TH();
    List<String> codes;
    try {
      locales.callServer();
      codes = new ArrayList<>(Arrays.asList(locales.getFormattedProperties(0)));
    } catch (JDEException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
    Collator collator = Collator.getInstance(locale);
    codes.sort(Comparator.comparing(
      (String code) -> LocaleUtils.parseLocale(code).getDisplayName(locale), collator));
    return codes;
  }

  /**
   * Gives the script that tells the module loader where the infrastructure modules are: every
   * top-level module package is under <code>../CDEJ/jscript/</code>, and the toolkit's own
   * packages under its <code>dojotk</code> folder.
   *
   * @return the script text, to go inside a script element.
   */
  public static String getInfrastructureJSModulePaths() {
    return "require({baseUrl:'../CDEJ/jscript/',packages:["
      + "{name:'dojo',location:'dojotk/dojo'},{name:'dijit',location:'dojotk/dijit'},"
      + "{name:'dojox',location:'dojotk/dojox'}]});";
  }
}
