// Stand-in for the application server operation that reads a code table.
package norvora.util.interfaces.CodeTableAdminPkg;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.common.util.LocaleUtils;
import norvora.util.common.util.StringUtils;
import norvora.util.interfaces.ServerStore;

/**
 * Stands in for the application server's code-table operation that hands the client one code
 * table in one locale. It reads the stand-in store's
 * <code>codetables/&lt;locale&gt;/&lt;TABLE&gt;.properties</code> for the requested locale and each
 * less specific one, then <code>codetables/&lt;TABLE&gt;.properties</code>. A table file holds
 * (UTF-8): <code>displayName</code>; <code>codes</code> (comma-separated, in order);
 * <code>code.&lt;CODE&gt;</code> = description; <code>defaultCode</code>;
 * <code>disabledCodes</code>; <code>views</code> with <code>view.&lt;VIEW&gt;.codes</code> and
 * <code>view.&lt;VIEW&gt;.defaultCode</code>; for a table in a hierarchy <code>parentTable</code>
 * and/or <code>childTable</code>, and in a child table <code>parentCode.&lt;CODE&gt;</code>.
 * In: 0 = table name, 1 = locale code. Out: 2 = "true" if not found, 3 = display name, 4 = default
 * code, 5 = parent table, 6 = child table; list 1 (7-10) the codes with their description,
 * enabled flag and parent code; list 2 (11-13) the views with their default code and their codes
 * (tab-separated).
 */
public class CodeTableAdmin_getCodeTable_TH extends TextHelper {

  /** Creates the proxy with the operation's properties. */
  public CodeTableAdmin_getCodeTable_TH() {
    super("tableName", "localeCode", "notFound", "displayName", "defaultCode", "parentTable",
      "childTable", "items$code[]", "items$description[]", "items$enabled[]",
      "items$parentCode[]", "views$name[]", "views$defaultCode[]", "views$codes[]");
  }

  @Override
  public void callServer() throws JDEException {
    String table = getFieldValue(0);
    Properties data = null;
    for (Locale locale : LocaleUtils.getFallbackLocales(LocaleUtils.parseLocale(getFieldValue(1)))) {
      data = ServerStore.readProperties("codetables/" + (locale == null ? "" : locale + "/")
        + table + ".properties");
      if (data != null) {
        break;
      }
    }
    setRawProperty(2, data == null);
    if (data == null) {
      return;
    }
    setRawProperty(3, data.getProperty("displayName", table));
    setRawProperty(4, data.getProperty("defaultCode"));
    setRawProperty(5, data.getProperty("parentTable"));
    setRawProperty(6, data.getProperty("childTable"));

    String[] codes = StringUtils.split(data.getProperty("codes"));
    List<String> disabled = Arrays.asList(StringUtils.split(data.getProperty("disabledCodes")));
    String[] descriptions = new String[codes.length];
    Boolean[] enabled = new Boolean[codes.length];
    String[] parentCodes = new String[codes.length];
    for (int i = 0; i < codes.length; i++) {
      descriptions[i] = data.getProperty("code." + codes[i], codes[i]);
      enabled[i] = !disabled.contains(codes[i]);
      parentCodes[i] = data.getProperty("parentCode." + codes[i]);
    }
    setRawProperty(7, codes);
    setRawProperty(8, descriptions);
    setRawProperty(9, enabled);
    setRawProperty(10, parentCodes);

    String[] views = StringUtils.split(data.getProperty("views"));
    String[] viewDefaults = new String[views.length];
    String[] viewCodes = new String[views.length];
    for (int i = 0; i < views.length; i++) {
      viewDefaults[i] = data.getProperty("view." + views[i] + ".defaultCode");
      viewCodes[i] =
        String.join("\t", StringUtils.split(data.getProperty("view." + views[i] + ".codes")));
    }
    setRawProperty(11, views);
    setRawProperty(12, viewDefaults);
    setRawProperty(13, viewCodes);
  }
}
