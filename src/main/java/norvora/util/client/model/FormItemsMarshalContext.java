package norvora.util.client.model;

import norvora.util.common.path.Path;

import java.util.Collection;
import java.util.Map;

/**
 * A specialized interface by which, the latter may be used explicitly for the
 * marshalling of first class form items and supporting domain data to the conversation (container), the
 * XMLHttpRequest Handler, or server response generation (from the latter) and specifically what relates to
 * the marshalling of treated data to and from the server.
 */
public interface FormItemsMarshalContext
  extends
    DomainsContext {

  /**
   * Assigned resources constitute FormItem resources. Since such resources are optional (e.g. where a span BOPI
   * does not assign resources), there must be some explicitly defined mechanism whereby, the implementation of
   * this method may find this out without resorting to the use of exceptions to determine branching logic.
   * Sub-interfaces and sub-classes, however, shall return an empty set only in the exceptional case that there
   * is not a single actual client BOPI assigned (e.g. resource, backing object, first class data abstraction
   * object).
   * @return A collection of resources formed from the supplied path. The collection shall contain a set of
   * resource contexts that provide both sequential ordering and uniqueness.
   */
  public Collection<Path> getTargetPaths();

  /**
   * Retrieves, instantiates and returns a map of sibling FormItems arranged in sequence by index and subsequently
   * by their corresponding target names locally, for the matching target group specified by the param.
   */
  public Map<Path, FormItem> getFormItemsGroup(Path targetPathGroup);

}
