package norvora.util.client.model;

import java.util.Map;

public interface Content {
  
  /**
   * Convenience method to return the content feature to which callers may compare (case-sensitively) on an ==
   * and branch accordingly. This is purely a simple method that may be used instead of a content
   * manager.
   */
  public String getFeature();

  /**
   * Parameters attached to this content, keyed by name.
   */
  public Map<String, String> getParameters();
}
