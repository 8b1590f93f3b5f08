package norvora.util.client.model;

import norvora.util.common.domain.Domain;

/**
 * A component bound to model data: its binding says where its value is read from and written
 * to, and its domain (or else its style) renders it.
 */
public interface Field extends Component {

  /**
   * Returns the data binding.
   *
   * @return the binding, never null
   */
  Binding getBinding();

  /**
   * Returns the domain of the field's value.
   *
   * @return the domain, or null for a field rendered by its style
   */
  Domain getDomain();

  /**
   * Returns the object a renderer attached to the field, such as the domain of the underlying
   * value when it differs from the field's domain. No builder sets one, so a copy keeps the
   * original's.
   *
   * @return the user object, or null
   */
  Object getUserObject();
}
