package norvora.util.client.path.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norvora.util.client.path.ClientPathResolverContainerFactory;
import norvora.util.client.plugin.PlugInUtils;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.path.PathResolverContainer;
import norvora.util.common.path.PathResolverContainerFactory;
import norvora.util.common.path.PathResolverPlugIn;
import norvora.util.common.plugin.DefaultPlugInConfigurations;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInConfigurations;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.PlugInTarget;
import norvora.util.common.plugin.config.PlugInsController;

/**
 * The client's data accessor. It hands each path to the resolver mounted at the longest prefix of
 * the path, with the rest of the path, in the plug-in context bound to the current request (see
 * {@link PlugInUtils}).
 * <p>
 * The mounts come from the path-resolver configuration
 * <code>norvora/util/client/path/path-resolvers-config.xml</code>, a plug-in configuration whose
 * purposes are the prefix paths, loaded on first use.
 */
public class ClientDataAccessor implements DataAccessor {

  /**
   * The path-resolver configuration.
   */
  private static final String CONFIGURATION = "norvora/util/client/path/path-resolvers-config.xml";

  /**
   * Message: no resolver is mounted at a prefix of the path.
   */
  private static final int NO_RESOLVER = -121613;

  /**
   * Message: the path is too short for its resolver.
   */
  private static final int MALFORMED_PATH = -121614;

  /**
   * Message: the resolver refused its configuration.
   */
  private static final int CONFIGURATION_REFUSED = -121505;

  /**
   * Message: a configured class is not a path resolver.
   */
  private static final int WRONG_TYPE = -121503;

  /**
   * The accessor, once loaded.
   */
  private static volatile ClientDataAccessor instance;

  /**
   * The containers of the mounted resolvers.
   */
  private final List<PathResolverContainer> mounts;

  /**
   * Creates an accessor.
   *
   * @param mounts the containers of the mounted resolvers.
   */
  private ClientDataAccessor(List<PathResolverContainer> mounts) {
    this.mounts = mounts;
  }

  /**
   * Returns the accessor, loading the path-resolver configuration on first use.
   *
   * @return the accessor.
   * @throws IllegalStateException if the configuration cannot be loaded.
   */
  public static ClientDataAccessor getInstance() {
    if (instance == null) {
      synchronized (ClientDataAccessor.class) {
        if (instance == null) {
          try {
            instance = new ClientDataAccessor(loadMounts());
          } catch (PlugInException e) {
            throw new IllegalStateException(e.getMessage(), e);
          }
        }
      }
    }
    return instance;
  }

  /**
   * Reads a value at a path given as path text.
   *
   * @param path the path text.
   * @return the value, or null.
   * @throws DataAccessException if the path cannot be read.
   */
  public String get(String path) throws DataAccessException {
    return get(new DefaultPath(path));
  }

  /**
   * Reads the value at a path given as path text.
   *
   * @param path the path text, one or more elements appended in order.
   * @return the value, or null if there is none.
   * @throws DataAccessException if the path cannot be read.
   */
  public String get(String[] path) throws DataAccessException {
    return get(new DefaultPath(path));
  }

  /**
   * {@inheritDoc}
   */
  public String get(Path path) throws DataAccessException {
    return resolve(path, PathResolverPlugIn::get);
  }

  /**
   * Reads a value, as the object the model holds, at a path given as path text.
   *
   * @param path the path text.
   * @return the value, or null.
   * @throws DataAccessException if the path cannot be read.
   */
  public Object getRaw(String[] path) throws DataAccessException {
    return getRaw(new DefaultPath(path));
  }

  /**
   * {@inheritDoc}
   */
  public Object getRaw(Path path) throws DataAccessException {
    return resolve(path, PathResolverPlugIn::getRaw);
  }

  /**
   * {@inheritDoc}
   */
  public List<String> getList(Path path) throws DataAccessException {
    return resolve(path, PathResolverPlugIn::getList);
  }

  /**
   * {@inheritDoc}
   */
  public List<Object> getRawList(Path path) throws DataAccessException {
    return resolve(path, PathResolverPlugIn::getRawList);
  }

  /**
   * {@inheritDoc}
   */
  public int getSortOrder(Path path) throws DataAccessException {
    return resolve(path, PathResolverPlugIn::getSortOrder);
  }

  /**
   * Counts the elements at a path given as path text.
   *
   * @param path the path text.
   * @return the count.
   * @throws DataAccessException if the path cannot be counted.
   */
  public int count(String[] path) throws DataAccessException {
    return resolve(new DefaultPath(path), PathResolverPlugIn::count);
  }

  /**
   * {@inheritDoc}
   */
  public void set(Path path, String value) throws DataAccessException {
    resolve(path, (resolver, rest) -> {
      resolver.set(rest, value);
      return null;
    });
  }

  /**
   * Runs the operation a path names, such as a BOPI declaration or server call.
   *
   * @param path the path.
   * @throws DataAccessException if the operation fails.
   */
  public void execute(Path path) throws DataAccessException {
    resolve(path, (resolver, rest) -> {
      resolver.execute(rest);
      return null;
    });
  }

