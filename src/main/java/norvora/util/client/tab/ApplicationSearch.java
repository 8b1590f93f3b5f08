/*
 * Holds one search configuration: a default search page, initial text, and three lists of child
 * entries (smart navigators, search pages and further-options links). Each add method appends to
 * its own list and also appends a Pair to a shared state list. That Pair is made of a tag and the
 * new entry's index, so state keeps the order of all additions across the three lists.
 * ApplicationViewConfig.convertAsDocument walks that state list and uses each tag and index to
 * look the entry up and emit it in the same order.
 */
package norvora.util.client.tab;

import java.util.ArrayList;
import java.util.List;

class ApplicationSearch {

  private String defaultSearchPage;

  private String initialText;

  private final List<SmartNavigator> smartNavigator = new ArrayList<SmartNavigator>();

  private final List<SearchPage> searchPages = new ArrayList<>();

  private final List<FurtherOptionsLink> furtherOptionsLink = new ArrayList<>();

  /**
   * Records insertion order across all three lists, and each Pair's index points into the list its
   * tag names. An entry added straight through a returned list gets no Pair here.
   */
  private final List<Pair> state = new ArrayList<>();

  public List<Pair> getState() {
    return state;
  }

  public String getDefaultSearchPage() {
    return defaultSearchPage;
  }

  public void setDefaultSearchPage(String iDefaultSearchPage) {
    this.defaultSearchPage = iDefaultSearchPage;
  }

  public List<SmartNavigator> getSmartNavigator() {
    return smartNavigator;
  }

  public void addSmartNavigator(SmartNavigator smartNavigator) {
    this.smartNavigator.add(smartNavigator);
    // The index is taken after the add, so it is the new entry's position: the first navigator
    // gets ("SN", 0).
    state.add(new Pair("SN", this.smartNavigator.size() - 1));
  }

  public String getInitialText() {
    return initialText;
  }

  public void setInitialText(String initText) {
    this.initialText = initText;
  }

  /**
   * Package-private and returns the field itself; convertAsDocument indexes into it with the SPG
   * indices from state.
   */
  List<SearchPage> getSearchPages() {
    return searchPages;
  }

  public void addSearchPages(SearchPage iSearchPage) {
    searchPages.add(iSearchPage);
    // For example, two addSearchPages calls followed by addFurtherOptionsLink leave state as
    // ("SPG",0), ("SPG",1), ("FOPL",0).
    state.add(new Pair("SPG", searchPages.size() - 1));
  }

  List<FurtherOptionsLink> getFurtherOptionsLink() {
    return furtherOptionsLink;
  }

  public void addFurtherOptionsLink(FurtherOptionsLink iFurtherOptionsLink) {
    this.furtherOptionsLink.add(iFurtherOptionsLink);
    state.add(new Pair("FOPL", furtherOptionsLink.size() - 1));
  }

  /**
   * A plain holder of string attributes that convertAsDocument writes onto a search-page element,
   * skipping any value that is null.
   */
  public static class SearchPage {

    private String type;

    private String description;

    private String pageId;

    private String initialText;

    private String defaultStr;

    public String getType() {
      return type;
    }

    public void setType(String typ) {
      type = typ;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String desc) {
      description = desc;
    }

    public String getPageId() {
      return pageId;
    }

    public void setPageId(String pId) {
      pageId = pId;
    }

    public String getInitialText() {
      return initialText;
    }

    public void setInitialText(String initTxt) {
      initialText = initTxt;
    }

    public String getDefaultStr() {
      return defaultStr;
    }

    public void setDefaultStr(String defaultS) {
      defaultStr = defaultS;
    }

  }

  public static class SmartNavigator {

    private String description;

    private String initialText;

    private String defaultStr;

    public String getDescription() {
      return description;
    }

    public void setDescription(String desc) {
      description = desc;
    }

    public String getInitialText() {
      return initialText;
    }

    public void setInitialText(String initTxt) {
      initialText = initTxt;
    }

    public String getDefaultStr() {
      return defaultStr;
    }

    public void setDefaultStr(String defaultS) {
      defaultStr = defaultS;
    }

  }

  public static class FurtherOptionsLink {

    private String description;

    private String pageId;

    public String getDescription() {
      return description;
    }

    public void setDescription(String desc) {
      this.description = desc;
    }

    public String getPageId() {
      return pageId;
    }

    public void setPageId(String pId) {
      this.pageId = pId;
    }
  }

}
