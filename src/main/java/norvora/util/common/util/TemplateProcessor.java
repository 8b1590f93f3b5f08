package norvora.util.common.util;

import java.io.Reader;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the placeholders of a template text:
 * <ul>
 * <li><code>${key}</code> becomes the value of property <code>key</code>;</li>
 * <li><code>${name(a, b)}</code> becomes sub-template <code>name</code>, in
 * which <code>${1}</code>, <code>${2}</code>... become the arguments
 * <code>a</code>, <code>b</code>... (trimmed); an argument may itself be a
 * <code>${key}</code> property placeholder.</li>
 * </ul>
 * A placeholder naming no property or sub-template is kept as it is, so
 * script text such as JavaScript template literals passes through.
 */
public class TemplateProcessor {

  /**
   * A placeholder: a name, then optional arguments in parentheses, which may
   * hold <code>${key}</code> property placeholders.
   */
  private static final Pattern PLACEHOLDER = Pattern.compile(
    "\\$\\{([^${}()]+?)\\s*(?:\\(((?:[^()${}]|\\$\\{[^${}()]*\\})*)\\))?\\s*\\}");

  /**
   * A property placeholder within an argument.
   */
  private static final Pattern PROPERTY = Pattern.compile("\\$\\{([^${}()]+)\\}");

  /**
   * A numbered argument placeholder within a sub-template.
   */
  private static final Pattern ARGUMENT = Pattern.compile("\\$\\{(\\d+)\\}");

  /**
   * The property values by key.
   */
  private final Map<String, String> properties;

  /**
   * The sub-templates by name.
   */
  private final Map<String, String> subTemplates;

  /**
   * Creates a processor.
   *
   * @param properties
   *          The property values by key; <code>null</code> for none.
   * @param subTemplates
   *          The sub-templates by name; <code>null</code> for none.
   */
  public TemplateProcessor(final Map<String, String> properties,
    final Map<String, String> subTemplates) {
    this.properties = properties == null
      ? Collections.<String, String>emptyMap() : properties;
    this.subTemplates = subTemplates == null
      ? Collections.<String, String>emptyMap() : subTemplates;
  }

  /**
   * Reads a template to its end and fills its placeholders. The reader is not
   * closed.
   *
   * @param template
   *          The template text.
   * @return The filled text.
   * @throws Exception
   *           if the template cannot be read.
   */
  public String process(final Reader template) throws Exception {
    final StringBuilder text = new StringBuilder();
    final char[] buffer = new char[4096];
    int read;
    while ((read = template.read(buffer)) != -1) {
      text.append(buffer, 0, read);
    }
    final Matcher matcher = PLACEHOLDER.matcher(text);
    final StringBuilder result = new StringBuilder(text.length());
    while (matcher.find()) {
      final String name = matcher.group(1).trim();
      final String arguments = matcher.group(2);
      final String replacement;
      if (arguments == null) {
        replacement = properties.get(name);
      } else if (subTemplates.containsKey(name)) {
        replacement = fill(subTemplates.get(name), arguments);
      } else {
        replacement = null;
      }
      matcher.appendReplacement(result, Matcher.quoteReplacement(
        replacement == null ? matcher.group() : replacement));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  /**
   * Fills a sub-template with its arguments.
   *
   * @param subTemplate
   *          The sub-template text.
   * @param arguments
   *          The comma-separated arguments.
   * @return The filled sub-template; <code>${n}</code> with no n-th argument
   *         becomes "".
   */
  private String fill(final String subTemplate, final String arguments) {
    final String[] values = arguments.split(",", -1);
    for (int i = 0; i < values.length; i++) {
      values[i] = fillProperties(values[i].trim());
    }
    final Matcher matcher = ARGUMENT.matcher(subTemplate);
    final StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      final int index = Integer.parseInt(matcher.group(1)) - 1;
      matcher.appendReplacement(result, Matcher.quoteReplacement(
        index >= 0 && index < values.length ? values[index] : ""));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  /**
   * Replaces the property placeholders of an argument.
   *
   * @param argument
   *          The argument text.
   * @return The argument with known properties filled in.
   */
  private String fillProperties(final String argument) {
    final Matcher matcher = PROPERTY.matcher(argument);
    final StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      final String value = properties.get(matcher.group(1).trim());
      matcher.appendReplacement(result,
        Matcher.quoteReplacement(value == null ? matcher.group() : value));
    }
    matcher.appendTail(result);
    return result.toString();
  }
}
