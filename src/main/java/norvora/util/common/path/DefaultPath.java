package norvora.util.common.path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The path implementation, parsed from path text.
 * <p>
 * Path text is a sequence of steps separated by <code>/</code>; a leading <code>/</code> is
 * optional and empty segments are skipped, so null or "" is the empty path. A step is a selector
 * (the text up to <code>[</code> or <code>/</code>, empty only when predicates follow) and zero or
 * more predicates in brackets. A predicate that is an integer, such as <code>[2]</code>, is an
 * Integer; a quoted one, <code>['10']</code> or <code>["10"]</code>, is the String between the
 * quotes; any other, such as <code>[title]</code> or <code>[]</code>, is the String as written.
 * A <code>/</code> inside brackets does not separate steps.
 * <p>
 * The elements given to {@link #DefaultPath(String[])} and {@link #extendPath(String...)} are
 * steps: an element that begins with <code>/</code> is path text of one or more steps, so
 * <code>new DefaultPath(new String[] {"/a/b[1]"})</code> has two steps; any other element is one
 * step, whose selector may hold <code>/</code>, so <code>extendPath("images/logo.png")</code> and
 * <code>extendPath("app1.properties[title]")</code> each add one step. Such a selector does not
 * survive a round trip through {@link #toString()}.
 */
public class DefaultPath implements Path, Serializable {

  /**
   * Fixed serial version for the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The form of an integer predicate.
   */
  private static final Pattern INTEGER = Pattern.compile("-?\\d+");

  /**
   * The steps of the path.
   */
  private final Step[] steps;

  /**
   * Creates a path by parsing path text.
   *
   * @param path the path text; null gives the empty path.
   * @throws IllegalArgumentException if the text is malformed.
   */
  public DefaultPath(String path) {
    this(parse(new ArrayList<Step>(), path, true));
  }

  /**
   * Creates a path of steps: each element that begins with <code>/</code> is path text, any other
   * is one step.
   *
   * @param steps the elements; null or empty ones add nothing.
   * @throws IllegalArgumentException if an element is malformed.
   */
  public DefaultPath(String[] steps) {
    this(parse(new ArrayList<Step>(), steps));
  }

  /**
   * Creates a path of the given steps.
   *
   * @param steps the steps, kept as given.
   */
  private DefaultPath(Step[] steps) {
    this.steps = steps;
  }

  /**
   * {@inheritDoc}
   */
  public int size() {
    return steps.length;
  }

  /**
   * {@inheritDoc}
   */
  public Step getStep(int index) {
    return steps[index];
  }

  /**
   * {@inheritDoc}
   */
  public boolean startsWith(Path prefix) {
    if (prefix.size() > steps.length) {
      return false;
    }
    for (int i = 0; i < prefix.size(); i++) {
      if (!DefaultStep.equal(steps[i], prefix.getStep(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public Path pathTo(int end) {
    if (end < 0 || end > steps.length) {
      throw new IndexOutOfBoundsException(String.valueOf(end));
    }
    return new DefaultPath(Arrays.copyOfRange(steps, 0, end));
  }

  /**
   * {@inheritDoc}
   */
  public Path pathFrom(int start) {
    if (start < 0 || start > steps.length) {
      throw new IndexOutOfBoundsException(String.valueOf(start));
    }
    return new DefaultPath(Arrays.copyOfRange(steps, start, steps.length));
  }

  /**
   * {@inheritDoc}
   */
  public Path extendPath(String... more) {
    final List<Step> list = new ArrayList<Step>(Arrays.asList(steps));
    return new DefaultPath(parse(list, more));
  }

  /**
   * {@inheritDoc}
   */
  public Path applyIndex(int step, int index, boolean replace) {
    final int position = steps.length - 1 - step;
    if (position < 0 || position >= steps.length) {
      throw new IndexOutOfBoundsException(String.valueOf(step));
    }
    final DefaultStep target = (DefaultStep) steps[position];
    final Object[] predicates;
    if (target.predicates.length == 0) {
      predicates = new Object[] {Integer.valueOf(index)};
    } else if (replace) {
      predicates = target.predicates.clone();
      predicates[0] = Integer.valueOf(index);
    } else {
      return this;
    }
    final Step[] indexed = steps.clone();
    indexed[position] = new DefaultStep(target.selector, predicates);
    return new DefaultPath(indexed);
  }

  /**
   * Tells whether another object is a path of the same steps.
   *
   * @param object the other object.
   * @return true for a path with equal selectors and predicates.
   */
  @Override
  public boolean equals(Object object) {
    return object instanceof Path && ((Path) object).size() == steps.length
      && startsWith((Path) object);
  }

  /**
   * Returns a hash code computed from the steps.
   *
   * @return the hash code.
   */
  @Override
  public int hashCode() {
    return Arrays.hashCode(steps);
  }

  /**
   * Returns the path text, a <code>/</code> before each step; "" for the empty path.
   *
   * @return the path text, which parses back to an equal path.
   */
  @Override
  public String toString() {
    final StringBuilder text = new StringBuilder();
    for (Step step : steps) {
      text.append('/').append(step);
    }
    return text.toString();
  }

  /**
   * Parses step elements and appends their steps to a list.
   *
   * @param into the list to append to.
   * @param elements the elements; one that begins with <code>/</code> is path text, any other
   *          one step; null ones add nothing.
   * @return the steps of the list.
   * @throws IllegalArgumentException if an element is malformed.
   */
  private static Step[] parse(List<Step> into, String[] elements) {
    if (elements != null) {
      for (String element : elements) {
        if (element != null) {
          parse(into, element, element.startsWith("/"));
        }
      }
    }
    return into.toArray(new Step[into.size()]);
  }

  /**
   * Parses one text and appends its steps to a list.
   *
   * @param into the list to append to.
   * @param text the text.
   * @param pathText true if a <code>/</code> outside brackets separates steps; false if the text
   *          is one step, whose selector may hold <code>/</code>.
   * @return the steps of the list.
   * @throws IllegalArgumentException if the text is malformed.
   */
  private static Step[] parse(List<Step> into, String text, boolean pathText) {
    final int length = text == null ? 0 : text.length();
    int i = 0;
    while (i < length) {
      if (pathText && text.charAt(i) == '/') {
        i++;
        continue;
      }
      final int start = i;
      while (i < length && (!pathText || text.charAt(i) != '/') && text.charAt(i) != '[') {
        if (text.charAt(i) == ']') {
          throw new IllegalArgumentException("Malformed path: " + text);
        }
        i++;
      }
      final String selector = text.substring(start, i);
      final List<Object> predicates = new ArrayList<Object>();
      while (i < length && text.charAt(i) == '[') {
        i = parsePredicate(text, i + 1, predicates);
      }
      if (i < length && (!pathText || text.charAt(i) != '/')) {
        throw new IllegalArgumentException("Malformed path: " + text);
      }
      into.add(new DefaultStep(selector, predicates.toArray()));
    }
    return into.toArray(new Step[into.size()]);
  }

  /**
   * Parses the predicate that begins after a <code>[</code>.
   *
   * @param text the path text.
   * @param start the position after the <code>[</code>.
   * @param into the list the predicate is added to.
   * @return the position after the closing <code>]</code>.
   * @throws IllegalArgumentException if the predicate is not closed.
   */
  private static int parsePredicate(String text, int start, List<Object> into) {
    if (start < text.length()
      && (text.charAt(start) == '\'' || text.charAt(start) == '"')) {
      final int close = text.indexOf(text.charAt(start) + "]", start + 1);
      if (close < 0) {
        throw new IllegalArgumentException("Malformed path: " + text);
      }
      into.add(text.substring(start + 1, close));
      return close + 2;
    }
    final int close = text.indexOf(']', start);
    if (close < 0) {
      throw new IllegalArgumentException("Malformed path: " + text);
    }
    final String body = text.substring(start, close);
    Object predicate = body;
    if (INTEGER.matcher(body).matches()) {
      try {
        predicate = Integer.valueOf(body);
      } catch (NumberFormatException e) {
        // Too large for an int: it stays a String.
      }
    }
    into.add(predicate);
    return close + 1;
  }

  /**
   * The step implementation: a selector and its predicates.
   */
  private static final class DefaultStep implements Step, Serializable {

    /**
     * Fixed serial version for the serialized form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The selector.
     */
    private final String selector;

    /**
     * The predicates, Integers and Strings.
     */
    private final Object[] predicates;

    /**
     * Creates a step.
     *
     * @param selector the selector.
     * @param predicates the predicates, kept as given.
     */
    DefaultStep(String selector, Object[] predicates) {
      this.selector = selector;
      this.predicates = predicates;
    }

    /**
     * {@inheritDoc}
     */
    public String getSelector() {
      return selector;
    }

    /**
     * {@inheritDoc}
     */
    public int size() {
      return predicates.length;
    }

    /**
     * {@inheritDoc}
     */
    public Object getPredicate(int index) {
      return predicates[index];
    }

    /**
     * Tells whether two steps have the same selector and predicates.
     *
     * @param a one step.
     * @param b the other step.
     * @return true if they are equal.
     */
    static boolean equal(Step a, Step b) {
      if (!a.getSelector().equals(b.getSelector()) || a.size() != b.size()) {
        return false;
      }
      for (int i = 0; i < a.size(); i++) {
        if (!a.getPredicate(i).equals(b.getPredicate(i))) {
          return false;
        }
      }
      return true;
    }

    /**
     * Tells whether another object is a step with the same selector and predicates.
     *
     * @param object the other object.
     * @return true if it is an equal step.
     */
    @Override
    public boolean equals(Object object) {
      return object instanceof Step && equal(this, (Step) object);
    }

    /**
     * Returns a hash code computed from the selector and predicates.
     *
     * @return the hash code.
     */
    @Override
    public int hashCode() {
      return 31 * selector.hashCode() + Arrays.hashCode(predicates);
    }

    /**
     * Returns the step text: the selector, then each predicate in brackets. A String predicate
     * is quoted when it is empty, looks like an integer or holds a <code>]</code>.
     *
     * @return the step text.
     */
    @Override
    public String toString() {
      final StringBuilder text = new StringBuilder(selector);
      for (Object predicate : predicates) {
        String value = predicate.toString();
        if (predicate instanceof String && (value.isEmpty()
          || INTEGER.matcher(value).matches() || value.indexOf(']') >= 0
          || value.startsWith("'") || value.startsWith("\""))) {
          final char quote = value.indexOf('\'') >= 0 ? '"' : '\'';
          value = quote + value + quote;
        }
        text.append('[').append(value).append(']');
      }
      return text.toString();
    }
  }
}
