package norvora.util.common.plugin;

/**
 * Base of the collections of plug-in containers, which hold containers by key.
 *
 * @param <K> the key type.
 * @param <C> the container type.
 * @param <E> the exception the collection throws.
 */
public abstract class AbstractPlugInContainerCollection<K, C, E extends Exception> {

  /**
   * Creates an empty collection.
   */
  public AbstractPlugInContainerCollection() {
  }

  /**
   * Adds a container, replacing one of the same key.
   *
   * @param container the container.
   * @throws E if the container cannot be added.
   */
  public abstract void addContainer(C container) throws E;

  /**
   * Returns a container.
   *
   * @param key the key.
   * @return the container.
   * @throws E if there is no such container.
   */
  public abstract C getContainer(K key) throws E;
}
