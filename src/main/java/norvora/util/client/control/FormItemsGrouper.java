package norvora.util.client.control;

import norvora.omega3.request.RequestException;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.FormItemsContext;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.Path;

import java.util.HashMap;
import java.util.Map;

/**
 * This class groups the form items based on the target paths so they can be
 * marshalled back into BOPI properties.
 */
public final class FormItemsGrouper {

  /** The size of a BOPI property path: the BOPI path plus two steps. */
  private static final int BOPI_PATH_SIZE =
    ClientPaths.BOPI_PATH.size() + 2;

  /**
   * Prevents instantiation.
   */
  private FormItemsGrouper() {
  }

  /**
   * Groups the form items based on the BOPI property path their target paths
   * start with.
   *
   * @param context
   *          The form items context.
   * @return The group of form items by property path
   * @throws RequestException
   *           If a form item has no valid BOPI target path.
   */
  public static Map<Path, Map<Path, FormItem>> groupFormItems(
    final FormItemsContext context) throws RequestException {
    final Map<Path, Map<Path, FormItem>> groups =
      new HashMap<Path, Map<Path, FormItem>>(50);
    Path propertyPath;
    for (final FormItem formItem : context.getFormItems()) {
      final Path target = formItem.getTargetPath();
      // The first item whose target is missing, too short or outside the BOPI path fails the whole
      // request. A null target is reported as "null".
      if (target == null || target.size() < BOPI_PATH_SIZE
        || !target.startsWith(ClientPaths.BOPI_PATH)) {
        throw new RequestException(
          -117551,
          new String[] {String.valueOf(target)});
      }
      // The target is split at BOPI_PATH_SIZE. The leading part names the BOPI property and keys
      // the group, and the rest keys the item within it. If two items in one group have the same
      // remainder, only the later one is kept.
      propertyPath = target.pathTo(BOPI_PATH_SIZE);
      getGroup(groups, propertyPath).put(
        target.pathFrom(BOPI_PATH_SIZE), formItem);
    }
    return groups;
  }

  /**
   * Retrieves the group associated with a key. If one doesn't exist it will
   * create one and associate it with the property path that is passed in.
   *
   * @param groups
   *          The collection of groups that this may be associated with.
   * @param propertyPath
   *          The shared property path for all the items within the group.
   * @return The group associated with the passed in property path.
   */
  private static Map<Path, FormItem> getGroup(
    final Map<Path, Map<Path, FormItem>> groups,
    final Path propertyPath) {

    Map<Path, FormItem> group = groups.get(propertyPath);
    // Groups are created only here, just before an item is added, so no group is ever empty.
    if (group == null) {
      group = new HashMap<Path, FormItem>();
      groups.put(propertyPath, group);
    }
    return group;
  }
}
