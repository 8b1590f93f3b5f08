package norvora.util.client.model;

/**
 * Company interface for all contexts that expose their scoped data, resource data or session data for reading
 * and saving.
 */
public interface ScopedAttributesContext extends Context {

  /**
   * Retrieves and returns the value of the scope attribute explicitly accessible from the scope in which this
   * this context represents.
   * @param key The name of the attribute in the scope for which this value is to be retrieved.
   * @param scope A value that identifies the scope from which the attribute value is to be retrieved.
   * @return The object associated with the name of the temporary attribute.
   */
  public Object getScopedAttribute(String key, AttributeScope scope);

  /**
   * Sets the named scoped attribute in the target object scope in which this context represents.
   * @param key The name of the attribute in the scope explicitly for which this value is to be stored.
   * @param value The object that the name of the attribute will refer. If null, then, the attribute
   * is unset from this scope. 
   * @param scope A value that identifies the scope in which this new attribute and its value is to be stored.
   */
  public void setScopedAttribute(String key, Object value, AttributeScope scope);
  
}
