package norvora.util.client.tab;

/**
 * Factory for tab configuration objects. The lightweight data structure to
 * hold the tab configuration properties is
 * <code>norvora.util.client.tab.TabConfig</code>.
 * <br>
 *
 * The <code>norvora.util.client.tab.TabConfig</code> implements
 * <code>XMLDocumentObject</code> that provides
 * methods to convert the content of <code>TabConfig</code> into
 * <code>org.w3c.dom.Document</code>.
 *
 *
 * @see norvora.util.client.tab.TabConfig
 * @see XMLDocumentObject
 */
public final class TabConfigFactory {

  /**
   * The private constructor blocks instantiation, so only the static method is used.
   */
  private TabConfigFactory() {
    // empty
  }

  /**
   * Creates an instance of <code>TabConfig</code> object.
   *
   * @return instance of <code>norvora.util.client.tab.TabConfig</code>
   *
   * @see norvora.util.client.tab.TabConfig
   *
   */
  public static TabConfig getTabConfigInstance() {

    // Returns a new, empty TabConfig on every call, so callers never share an instance.
    return new TabConfig();
  }

}
