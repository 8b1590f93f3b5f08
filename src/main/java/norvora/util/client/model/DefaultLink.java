package norvora.util.client.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import norvora.util.common.path.Path;

/**
 * The link of a built component.
 */
final class DefaultLink implements Link {

  private final Path linkTarget;

  private final Map<String, Path> parameters;

  /**
   * Creates the link.
   *
   * @param linkTarget the target, may be null
   * @param parameters the parameters (copied)
   */
  DefaultLink(final Path linkTarget, final Map<String, Path> parameters) {

    this.linkTarget = linkTarget;
    this.parameters = new LinkedHashMap<String, Path>(parameters);
  }

  /**
   * {@inheritDoc}
   */
  public Path getLinkTarget() {

    return this.linkTarget;
  }

  /**
   * {@inheritDoc}
   */
  public Iterable<String> getParameterNames() {

    return Collections.unmodifiableSet(this.parameters.keySet());
  }

  /**
   * {@inheritDoc}
   */
  public Path getParameter(final String name) {

    return this.parameters.get(name);
  }
}
