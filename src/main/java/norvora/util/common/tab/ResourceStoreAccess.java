package norvora.util.common.tab;

import java.io.InputStream;
import java.util.Locale;

import norvora.util.common.JDEException;

/**
 * A store of named resources, such as configuration documents.
 */
public interface ResourceStoreAccess {

  /**
   * Returns the content of a resource.
   *
   * @param name the resource name.
   *
   * @return the resource content.
   *
   * @throws JDEException if the resource cannot be read.
   */
  InputStream getResource(String name) throws JDEException;

  /**
   * Returns the content of a resource for a locale.
   *
   * @param name the resource name.
   * @param locale the locale, or null for none.
   *
   * @return the resource content.
   *
   * @throws JDEException if the resource cannot be read.
   */
  InputStream getResource(String name, Locale locale) throws JDEException;
}
