package norvora.util.client.model;

import norvora.util.client.ClientException;
import norvora.util.client.view.Style;
import norvora.util.common.path.Path;

/**
 * Builds a component. Each {@link #getComponent()} returns a new component holding the builder's
 * state at that moment.
 *
 * @param <T> the kind of component built
 */
public interface ComponentBuilder<T extends Component> {

  /**
   * Sets the component ID.
   *
   * @param id the ID
   * @throws ClientException if the ID is null or blank
   */
  void setID(String id) throws ClientException;

  /**
   * Sets the component name.
   *
   * @param name the name
   */
  void setName(String name);

  /**
   * Sets the style.
   *
   * @param style the style, or null for none
   * @throws ClientException if the style cannot be used
   */
  void setStyle(Style style) throws ClientException;

  /**
   * Sets a parameter of the component itself; a null value removes it.
   *
   * @param name the parameter name; a null name is ignored
   * @param value the value
   */
  void setParameter(String name, String value);

  /**
   * Adds a connector from a source path to a target path.
   *
   * @param source the source path, may be null
   * @param target the target path, may be null
   */
  void setConnector(Path source, Path target);

  /**
   * Sets the link target.
   *
   * @param linkTarget the target
   */
  void setLinkTarget(Path linkTarget);

  /**
   * Sets a link parameter.
   *
   * @param name the parameter name
   * @param sourcePath the path its value is read from
   */
  void setLinkParameter(String name, Path sourcePath);

  /**
   * Sets the literal title.
   *
   * @param title the title
   */
  void setTitle(String title);

  /**
   * Sets the title read from the model.
   *
   * @param title the title text
   */
  void setTitleText(Text title);

  /**
   * Sets the literal description.
   *
   * @param description the description
   */
  void setDescription(String description);

  /**
   * Sets the description read from the model.
   *
   * @param description the description text
   */
  void setDescriptionText(Text description);

  /**
   * Replaces the builder's state by a copy of a component. The component's parameters become the
   * defaults of the copy, which starts with no parameters of its own.
   *
   * @param component the component to copy
   */
  void copy(T component);

  /**
   * Copies a component, as {@link #copy(Component)} does, and applies an index to the copy's
   * source and target paths (and those of a container's children) at their first step, as a loop
   * does.
   *
   * @param component the component to copy
   * @param index the index: a Number; anything else applies no index
   */
  void copy(T component, Object index);

  /**
   * Returns a new component holding the builder's state.
   *
   * @return the component
   */
  T getComponent();
}
