/*
 * Each constructor call copies the fields of an AbstractComponentBuilder, so one builder can
 * produce several components with different state. The builder's own parameters and the parameters
 * of a component it copied are combined into one parameters object. The connector list stays
 * reachable within the package so that AbstractComponentBuilder.copyState can carry it into a
 * later copy.
 */
package norvora.util.client.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norvora.util.client.view.Style;
import norvora.util.common.path.Path;

/**
 * A built component: an immutable snapshot of its builder's state.
 */
class DefaultComponent implements Component {

  private final String name;

  private final String id;

  private final Style style;

  private final ComponentParameters parameters;

  private final Link link;

  private final String title;

  private final Text titleText;

  private final String description;

  private final Text descriptionText;

  /** The connectors, each a {source, target} pair; kept for copies. */
  final List<Path[]> connectors;

  /**
   * Takes the builder's state.
   *
   * @param builder the builder
   */
  DefaultComponent(final AbstractComponentBuilder<?> builder) {

    this.name = builder.name;
    this.id = builder.id;
    this.style = builder.style;
    // Own parameters come from setParameter calls; the defaults are the parameters of the
    // component the builder last copied, and are null if it never copied one.
    this.parameters =
      new DefaultComponentParameters(builder.parameters, builder.defaultParameters);
    // A link exists only when a target or a parameter was set, so a builder with only
    // setLinkParameter("x", p) still yields a link, with a null target.
    this.link = (builder.linkTarget == null && builder.linkParameters.isEmpty()) ? null
      : new DefaultLink(builder.linkTarget, builder.linkParameters);
    this.title = builder.title;
    this.titleText = builder.titleText;
    this.description = builder.description;
    this.descriptionText = builder.descriptionText;
    // The list is copied, so connectors added to the builder later do not reach this component,
    // but the Path arrays themselves are shared.
    this.connectors = Collections.unmodifiableList(new ArrayList<Path[]>(builder.connectors));
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {

    return this.name;
  }

  /**
   * {@inheritDoc}
   */
  public String getID() {

    return this.id;
  }

  /**
   * {@inheritDoc}
   */
  public Style getStyle() {

    return this.style;
  }

  /**
   * {@inheritDoc}
   */
  public ComponentParameters getParameters() {

    return this.parameters;
  }

  /**
   * {@inheritDoc}
   */
  public Link getLink() {

    return this.link;
  }

  /**
   * {@inheritDoc}
   */
  public String getTitle() {

    return this.title;
  }

  /**
   * {@inheritDoc}
   */
  public Text getTitleText() {

    return this.titleText;
  }

  /**
   * {@inheritDoc}
   */
  public String getDescription() {

    return this.description;
  }

  /**
   * {@inheritDoc}
   */
  public Text getDescriptionText() {

    return this.descriptionText;
  }
}
