package norvora.util.client.model;

import norvora.util.client.view.Style;

/**
 * A component of a page model. Components are immutable: builders make them, and a changed
 * component is a copy made by a builder.
 */
public interface Component {

  /**
   * Returns the component name, such as the element name it was declared with.
   *
   * @return the name
   */
  String getName();

  /**
   * Returns the component ID.
   *
   * @return the ID, or null if none was set
   */
  String getID();

  /**
   * Returns the style that renders the component.
   *
   * @return the style, or null if none was set
   */
  Style getStyle();

  /**
   * Returns the component parameters.
   *
   * @return the parameters, never null
   */
  ComponentParameters getParameters();

  /**
   * Returns the link of the component.
   *
   * @return the link, or null if neither a link target nor a link parameter was set
   */
  Link getLink();

  /**
   * Returns the literal title.
   *
   * @return the title, or null
   */
  String getTitle();

  /**
   * Returns the title read from the model.
   *
   * @return the title text, or null
   */
  Text getTitleText();

  /**
   * Returns the literal description.
   *
   * @return the description, or null
   */
  String getDescription();

  /**
   * Returns the description read from the model.
   *
   * @return the description text, or null
   */
  Text getDescriptionText();
}
