package norvora.util.client.model;

import norvora.util.common.path.DefaultPath;

/**
 * Creates the text builders.
 */
public final class TextBuilderFactory {

  /**
   * Not instantiated.
   */
  private TextBuilderFactory() {

  }

  /**
   * Creates a builder of texts read from the model at a path.
   *
   * @return the builder
   */
  public static PathTextBuilder createPathTextBuilder() {

    return new PathTextBuilder() {

      private DefaultPath path;

      public void setPath(final String path) {

        this.path = new DefaultPath(path);
      }

      public Text getText() {

        return this.path == null ? null : new DefaultPathText(this.path);
      }
    };
  }
}
