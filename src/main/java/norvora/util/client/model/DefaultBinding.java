package norvora.util.client.model;

import norvora.util.common.path.Path;

/**
 * The binding of a built field. The alias paths are kept for copies; nothing reads them.
 */
final class DefaultBinding implements Binding {

  final Path sourcePath;

  final Path sourceAliasPath;

  final Path optionsPath;

  final Path optionsAliasPath;

  final Path targetPath;

  /**
   * Creates the binding.
   *
   * @param sourcePath the source path
   * @param sourceAliasPath the source alias path
   * @param optionsPath the options path
   * @param optionsAliasPath the options alias path
   * @param targetPath the target path
   */
  DefaultBinding(final Path sourcePath, final Path sourceAliasPath, final Path optionsPath,
    final Path optionsAliasPath, final Path targetPath) {

    this.sourcePath = sourcePath;
    this.sourceAliasPath = sourceAliasPath;
    this.optionsPath = optionsPath;
    this.optionsAliasPath = optionsAliasPath;
    this.targetPath = targetPath;
  }

  /**
   * {@inheritDoc}
   */
  public Path getSourcePath() {

    return this.sourcePath;
  }

  /**
   * {@inheritDoc}
   */
  public Path getTargetPath() {

    return this.targetPath;
  }

  /**
   * {@inheritDoc}
   */
  public Path getOptionsPath() {

    return this.optionsPath;
  }
}
