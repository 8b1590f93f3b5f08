/*
 * Reads code tables under /data/codetable: a code in brackets gives its description, and suffixes
 * give the default, a view, a hierarchy's details, a code's children and a tab-separated
 * selection. get and list add the prefix. Under the French locale, a table with a French version
 * is read in French and any other comes from the fallback locale.
 */
package norvora.util.client.path.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Locale;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;

import org.junit.Rule;
import org.junit.Test;

/**
 * Pages read code tables through /data/codetable: descriptions, defaults, lists, views,
 * hierarchies, children, multiple selections, and tables in another locale.
 */
public class CodeTableResolverTest {

  @Rule
  public final TestRequest request = new TestRequest();

  private final ClientDataAccessor accessor = ClientDataAccessor.getInstance();

  @Test
  public void codesViewsAndHierarchiesAreRead() throws Exception {
    request.bind(Locale.US);
    assertEquals("Male", get("Gender[MALE]"));
    assertEquals("FEMALE", get("Gender/default"));
    assertEquals(List.of("Female", "Male"), list("Gender"));
    // The ADULT view keeps its own order, Male before Female, unlike the whole table's list.
    assertEquals(List.of("Male", "Female"), list("Gender/ADULT"));
    // getRawList gives the codes, not their descriptions.
    assertEquals(List.of("FEMALE", "MALE"),
      accessor.getRawList(new DefaultPath("/data/codetable/Gender/whole")));
    assertEquals(3, accessor.count(new String[] { "/data/codetable/Gender" }));

    // get gives the flag as the text "true", while getRaw gives a Boolean.
    assertEquals("true", get("Region/whole/is-in-hierarchy"));
    assertEquals(Boolean.TRUE,
      accessor.getRaw(new DefaultPath("/data/codetable/Region/whole/is-in-hierarchy")));
    assertEquals("false", get("Gender/ADULT/is-in-hierarchy"));
    assertEquals(List.of("Country", "Region"), list("Region/code-table-names"));
    assertEquals(List.of("California", "New York"), list("Country[US]/children"));
    // Codes joined by a tab pick several entries at once, and selected-codes gives their
    // descriptions.
    assertEquals(List.of("Female", "Male"), list("Gender[FEMALE\tMALE]/selected-codes"));
  }

  @Test
  public void aTableMissingInTheLocaleComesFromTheFallbackLocale() throws Exception {
    request.bind(Locale.FRENCH);
    // Gender has a French table. CaseStatus has none, so its English description comes back.
    assertEquals("Masculin", get("Gender[MALE]"));
    assertEquals("Open", get("CaseStatus[OPEN]"));
    try {
      get("Gender[MALE][FEMALE]");
      fail("read a description with two codes");
    } catch (DataAccessException e) {
      assertEquals(-121614, e.getMessageID());
    }
  }

  private String get(String path) throws DataAccessException {
    return accessor.get(new DefaultPath("/data/codetable/" + path));
  }

  private List<String> list(String path) throws DataAccessException {
    return accessor.getList(new DefaultPath("/data/codetable/" + path));
  }
}
