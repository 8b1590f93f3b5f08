package norvora.util.client.application;

import java.util.Locale;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A convenience class to represent a key into the component model cache.
 */
public class ComponentModelCacheKey {

  /**
   * The locale of the Page that this Component Model represents.
   */
  private Locale locale;

  /**
   * The page ID of the Page that this Component Model represents.
   */
  private String pageID;

  /**
   * Public constructor that takes the page ID and locale of the Component Model
   * to cache.
   *
   * @param pageID A unique string representing the page.
   * @param locale The viewing locale.
   */
  public ComponentModelCacheKey(final String pageID, final Locale locale) {
    this.pageID = pageID;
    this.locale = locale;

    setPageID(pageID);
    setLocale(locale);
  }

  /**
   * Return the page ID for this key.
   *
   * @return The page ID.
   */
  public String getPageID() {
    return pageID;
  }

  /**
   * Set the page ID for this key.
   *
   * @param pageID The page ID to set.
   */
  public void setPageID(final String pageID) {
    this.pageID = pageID;
  }

  /**
   * Return the locale for this key.
   *
   * @return The locale.
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   * Set the locale for this key.
   *
   * @param locale The locale to set.
   */
  public void setLocale(final Locale locale) {
    this.locale = locale;
  }

  /**
   * Generate a hashcode for this class.
   * <p>
   * The hashcode is generated from the Page ID and Locale.
   *
   * @return The hashcode.
   */
  @Override
  public int hashCode() {
    // Both fields feed the hash code, so calling a setter on a key already stored in the cache
    // leaves that entry unreachable under the changed key. HashCodeBuilder accepts null fields and
    // requires odd seeds such as 17 and 31.
    return new HashCodeBuilder(17, 31).
        append(locale).
        append(pageID).
        toHashCode();
  }

  /**
   * Check if the keys is equal to the instance that calls this method.
   *
   * @param key The key to check for equality to this
   *        <code>ComponentModelCacheKey</code> instance.
   * @return <code>true</code> if the keys are equal.
   *         <code>false</code> Otherwise.
   */
  @Override
  public boolean equals(final Object key) {
    // instanceof is false for null. The cast gives the argument the more specific static type, so
    // the call resolves to the private overload and does not recurse.
    if (key instanceof ComponentModelCacheKey) {
      final ComponentModelCacheKey cacheKey = (ComponentModelCacheKey) key;
      return equals(cacheKey);
    } else {
      return false;
    }
  }

  /**
   * Check if the keys is equal to the instance that calls this method.
   * <p>
   * Keys are equal when both page IDs are set and equal, and the locales are
   * either equal or both <code>null</code>.
   *
   * @param cacheKey The key to check for equality to this
   *        <code>ComponentModelCacheKey</code> instance.
   * @return <code>true</code> if the keys are equal.
   *         <code>false</code> Otherwise.
   */
  private boolean equals(final ComponentModelCacheKey cacheKey) {
    boolean isEqual = false;

    final boolean pageIDsAreNotNull =
        getPageID() != null && cacheKey.getPageID() != null;

    final boolean localesAreNotNull =
        getLocale() != null && cacheKey.getLocale() != null;

    if (pageIDsAreNotNull && getPageID().equals(cacheKey.getPageID())) {
      if (localesAreNotNull
          && getLocale().equals(cacheKey.getLocale())) {
        isEqual = true;
      } else {
        // Both locales null counts as equal; one null and one set does not.
        if (getLocale() == null && cacheKey.getLocale() == null) {
          isEqual = true;
        }
      }
    }

    return isEqual;
  }
}
