package norvora.util.client.path;

import norvora.util.client.model.ApplicationResourceContext;
import norvora.util.client.model.BOPIContext;
import norvora.util.client.model.CodeTableContext;
import norvora.util.client.model.PageContext;
import norvora.util.client.model.RequestParametersContext;
import norvora.util.client.model.RequestPathInfoContext;
import norvora.util.client.model.ScopedAttributesContext;
import norvora.util.client.model.UserPreferencesContext;
import norvora.util.common.path.PathResolverPlugIn;

/**
 * The base interface for all client-side path resolvers. This interface is
 * simply a combination of interfaces that path resolvers may require.
 */
public interface ClientPathResolverPlugIn
  extends PathResolverPlugIn, BOPIContext, PageContext, RequestParametersContext,
     RequestPathInfoContext, CodeTableContext, ApplicationResourceContext,
     ScopedAttributesContext, UserPreferencesContext {
}
