package norvora.util.common.plugin;

/**
 * Gives plug-ins the context they work in. A plug-in that was loaded with a context keeps it;
 * every other plug-in gets the context bound to the current thread, which is how a shared plug-in,
 * such as a path resolver, sees the request being served.
 */
public final class PlugInFriend {

  /**
   * The context bound to each thread.
   */
  private static final ThreadLocal<PlugInContext> BOUND_CONTEXT =
    new ThreadLocal<PlugInContext>();

  /**
   * Not instantiated.
   */
  private PlugInFriend() {
  }

  /**
   * Returns the context of a plug-in.
   *
   * @param plugIn the plug-in, or null for the context bound to the current thread.
   * @return the plug-in's own context if it was loaded with one, else the context bound to the
   *         current thread, or null if there is none.
   */
  public static PlugInContext getContext(PlugIn plugIn) {
    if (plugIn instanceof AbstractPlugIn && ((AbstractPlugIn) plugIn).context != null) {
      return ((AbstractPlugIn) plugIn).context;
    }
    return BOUND_CONTEXT.get();
  }

  /**
   * Binds a context to the current thread, replacing the one bound before.
   *
   * @param context the context, or null to clear the binding.
   */
  public static void setContext(PlugInContext context) {
    if (context == null) {
      BOUND_CONTEXT.remove();
    } else {
      BOUND_CONTEXT.set(context);
    }
  }
}
