/*
 * Enumerates four attribute scopes, each pairing a lowercase name with a numeric JSP scope value,
 * and finds a scope by its name.
 */
package norvora.util.client.model;

public enum AttributeScope {
  PAGE_SCOPE("page", 1),
  REQUEST_SCOPE("request", 2),
  SESSION_SCOPE("session", 3),
  APPLICATION_SCOPE("application", 4);
  
  private int jspScope;
  private String name;
  
  AttributeScope(String name, int jspScope) {
    this.jspScope = jspScope;
    this.name =name;
  }
  
  public String getName() {
    return name;
  }
  
  public int getJSPScope() {
    return jspScope;
  }
  
  /**
   * Linear, case-sensitive match on the name: an unknown or null name returns null, so "Session"
   * gives null.
   */
  public static AttributeScope getScope(String name) {
    AttributeScope result = null;
    for(AttributeScope scope : AttributeScope.values()) {
      if (scope.getName().equals(name)) {
        result = scope;
        break;
      }
    }
    return result;
  }
}
