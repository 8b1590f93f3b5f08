package norvora.omega3.config.appconfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import norvora.util.common.util.LocaleUtils;
import norvora.util.common.util.StringUtils;

/**
 * The address formats of the application, by name and by locale. In the settings,
 * <code>address.formats</code> lists the format names; each format <code>F</code> has
 * <code>address.format.F.countryCode</code>, <code>.description</code>, <code>.locales</code> (the
 * locale codes it is the format of) and <code>.elements</code> (its element names, in order); each
 * element <code>E</code> has <code>address.format.F.E.label</code>, <code>.codeTable</code>,
 * <code>.mandatory</code> and <code>.conditionalMandatory</code>.
 */
public class AddressConfig {

  /** The formats by name, in order. */
  private final Map<String, AddressFormat> formats = new LinkedHashMap<>();

  /** The format names by locale code. */
  private final Map<String, String> formatNamesByLocale = new LinkedHashMap<>();

  /**
   * Reads the address formats from the settings.
   *
   * @param settings the settings.
   */
  AddressConfig(Properties settings) {
    for (String name : StringUtils.split(settings.getProperty("address.formats"))) {
      String prefix = "address.format." + name + ".";
      List<AddressElement> elements = new ArrayList<>();
      for (String element : StringUtils.split(settings.getProperty(prefix + "elements"))) {
        String elementPrefix = prefix + element + ".";
        elements.add(new AddressElement(element,
          settings.getProperty(elementPrefix + "label", element),
          settings.getProperty(elementPrefix + "codeTable"),
          Boolean.parseBoolean(settings.getProperty(elementPrefix + "mandatory")),
          Boolean.parseBoolean(settings.getProperty(elementPrefix + "conditionalMandatory"))));
      }
      formats.put(name, new AddressFormat(name, settings.getProperty(prefix + "countryCode"),
        settings.getProperty(prefix + "description"), elements));
      for (String localeCode : StringUtils.split(settings.getProperty(prefix + "locales"))) {
        formatNamesByLocale.put(localeCode, name);
      }
    }
  }

  /**
   * Gets a format by name.
   *
   * @param name the format name.
   * @return the format, or null if there is none of that name.
   */
  public AddressFormat getAddressFormat(String name) {
    return formats.get(name);
  }

  /**
   * Gets the format of a locale: the one listing the locale or, failing that, its nearest less
   * specific locale (en_US, then en).
   *
   * @param locale the locale.
   * @return the format, or null if no format lists the locale or a less specific one.
   */
  public AddressFormat getAddressFormat(Locale locale) {
    for (Locale candidate : LocaleUtils.getFallbackLocales(locale)) {
      if (candidate != null && formatNamesByLocale.containsKey(candidate.toString())) {
        return formats.get(formatNamesByLocale.get(candidate.toString()));
      }
    }
    return null;
  }
}
