package norvora.util.client.model.internal;

import norvora.omega3.request.RequestException;
import norvora.util.client.ClientException;
import norvora.util.client.model.FormItem;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * Where path data exists for <code>FormContent</code> or <code>Component</code> instances.
 */
public class FormItems {

  /** The name of the hidden field under a component. */
  public static final String METADATA_NAME = "__o3fmeta";

  /** The prefix used for target IDs. */
  private static final String TARGET_ID_PREFIX = "__o3id";

  /** Counter used to generate target IDs. */
  private int seed;

  /** targetID -> FormItem. */
  private final Map<String, FormItem> formItemsByTargetID;

  /** controlId -> controlled  */
  private Map<String, String> controlledItems;

  /** control.variable -> value  */
  private Map<String, String> controlledVariables;

  /** _targetPath -> FormItem. */
  private Map<Path, FormItem> formItemsByTargetPath;

  /** FormItem -> targetID. */
  private Map<FormItem, String> targetIDsByFormItem;

  /** Whether this instance is read-only. */
  private boolean isReadOnly;

  /**
   * Initialise self for read-write operation and initialise internal state.
   */
  public FormItems() {

    // Both lookup maps are kept in step by addFormItem; the path map is built lazily in
    // getFormItem(Path) and cleared whenever an item is added.
    formItemsByTargetID = new HashMap<String, FormItem>();
    this.targetIDsByFormItem = new HashMap<FormItem, String>();
  }

  /**
   * Initialise self for read-only operation and initialise internal state
   * according to the passed JSON-array-encoded metadata.
   *
   * @param metadata The JSON-array-encoded metadata.
   * @throws RequestException If anyting goes wrong.
   */
  public FormItems(String metadata) throws RequestException {

    // The reverse map stays null here and getTargetID builds it on first use, because the metadata
    // only carries targetID to item pairs.
    formItemsByTargetID = new HashMap<String, FormItem>();
    // Set before parsing so addFormItem rejects changes to any instance built from metadata.
    this.isReadOnly = true;

    setMetadata(metadata);
  }

  /**
   * Add a form item.
   *
   * @param formItem The <code>FormItem</code>.
   * @return The Target ID for the form item.
   * @throws IllegalStateException if this instance is read-only.
   */
  public String addFormItem(FormItem formItem) throws IllegalStateException {

    if (isReadOnly) {
      throw new IllegalStateException(getClass().getName());
    }

    // An item already added keeps its first ID, so adding it twice does not advance the seed.
    String id = targetIDsByFormItem.get(formItem);
    if (id == null) {
      // IDs are the prefix plus the seed in lowercase hex: seeds 0, 10 and 255 give "__o3id0",
      // "__o3ida" and "__o3idff".
      id = TARGET_ID_PREFIX + Integer.toHexString(seed++);
      targetIDsByFormItem.put(formItem, id);
      formItemsByTargetID.put(id, formItem);
      // The cached path map would not contain the new item, so it is dropped and rebuilt on the
      // next path lookup.
      formItemsByTargetPath = null;
    }

    return id;
  }

  /**
   * Add a controlled item.
   *
   * @param controlRef           Control reference, the id of the combo box or any control on the page.
   * @param controlledFormItemId Form item control, a target ID of any form item.
   */
  public void addControlledItem(String controlRef, String controlledFormItemId) {
    if (controlledItems == null) {
      controlledItems = new HashMap<String, String>();
    }
    // One controlled item per control: a later call with the same controlRef replaces the earlier
    // mapping.
    controlledItems.put(controlRef, controlledFormItemId);
  }

  /**
   * Add a controlled variable.
   *
   * @param controlVar  Control variable, a control reference + dot notation used to generate all variable names.
   * @param value The controlling value.
   */
  public void addControlledVariable(String controlVar, String value) {
    if (controlledVariables == null) {
      controlledVariables = new HashMap<String, String>();
    }
    // A later value for the same control variable replaces the earlier one.
    controlledVariables.put(controlVar, value);
  }

  /**
   * Retrieve the <code>FormItem</code> corresponding to the passed Target ID.
   *
   * @param targetID The Target ID of the <code>FormItem</code> to find.
   * @return The <code>FormItem</code> corresponding to the passed Target ID.
   */
  public FormItem getFormItem(String targetID) {

    return formItemsByTargetID.get(targetID);
  }

  /**
   * Retrieve the <code>FormItem</code> corresponding to the passed path.
   *
   * @param targetPath The path of the <code>FormItem</code> to find.
   * @return The <code>FormItem</code> corresponding to the passed path.
   */
  public FormItem getFormItem(Path targetPath) {

    // Built once from the ID map. If two items share a target path, only one of them is kept,
    // depending on HashMap iteration order.
    if (formItemsByTargetPath == null) {
      formItemsByTargetPath = new HashMap<Path, FormItem>();
      for (FormItem item : formItemsByTargetID.values()) {
        formItemsByTargetPath.put(item.getTargetPath(), item);
      }
    }

    return formItemsByTargetPath.get(targetPath);
  }

