package norvora.util.client.path.resolver;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

/**
 * Resolves the path <code>KEY</code> (mounted at ClientPaths.CDEJ_RESOURCES_PATH) to the text of
 * that key in the client's bundle <code>norvora.omega3.i18n.CDEJResources</code>, in the locale of
 * the plug-in context.
 */
public class CDEJResourcesResolver extends AbstractClientResolver {

  /**
   * The bundle of the client's texts.
   */
  private static final String BUNDLE = "norvora.omega3.i18n.CDEJResources";

  /**
   * Gets a text.
   *
   * @param path one step, the key, with no predicate.
   * @return the text, or null if the bundle has no such key.
   * @throws DataAccessException -121614 if the path has another shape.
   */
  @Override
  public String get(Path path) throws DataAccessException {
    checkNullPath(path);
    if (path.size() != 1 || path.getStep(0).size() != 0) {
      fail(path);
    }
    try {
      return ResourceBundle.getBundle(BUNDLE, getLocale())
        .getString(path.getStep(0).getSelector());
    } catch (MissingResourceException e) {
      return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getMinimumPathSize() {
    return 1;
  }
}
