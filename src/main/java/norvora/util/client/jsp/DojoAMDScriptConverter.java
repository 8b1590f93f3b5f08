package norvora.util.client.jsp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norvora.util.common.util.Tuple;
import norvora.util.configuration.NorvoraConfiguration;
import norvora.util.configuration.NorvoraConfigurationUtil;

/**
 * Prepares the inline scripts of a page for the Dojo module loader in use.
 * With the AMD module loader enabled (configuration property
 * <code>norvora.dojo.amd.enabled=true</code>), the legacy synchronous
 * <code>dojo.require("a.b.C");</code> statements of a script are taken out
 * and the rest of the script runs in the callback of an AMD
 * <code>require(["a/b/C"], function(){...});</code>. Without it, scripts
 * are kept as written.
 */
public final class DojoAMDScriptConverter {

  /**
   * The configuration property that enables the AMD module loader.
   */
  private static final String AMD_ENABLED_PROPERTY = "norvora.dojo.amd.enabled";

  /**
   * A legacy module load statement; group 1 is the module name.
   */
  private static final Pattern LEGACY_REQUIRE = Pattern.compile(
    "dojo\\.require\\(\\s*[\"']([\\w.$-]+)[\"']\\s*\\)\\s*;?");

  /**
   * The single instance.
   */
  private static final DojoAMDScriptConverter INSTANCE =
    new DojoAMDScriptConverter();

  /**
   * Use {@link #getInstance()}.
   */
  private DojoAMDScriptConverter() {
  }

  /**
   * Tells whether the AMD module loader is enabled in the configuration.
   *
   * @return true if it is.
   */
  public static boolean isAmdModuleLoaderEnabled() {
    final NorvoraConfiguration configuration =
      NorvoraConfigurationUtil.getConfiguration();
    return configuration != null
      && "true".equalsIgnoreCase(configuration.getString(AMD_ENABLED_PROPERTY));
  }

  /**
   * Returns the converter.
   *
   * @return the single instance.
   */
  public static DojoAMDScriptConverter getInstance() {
    return INSTANCE;
  }

  /**
   * Appends scripts to a list of (type, code) pairs, each converted for the
   * module loader in use.
   *
   * @param target the list to append to.
   * @param scriptType the script type, such as <code>text/javascript</code>.
   * @param scripts the script codes.
   */
  public void addScripts(List<Tuple<String>> target, String scriptType,
    String... scripts) {
    final boolean amd = isAmdModuleLoaderEnabled();
    for (String script : scripts) {
      target.add(new Tuple<String>(scriptType, amd ? toAMD(script) : script));
    }
  }

  /**
   * Moves the legacy module loads of a script into an AMD require around the
   * rest of it. A script with none is returned as it is.
   *
   * @param script the script code.
   * @return the converted code.
   */
  private static String toAMD(String script) {
    final Matcher matcher = LEGACY_REQUIRE.matcher(script);
    final List<String> modules = new ArrayList<String>();
    final StringBuffer body = new StringBuffer();
    while (matcher.find()) {
      modules.add(matcher.group(1).replace('.', '/'));
      matcher.appendReplacement(body, "");
    }
    if (modules.isEmpty()) {
      return script;
    }
    matcher.appendTail(body);
    final StringBuilder sb = new StringBuilder("require([");
    for (int i = 0; i < modules.size(); i++) {
      sb.append(i == 0 ? "\"" : ",\"").append(modules.get(i)).append('"');
    }
    return sb.append("], function(){").append(body.toString().trim())
      .append("});").toString();
  }
}
