package norvora.util.client.tab;

  /**
   * This a bean class to load the different classes to perform the mapping
   * functionality.
   *
   */
  public class Loader extends LoaderType {

    /**
     * Constructor.
     */
    public Loader() {
    }

  }
