/*
 * Checks, through the shared repository instance, three rules of code tables. A hierarchical table
 * lists its table names and display names top-down, from Country to Region. A flat table such as
 * Gender is outside any hierarchy. A parent code's child table holds only the codes under that
 * parent.
 */
package norvora.omega3.codetable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import norvora.util.common.util.CodeItem;

import org.junit.Test;

/**
 * Tests the hierarchy rules of the code tables the repository builds from the server's store.
 */
public class CodeTableRepositoryTest {

  private final CodeTableRepository repository = CodeTableRepository.getInstance();

  @Test
  public void aHierarchyRunsFromItsTopTableAndChildrenBelongToTheirParentCode()
    throws Exception {
    CodeTable region = repository.getCodeTable("Region", Locale.ENGLISH);
    assertArrayEquals(new String[] { "Country", "Region" }, region.getCodeTableNames());
    assertArrayEquals(new String[] { "Country", "Region" }, region.getDisplayNames());
    assertFalse(repository.getCodeTable("Gender", Locale.ENGLISH).isInHierarchy());

    CodeTable children = repository.getChildCodeTable("Country", "US", Locale.ENGLISH);
    // The child table of Country code US must hold exactly CA and NY, in that order, and must have
    // no default code.
    assertEquals(List.of("CA", "NY"), codes(children));
    assertNull(children.getDefaultCode());
  }

  /**
   * Gathers the codes in iteration order, so the order itself is part of what the assertion
   * checks.
   */
  private static List<String> codes(CodeTable table) {
    List<String> codes = new ArrayList<>();
    for (CodeItem item : table) {
      codes.add(item.getCode());
    }
    return codes;
  }
}
