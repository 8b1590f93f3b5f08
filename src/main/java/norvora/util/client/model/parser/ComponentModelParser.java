package norvora.util.client.model.parser;

import norvora.util.client.model.Component;

/**
 * A parser that builds a component model from a parsed document.
 */
public interface ComponentModelParser {

  /**
   * Returns the root component of the last document parsed.
   *
   * @return the component, or null before a parse or after {@link #reset()}
   */
  Component getComponent();

  /**
   * Forgets the last result, so that the parser can be used again.
   */
  void reset();
}
