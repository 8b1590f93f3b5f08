package norvora.util.client.application;

import norvora.util.cache.CacheLoaderAdapter;
import norvora.util.client.Trace;
import norvora.util.client.control.DynamicUIMUtils;
import norvora.util.client.domain.util.ClientDomains;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.StylesContext;
import norvora.util.client.model.internal.DefaultDomainsContext;
import norvora.util.client.model.internal.DefaultStylesContext;
import norvora.util.client.view.ClientStyles;
import norvora.util.common.pim.parser.PIM;

/**
 * Loader of Page models used in the model cache.
 */
public class ComponentModelCacheLoader
    extends CacheLoaderAdapter<ComponentModelCacheKey, PIM> {

  /**
   * Styles Context object used to load the Page Model.
   */
  private static StylesContext stylesContext;

  /**
   * Domains Context object used to load the Page Model.
   */
  private static DomainsContext domainsContext;

  /**
   * {@inheritDoc}
   */
  @Override
  public PIM load(final ComponentModelCacheKey key)
    throws Exception {

    PIM model = null;
    final String pageID = key.getPageID();

    // Any failure yields an empty PIM instead of an exception, and the stack trace is printed only
    // while tracing is on.
    try {
      model =
          DynamicUIMUtils.getPageModel(pageID, key.getLocale(),
            getDomainsContext(), getStylesContext());
    } catch (final Exception e) {
      Trace.debug("norvora.util.client.control.DynamicUIMRequestProcessor.error",
        new String[] {
          pageID
        });

      if (Trace.isOn()) {
        e.printStackTrace();
      }

      model = new PIM();
    }

    return model;
  }

  /**
   * @return The domains context.
   */
  protected DomainsContext getDomainsContext() {
    // Built from the ClientDomains instance on first use unless set beforehand. The field is
    // static, so all loader instances share it.
    if (domainsContext == null) {
      domainsContext =
          new DefaultDomainsContext(ClientDomains.getInstance());
    }
    return domainsContext;
  }

  /**
   * @return The style context.
   */
  protected StylesContext getStylesContext() {
    if (stylesContext == null) {
      stylesContext =
          new DefaultStylesContext(ClientStyles.getInstance());
    }
    return stylesContext;
  }

  /**
   * Sets a new styles context.
   *
   * @param stylesContext
   *          The new styles context.
   */
  public static void setStylesContext(final StylesContext stylesContext) {
    // Affects every loader, including the one registered by ComponentModelCache; passing null
    // makes the next get rebuild the default.
    ComponentModelCacheLoader.stylesContext = stylesContext;
  }

  /**
   * Sets a new domains context.
   *
   * @param domainsContext
   *          The new domains context.
   */
  public static void setDomainsContext(final DomainsContext domainsContext) {
    ComponentModelCacheLoader.domainsContext = domainsContext;
  }

}
