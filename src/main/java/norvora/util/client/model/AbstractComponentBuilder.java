package norvora.util.client.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norvora.util.client.ClientException;
import norvora.util.client.view.Style;
import norvora.util.common.path.Path;

/**
 * The state and setters shared by the builders.
 *
 * @param <T> the kind of component built
 */
abstract class AbstractComponentBuilder<T extends Component> implements ComponentBuilder<T> {

  /** Message: an internal error, here a blank ID. */
  private static final int INVALID_ID = -132000;

  String name;

  String id;

  Style style;

  final Map<String, String> parameters = new LinkedHashMap<String, String>();

  ComponentParameters defaultParameters;

  Path linkTarget;

  final Map<String, Path> linkParameters = new LinkedHashMap<String, Path>();

  final List<Path[]> connectors = new ArrayList<Path[]>();

  String title;

  Text titleText;

  String description;

  Text descriptionText;

  /**
   * {@inheritDoc}
   */
  public void setID(final String id) throws ClientException {

    if (id == null || id.trim().length() == 0) {
      throw new ClientException(INVALID_ID, getClass().getName() + ": blank ID");
    }
    this.id = id;
  }

  /**
   * {@inheritDoc}
   */
  public void setName(final String name) {

    this.name = name;
  }

  /**
   * {@inheritDoc}
   */
  public void setStyle(final Style style) throws ClientException {

    this.style = style;
  }

  /**
   * {@inheritDoc}
   */
  public void setParameter(final String name, final String value) {

    if (name == null) {
      return;
    }
    if (value == null) {
      this.parameters.remove(name);
    } else {
      this.parameters.put(name, value);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setConnector(final Path source, final Path target) {

    this.connectors.add(new Path[] { source, target });
  }

  /**
   * {@inheritDoc}
   */
  public void setLinkTarget(final Path linkTarget) {

    this.linkTarget = linkTarget;
  }

  /**
   * {@inheritDoc}
   */
  public void setLinkParameter(final String name, final Path sourcePath) {

    this.linkParameters.put(name, sourcePath);
  }

  /**
   * {@inheritDoc}
   */
  public void setTitle(final String title) {

    this.title = title;
  }

  /**
   * {@inheritDoc}
   */
  public void setTitleText(final Text title) {

    this.titleText = title;
  }

  /**
   * {@inheritDoc}
   */
  public void setDescription(final String description) {

    this.description = description;
  }

  /**
   * {@inheritDoc}
   */
  public void setDescriptionText(final Text description) {

    this.descriptionText = description;
  }

  /**
   * {@inheritDoc}
   */
  public void copy(final T component) {

    copyState(component);
  }

  /**
   * {@inheritDoc}
   */
  public void copy(final T component, final Object index) {

    copyState(component);
    if (index instanceof Number) {
      applyIndex(((Number) index).intValue());
    }
  }

  /**
   * Replaces the state by that of a component.
   *
   * @param component the component
   */
  void copyState(final Component component) {

    this.name = component.getName();
    this.id = component.getID();
    this.style = component.getStyle();
    this.parameters.clear();
    this.defaultParameters = component.getParameters();
    final Link link = component.getLink();
    this.linkTarget = link == null ? null : link.getLinkTarget();
    this.linkParameters.clear();
    if (link != null) {
      for (final String parameterName : link.getParameterNames()) {
        this.linkParameters.put(parameterName, link.getParameter(parameterName));
      }
    }
    this.connectors.clear();
    if (component instanceof DefaultComponent) {
      this.connectors.addAll(((DefaultComponent) component).connectors);
    }
    this.title = component.getTitle();
    this.titleText = component.getTitleText();
    this.description = component.getDescription();
    this.descriptionText = component.getDescriptionText();
  }

  /**
   * Applies an index to the paths the copy reads and writes; a plain component has none.
   *
   * @param index the index
   */
  void applyIndex(final int index) {

    // Nothing to index.
  }

  /**
   * Applies an index at the first step of a path, as a loop does.
   *
   * @param path the path, may be null
   * @param index the index
   * @return the indexed path, or null
   */
  static Path indexed(final Path path, final int index) {

    return path == null ? null : path.applyIndex(0, index, true);
  }
}
