/*
 * Gathers a field's domain, its five binding paths and its user object for DefaultField, which
 * reads these package-visible fields directly. Text setters parse their argument through toPath,
 * and Path setters store the path as given. copyState refills every field from an existing field.
 * applyIndex then rewrites only the source and target paths and leaves the options and alias paths
 * unchanged.
 */
package norvora.util.client.model;

import norvora.util.client.domain.ClientDomain;
import norvora.util.common.domain.Domain;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

/**
 * Builds fields.
 */
final class DefaultFieldBuilder extends AbstractComponentBuilder<Field> implements FieldBuilder {

  /**
   * Typed as the general Domain so that copyState can take any field's domain, while setDomain
   * accepts only a ClientDomain.
   */
  Domain domain;

  Path sourcePath;

  Path sourceAliasPath;

  Path optionsPath;

  Path optionsAliasPath;

  Path targetPath;

  /**
   * No setter exists for this; copyState is the only method here that fills it.
   */
  Object userObject;

  /**
   * {@inheritDoc}
   */
  public void setDomain(final ClientDomain domain) {

    this.domain = domain;
  }

  /**
   * {@inheritDoc}
   */
  public void setSourcePath(final String path) {

    this.sourcePath = toPath(path);
  }

  /**
   * {@inheritDoc}
   */
  public void setSourcePath(final Path path) {

    this.sourcePath = path;
  }

  /**
   * {@inheritDoc}
   */
  public void setSourceAliasPath(final String path) {

    this.sourceAliasPath = toPath(path);
  }

  /**
   * {@inheritDoc}
   */
  public void setSourceAliasPath(final Path path) {

    this.sourceAliasPath = path;
  }

  /**
   * {@inheritDoc}
   */
  public void setOptionsPath(final String path) {

    this.optionsPath = toPath(path);
  }

  /**
   * {@inheritDoc}
   */
  public void setOptionsPath(final Path path) {

    this.optionsPath = path;
  }

  /**
   * {@inheritDoc}
   */
  public void setOptionsAliasPath(final String path) {

    this.optionsAliasPath = toPath(path);
  }

  /**
   * {@inheritDoc}
   */
  public void setOptionsAliasPath(final Path path) {

    this.optionsAliasPath = path;
  }

  /**
   * {@inheritDoc}
   */
  public void setTargetPath(final String path) {

    this.targetPath = toPath(path);
  }

  /**
   * {@inheritDoc}
   */
  public void setTargetPath(final Path path) {

    this.targetPath = path;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  void copyState(final Component component) {

    super.copyState(component);
    final Field field = (Field) component;
    final Binding binding = field.getBinding();
    this.sourcePath = binding.getSourcePath();
    this.optionsPath = binding.getOptionsPath();
    this.targetPath = binding.getTargetPath();
    // Cleared before the type check, so that when the binding is not a DefaultBinding, aliases
    // left from earlier state do not survive the copy.
    this.sourceAliasPath = null;
    this.optionsAliasPath = null;
    if (binding instanceof DefaultBinding) {
      // Here only a DefaultBinding yields the alias paths, through its package-visible fields.
      this.sourceAliasPath = ((DefaultBinding) binding).sourceAliasPath;
      this.optionsAliasPath = ((DefaultBinding) binding).optionsAliasPath;
    }
    this.domain = field.getDomain();
    this.userObject = field.getUserObject();
  }

  /**
   * Applies the index to the source and target paths, as FieldTag applies a loop index.
   *
   * @param index the index
   */
  @Override
  void applyIndex(final int index) {

    // The options and alias paths are left unchanged, so only the paths the value is read from and
    // written to follow the index.
    this.sourcePath = indexed(this.sourcePath, index);
    this.targetPath = indexed(this.targetPath, index);
  }

  /**
   * {@inheritDoc}
   */
  public Field getComponent() {

    return new DefaultField(this);
  }

  /**
   * Parses path text.
   *
   * @param path the text, may be null
   * @return the path, or null
   */
  private static Path toPath(final String path) {

    // Null text stays null, so a text setter given null clears its path without constructing a
    // DefaultPath.
    return path == null ? null : new DefaultPath(path);
  }
}
