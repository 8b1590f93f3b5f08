package norvora.util.client.tab;

import java.io.Serializable;

/**
 * Java class for LoaderType complex type.
 *
 */
public class LoaderType implements Serializable {

  /**
   * Loader Class name.
   */
  private String loaderclass;

  /**
   * Gets the loader class name.
   *
   * @return String
   */
  public String getLoaderclass() {

    return loaderclass;
  }

  /**
   * Sets the loader class name.
   *
   * @param loaderclass String
   */
  public void setLoaderclass(final String loaderclass) {

    // Only the class name is held; no class is loaded or checked here.
    this.loaderclass = loaderclass;
  }

}
