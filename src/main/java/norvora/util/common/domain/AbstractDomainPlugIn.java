package norvora.util.common.domain;

import norvora.util.common.plugin.AbstractPlugIn;

/**
 * Base of the domain plug-ins. The domain a plug-in is added to becomes its container.
 */
public abstract class AbstractDomainPlugIn extends AbstractPlugIn implements DomainPlugIn {

  /** ISO 639 code of the Arabic language. */
  private static final String ARABIC = "ar";

  /** The domain this plug-in was added to; null until it is added. */
  private Domain container;

  /**
   * Creates a plug-in that belongs to no domain yet.
   */
  public AbstractDomainPlugIn() {

    super();
  }

  /**
   * Returns the domain this plug-in was added to. A domain that inherits the plug-in from its
   * parent does not change it.
   *
   * @return the domain, or null if the plug-in was never added to one
   */
  public Domain getContainer() {

    return this.container;
  }

  /**
   * Tells whether the plug-in's locale is an Arabic one.
   *
   * @return true for an Arabic locale
   */
  public boolean isArabic() {

    return getLocale() != null && ARABIC.equals(getLocale().getLanguage());
  }

  /**
   * Sets the domain this plug-in belongs to; called by the domain when the plug-in is added.
   *
   * @param domain the domain
   */
  void setContainer(final Domain domain) {

    this.container = domain;
  }
}