  /**
   * Retrieve the collection of {@link FormItem} objects.
   *
   * @return The collection of {@link FormItem} objects.
   */
  public Collection<FormItem> getFormItems() {

    // A read-only view that still reflects items added later.
    return Collections.unmodifiableCollection(formItemsByTargetID.values());
  }

  /**
   * Retrieve the Target ID of the <code>FormItem</code> corresponding to the passed path.
   *
   * @param targetPath The path of the <code>FormItem</code> to find.
   * @return The Target ID of the <code>FormItem</code> corresponding to the passed path.
   */
  public String getTargetID(Path targetPath) {

    FormItem item = getFormItem(targetPath);
    String resultTargetID = null;

    // Returns null when no item has the given path.
    if (item != null) {
      // Only null in instances built from metadata.
      if (targetIDsByFormItem == null) {
        targetIDsByFormItem = new HashMap<FormItem, String>();
        for (String targetID : formItemsByTargetID.keySet()) {
          targetIDsByFormItem.put(getFormItem(targetID), targetID);
        }
      }
      resultTargetID = targetIDsByFormItem.get(item);
    }
    return resultTargetID;
  }

  /**
   * This method will return the target ID corresponding
   * to the target path, using the passed metadata.
   *
   * @param targetPath target path associated with the form item
   * @param metadata metadata containing all the targetPath:targetID mappings
   * @return The targetID of the FormItem
   * @throws RequestException If anything goes wrong.
   */
  public static String getTargetID(final String targetPath, final String metadata) throws RequestException {

    // Parses the whole metadata on every call. Malformed metadata raises RequestException; an
    // unknown path yields null.
    return new FormItems(metadata).getTargetID(new DefaultPath(targetPath));
  }

  /**
   * Return a JSON-array-encoded set of this <code>FormItems</code>' path
   * metadata mappings.
   *
   * @return The JSON-array-encoded String.
   * @throws ClientException If anyting goes wrong.
   */
  public String getMetadata() throws ClientException {

    return toJSONObject().toString();
  }

  /**
   * Return a JSON-array-encoded set of this <code>FormItems</code>' links to control.
   *
   * @return The JSON-array-encoded String.
   * @throws ClientException If anyting goes wrong.
   */
  public String getControlledItems() throws ClientException {

    return controlledItemstoJSON().toString();
  }

  /**
   * Null until the first addControlledVariable call; the live map is returned, not a copy.
   */
  public Map<String, String> getControlledVariables() {
    return controlledVariables;
  }

  /**
   * Return a <code>JSONObject</code> representing the
   * <code>Map</code> components of this <code>FormItems</code>' path
   * metadata mappings.
   *
   * @return A <code>JSONObject</code> representing this <code>FormItems</code>'
   *          path metadata mappings.
   */
  public JSONObject toJSONObject() {

    JSONObject json = new JSONObject();
    try {
      // Writes targetID to the item's JSON array, the same shape setMetadata reads back, so
      // getMetadata output can rebuild a read-only instance. A JSONException stops the loop:
      // entries already written are kept and the rest are dropped.
      for (String targetID : formItemsByTargetID.keySet()) {
        json.put(targetID, formItemsByTargetID.get(targetID).toJSONArray());
      }
    } catch (JSONException ignore) {

      // Ignore.
    }
    return json;
  }

  /**
   * Return a <code>JSONObject</code> representing the
   * <code>Map</code> components of this <code>FormItems</code>' link to controlled mappings.
   *
   * @return A <code>JSONObject</code> representing this <code>FormItems</code>'
   *          links to controlled mappings.
   */
  public JSONObject controlledItemstoJSON() {

    JSONObject json = new JSONObject();
    // With no controlled items this yields an empty JSON object.
    if (controlledItems != null) {
      try {
        for (String controlRef : controlledItems.keySet()) {
          json.put(controlRef, controlledItems.get(controlRef));
        }
      } catch (JSONException ignore) {

        // Ignore.
      }
    }
    return json;
  }

  /**
   * Set this <code>FormItems</code> according to the passed
   * JSON-array-encoded metadata.
   *
   * @param metadata The JSON-array-encoded metadata.
   * @throws RequestException If anyting goes wrong.
   */
  private void setMetadata(String metadata) throws RequestException {

    try {
      JSONObject json = new JSONObject(metadata);
      Iterator<?> ids = json.keys();
      while (ids.hasNext()) {
        // JSONObject keys are strings, so the cast holds.
        String id = (String) ids.next();
        formItemsByTargetID.put(id, FormItem.valueOf(json.getJSONArray(id)));
      }
    } catch (JSONException e) {
      // Any bad entry fails the constructor, so a partly filled instance is never returned.
      throw new RequestException(-117550, e);
    }
  }
}