  /**
   * Hands a path to the resolver mounted at its longest prefix, with the rest of the path.
   *
   * @param <T> the type of the result.
   * @param path the path.
   * @param call the call to make on the resolver.
   * @return the result of the call.
   * @throws DataAccessException if no resolver takes the path, or the call fails.
   */
  private <T> T resolve(Path path, ResolverCall<T> call) throws DataAccessException {
    final PathResolverContainer mount = findMount(path);
    final PathResolverPlugIn resolver = getResolver(mount, path);
    return call.call(resolver, subPath(mount, resolver, path));
  }

  /**
   * Finds the mount with the longest prefix of a path, and makes sure a context is bound for the
   * resolver to work in.
   *
   * @param path the path.
   * @return the mount.
   * @throws DataAccessException -121613 {class name, path} if no mount's prefix starts the path.
   */
  private PathResolverContainer findMount(Path path) throws DataAccessException {
    PathResolverContainer found = null;
    for (PathResolverContainer mount : mounts) {
      if (path.startsWith(mount.getPrefixPath())
        && (found == null || mount.getPrefixPath().size() > found.getPrefixPath().size())) {
        found = mount;
      }
    }
    if (found == null) {
      throw new DataAccessException(NO_RESOLVER, getClass().getName(), String.valueOf(path));
    }
    PlugInUtils.ensureContext();
    return found;
  }

  /**
   * Returns the resolver of a mount.
   *
   * @param mount the mount.
   * @param path the path being resolved, for the message.
   * @return the resolver.
   * @throws DataAccessException -121613 {class name, path} if the mount holds none.
   */
  private PathResolverPlugIn getResolver(PathResolverContainer mount, Path path)
    throws DataAccessException {
    try {
      final PlugIn resolver =
        mount.getPlugIn(PathResolverContainer.RESOLVER_NAME, PlugInTarget.SELF);
      if (resolver != null) {
        return (PathResolverPlugIn) resolver;
      }
    } catch (PlugInException e) {
      throw new DataAccessException(NO_RESOLVER, e, getClass().getName(), String.valueOf(path));
    }
    throw new DataAccessException(NO_RESOLVER, getClass().getName(), String.valueOf(path));
  }

  /**
   * Returns the part of a path after a mount's prefix.
   *
   * @param mount the mount.
   * @param resolver the mount's resolver.
   * @param path the path.
   * @return the rest of the path.
   * @throws DataAccessException -121614 {resolver class name, path} if it is shorter than the
   *           resolver's minimum path size.
   */
  private Path subPath(PathResolverContainer mount, PathResolverPlugIn resolver, Path path)
    throws DataAccessException {
    final Path rest = path.pathFrom(mount.getPrefixPath().size());
    if (rest.size() < resolver.getMinimumPathSize()) {
      throw new DataAccessException(MALFORMED_PATH, resolver.getClass().getName(),
        String.valueOf(path));
    }
    return rest;
  }

  /**
   * Loads the path-resolver configuration: one container, holding one resolver, per prefix.
   *
   * @return the containers.
   * @throws PlugInException if a resolver cannot be loaded or refuses its configuration.
   */
  private static List<PathResolverContainer> loadMounts() throws PlugInException {
    final ClassLoader loader = ClientDataAccessor.class.getClassLoader();
    final PlugInConfigurations configurations = new DefaultPlugInConfigurations();
    PlugInsController.loadPlugInConfigurations(configurations, loader, CONFIGURATION);
    final PathResolverContainerFactory factory = new ClientPathResolverContainerFactory();
    final List<PathResolverContainer> mounts = new ArrayList<PathResolverContainer>();
    for (String prefix : configurations.getPurposes()) {
      final PlugInConfiguration configuration = configurations.getConfiguration(prefix);
      final PathResolverContainer mount =
        factory.createPathResolverContainer(new DefaultPath(prefix));
      final PlugIn resolver = mount.getPlugInLoader(PathResolverContainer.RESOLVER_NAME)
        .loadPlugIn(configuration.getClassName(), PathResolverContainer.RESOLVER_NAME, mount,
          configuration, null);
      if (!(resolver instanceof PathResolverPlugIn)) {
        throw new PlugInException(WRONG_TYPE, configuration.getClassName(),
          PathResolverPlugIn.class.getName());
      }
      if (!((PathResolverPlugIn) resolver).acceptConfiguration()) {
        throw new PlugInException(CONFIGURATION_REFUSED, configuration.getClassName(), prefix);
      }
      mount.addPlugIn(resolver, new PlugInTarget[] {PlugInTarget.SELF});
      mounts.add(mount);
    }
    return Collections.unmodifiableList(mounts);
  }

  /**
   * A call on the resolver mounted at a path's prefix.
   *
   * @param <T> the type of the result.
   */
  private interface ResolverCall<T> {

    /**
     * Makes the call.
     *
     * @param resolver the resolver.
     * @param rest the path after the resolver's prefix.
     * @return the result.
     * @throws DataAccessException if the resolver fails.
     */
    T call(PathResolverPlugIn resolver, Path rest) throws DataAccessException;
  }
}
