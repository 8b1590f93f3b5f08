package norvora.util.client.model;

import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import java.io.Serializable;
import java.util.List;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONException;

/* Note: this instance and its subtypes shall not be mutated. Callers are cautioned against doing so
 * and should create immutable copies of their own. This instance overrides the hashCode and equals
 * methods.
 */
public class FormItem
  implements
    Serializable {

  /**
   * Default (auto-generated) SerialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The path is the item's identity: equals and hashCode depend only on it.
   */
  private final Path targetPath;

  private final String domainName;

  private final String label;

  private boolean mandatory;

  /**
   * Transient, so the value is lost on serialization. The cached hash code is transient too and is
   * recomputed on first use.
   */
  private transient String value;
  
  private List<String> values;

  private transient int hashCode;

  public FormItem(Path targetPath, String label, String domainName) {
    this.targetPath = targetPath;
    this.label = label;
    this.domainName = domainName;

  }

  public FormItem(Path targetPath, String label, String domainName,
      boolean mandatory) {
    this.targetPath = targetPath;
    this.label = label;
    this.domainName = domainName;
    this.mandatory = mandatory;

  }

  public void setValue(String newValue) {
    this.value = newValue;
  }

  /**
   * Sets the multiple string values represented by the items in the <code>newValues</code> list as attachable
   * (contextual) values of this instance.
   * @param newValues
   */
  public void addValues(List<String> newValues) {
    // Keeps the caller's list reference; later changes to that list show through getValues.
    this.values = newValues;
  }

  public Path getTargetPath() {
    return this.targetPath;
  }

  public String getDomainName() {
    return domainName;
  }

  public String getLabel() {
    return label;
  }

  public String getValue() {
    return value;
  }  
  
  public List<String> getValues() {
    return values;
  }

  public boolean isMandatory() {
    return mandatory;
  }

  /**
   * This method returns true if the object supplied is this object, or a FormItem instance whose path is
   * equal to the path of this object.
   */
  @Override
  public boolean equals(final Object object) {
    // ... the first thing we need to do is, see if the other object is already
    // this instance.
    if (this == object) {
      return true;
    }

    if (object instanceof FormItem) {

      final Path thisTarget = getTargetPath();
      final Path otherTarget = ((FormItem) object).getTargetPath();

      // the paths are equal only if they are the same, or that, they are both
      // non-null
      // and equal.
      if (thisTarget == otherTarget || thisTarget != null
          && thisTarget.equals(otherTarget)) {
        return true;
      }
    }

    return false;

  }

  /**
   * This method ensures that two items whose paths are equal have the same hash code.
   * The hash code is only calculated when the target path is not null.
   */
  @Override
  public int hashCode() {
    // Zero means "not yet computed". A path whose hash is zero is rehashed on every call, and a
    // null path always yields zero.
    if (hashCode == 0 && getTargetPath() != null) {
      hashCode = getTargetPath().hashCode();
    }
    return hashCode;
  }

  @Override
  public String toString() {
    return "[" + getTargetPath() + ", " + getLabel() + ", "
        + getDomainName() + ", " + getValue() + ", "
        + (isMandatory() ? "" : "not ") + "mandatory]";
  }

  /**
   * Returns a Json array representing this instance. The values are not represented in this
   * representation.
   */
  public JSONArray toJSONArray() {
    final JSONArray json = new JSONArray();
    try {
      if (getTargetPath() != null) {
        // The layout is fixed: 0 path, 1 label, 2 domain name, 3 mandatory. valueOf reads the same
        // layout, and value and values are not written.
        json.put(0, getTargetPath().toString());
      } else {
        json.put(0, getTargetPath());
      }
      json.put(1, getLabel());
      json.put(2, getDomainName());
      json.put(3, isMandatory());
    } catch (final JSONException e) {
      // allow all fields to fail.
    }
    return json;
  }

  /**
   * Rebuilds an item from the array layout of toJSONArray. JSON nulls at indices 0 to 2 become
   * null fields. Index 3 is read with getBoolean, and no value is restored.
   */
  public static FormItem valueOf(JSONArray jsonArray)
    throws JSONException {

    return new FormItem(
      jsonArray.isNull(0) ? null : new DefaultPath(
          jsonArray.getString(0)),
        jsonArray.isNull(1) ? null : jsonArray.optString(1),
        jsonArray.isNull(2) ? null : jsonArray.getString(2),
        jsonArray.getBoolean(3));
    
  }

}
