/*
 * Loads one resource by name and locale through a single server call on a store object, then
 * builds an ApplicationResource from its output properties. A server failure or a set not-found
 * flag becomes ClientException -121100, and a content type or disposition that fails to parse
 * becomes -121102. The resource's locale comes from the server's reply, not from the request.
 */
package norvora.util.client.application;

import norvora.util.client.ClientException;
import norvora.util.client.bopi.InternalBOPI;
import norvora.util.common.JDEException;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.util.CodeItem;
import norvora.util.common.util.ContentDisposition;
import norvora.util.common.util.ContentType;
import norvora.util.common.util.LocaleUtils;
import norvora.util.interfaces.ClientResourcesStorePkg.ClientResourcesStore_getResource_TH;
import norvora.util.type.Blob;

import java.text.ParseException;
import java.util.Locale;

/**
 * Resource loader for the application resource cache that loads resources from
 * the database.
 *
 * <p>
 * This is the default loader for a resource cache.
 * </p>
 */
public class DatabaseResourceLoader implements ApplicationResourceLoader {

  /**
   * {@inheritDoc}
   */
  @Override
  public ApplicationResource loadResource(final String name, Locale locale)
      throws ClientException {

    final InternalBOPI store = new ClientResourcesStore_getResource_TH();
    boolean resourceNotFound = false;

    // Input: resource name
    store.setFormattedProperty(4, name);

    // Input: locale code
    store.setFormattedProperty(2, locale == null ? "" : locale.toString());

    try {
      // A JDEException from the call is rethrown with the requested name and locale, keeping the
      // cause.
      store.callServer();
    } catch (final JDEException e) {
      throw new ClientException(-121100, new String[] {
          String.valueOf(name), locale == null ? "" : locale.toString() }, e);
    }

    // Boolean.parseBoolean counts only a case-insensitive "true" as not found; any other text,
    // null included, goes on to build the resource.
    resourceNotFound =
        Boolean.parseBoolean(store.getFormattedProperty(0));

    if (resourceNotFound) {
      throw new ClientException(-121100, new String[] {
          String.valueOf(name), locale == null ? "" : locale.toString() });
    }

    final CodeItem codeItem =
        (CodeItem) store.getRawProperty(1);

    // The served locale may be a fallback of the requested one;
    // ApplicationResourceCache.addResource registers the resource under each fallback locale down
    // to this one.
    final Locale resourceLocale = LocaleUtils.parseLocale(codeItem.getCode());

    try {
      // Output: name, cached flag, data, content type, content disposition
      return new ApplicationResource(
            store.getFormattedProperty(3),
            resourceLocale,
            Boolean.parseBoolean(store.getFormattedProperty(6)),
            ((Blob) store.getRawProperty(9)).copyBytes(),
            ContentType.valueOf(store.getFormattedProperty(5)),
            ContentDisposition.valueOf(store.getFormattedProperty(7)));
    } catch (final ParseException e) {
      // This error reports the resolved locale rather than the requested one.
      throw new ClientException(-121102,
        new String[] {
            String.valueOf(name),
            resourceLocale == null ? "" : resourceLocale.toString() }, e);

    }

  }
}
