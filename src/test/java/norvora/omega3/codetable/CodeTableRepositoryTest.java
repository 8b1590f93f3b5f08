package norvora.omega3.codetable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import norvora.util.client.ClientException;
import norvora.util.common.util.CodeItem;

import org.junit.Test;

/**
 * Tests the code tables the repository builds from the server's store: hierarchies, children,
 * views, multiple selections and locales.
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
    assertEquals(List.of("CA", "NY"), codes(children));
    assertNull(children.getDefaultCode());
  }

  @Test
  public void aFilteringContextNarrowsTheTableToItsView() throws Exception {
    CodeTable adult = repository.getCodeTable("Gender", Locale.FRENCH, "ADULT");
    assertEquals(List.of("MALE", "FEMALE"), codes(adult));
    assertEquals("MALE", adult.getDefaultCode());
    assertEquals("Masculin", adult.getDescription("MALE"));
    assertArrayEquals(new String[] { "Féminin", "Masculin" },
      repository.getSelectedCodes("Gender", "FEMALE\tMALE", Locale.FRENCH));
  }

  @Test
  public void aTableStoredForOneLocaleIsFoundForItsMoreSpecificLocalesOnly() throws Exception {
    assertEquals("Open", repository.getCodeTable("CaseStatus", Locale.US).getDescription("OPEN"));
    try {
      repository.getCodeTable("CaseStatus", Locale.FRENCH);
      fail("found for a locale it is not stored for");
    } catch (ClientException e) {
      assertEquals(-121011, e.getMessageID());
    }
  }

  private static List<String> codes(CodeTable table) {
    List<String> codes = new ArrayList<>();
    for (CodeItem item : table) {
      codes.add(item.getCode());
    }
    return codes;
  }
}
