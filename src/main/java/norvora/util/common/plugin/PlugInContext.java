package norvora.util.common.plugin;

/**
 * The context a plug-in works in, such as the current request of a client. Plug-ins reach it
 * through {@link PlugInFriend#getContext(PlugIn)} and test it for the context interfaces they
 * need.
 */
public interface PlugInContext {
}
