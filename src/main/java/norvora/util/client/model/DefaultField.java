/*
 * A finished field gathers the builder's five paths into one binding. It keeps the builder's
 * domain and user object as they were at build time.
 */
package norvora.util.client.model;

import norvora.util.common.domain.Domain;

/**
 * A built field.
 */
final class DefaultField extends DefaultComponent implements Field {

  private final DefaultBinding binding;

  private final Domain domain;

  private final Object userObject;

  /**
   * Takes the builder's state.
   *
   * @param builder the builder
   */
  DefaultField(final DefaultFieldBuilder builder) {

    super(builder);
    // Both alias paths go into the binding as well. DefaultFieldBuilder.copyState reads them back
    // from it, so a copy of this field keeps them.
    this.binding = new DefaultBinding(builder.sourcePath, builder.sourceAliasPath,
      builder.optionsPath, builder.optionsAliasPath, builder.targetPath);
    this.domain = builder.domain;
    // DefaultFieldBuilder has no setter for this; only its copyState fills it.
    this.userObject = builder.userObject;
  }

  /**
   * {@inheritDoc}
   */
  public Binding getBinding() {

    return this.binding;
  }

  /**
   * {@inheritDoc}
   */
  public Domain getDomain() {

    return this.domain;
  }

  /**
   * {@inheritDoc}
   */
  public Object getUserObject() {

    return this.userObject;
  }
}
