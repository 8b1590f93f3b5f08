package norvora.util.client.tab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java class for LoaderRegistryType complex type.
 *
 */
public class LoaderRegistryType implements Serializable {

  /**
   * The Serial version uid.
   */
  private static final long serialVersionUID = 1L;

  private List<Loader> loaderList = new ArrayList<Loader>();

  /**
   * Gets the value of the loaderList property.
   *
   * @return List<Loader>
   */
  public List<Loader> getLoaderList() {

    // Returns the live list, so any change the caller makes shows up in this registry.
    return loaderList;
  }

  /**
   * Sets the value of the loaderList property.
   *
   * @param loaderList List<Loader>
   */
  public void setLoaderList(final List<Loader> loaderList) {

    // Replaces the list reference; a null here makes a later addLoader throw.
    this.loaderList = loaderList;
  }

  /**
   * Add a loader.
   *
   * @param loader Loader
   */
  public void addLoader(final Loader loader) {

    loaderList.add(loader);
  }

}
