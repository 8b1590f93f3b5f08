package norvora.util.client.tab;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to store data of preferences, help, logout.
 */
class ApplicationMenu {

  /**
   * A list of Preferences objects for this menu (normally 1)
   */
  private List<Preferences> preferencesList = new ArrayList<Preferences>();

  /**
   * A list of Help objects for this menu (normally 1)
   */
  private List<Help> helpList = new ArrayList<Help>();

  /**
   * A list of Logout objects for this menu (normally 1)
   */
  private List<Logout> logoutList = new ArrayList<Logout>();

  /**
   * A list of name/value pairs describing the order of the state of the contents
   * The possible values are: PREF, HELP, LOGT
   */
  private List<Pair> state = new ArrayList<Pair>();

  /**
   * to retrieve the state
   * @return state
   */
  public List<Pair> getState() {
    // Returns the live list, so changes made by callers affect this menu.
    return state;
  }

  /**
   * to set the state
   * @param pState
   */
  public void setState(final List<Pair> pState) {
    // Entries pair a kind with an index into the matching list. A replacement list must keep those
    // indexes valid for the current lists.
    state = pState;
  }

  /**
   * add a preference to the list
   * @param pref
   */
  public void addPreferences(final Preferences pref) {
    getPreferencesList().add(pref);
    // The index is read after the add, so the first entry gets 0. For example, adding preferences,
    // help, then preferences records (PREF,0), (HELP,0), (PREF,1).
    state.add(new Pair("PREF", getPreferencesList().size() - 1));
  }

  /**
   * add help to the list
   * @param help
   */
  public void addHelp(final Help help) {
    getHelpList().add(help);
    state.add(new Pair("HELP", getHelpList().size() - 1));
  }

  /**
   * add logout to the list
   * @param logout
   */
  public void addLogout(final Logout logout) {
    getLogoutList().add(logout);
    state.add(new Pair("LOGT", getLogoutList().size() - 1));
  }

  /*
   * to retrieve the list of preference menus
   */
  public List<Preferences> getPreferencesList() {
    return preferencesList;
  }

  /*
   * to set the list of preference menus
   */
  public void setPreferencesList(final List<Preferences> prefList) {
    // Replacing a list without rebuilding state can leave state indexes pointing at missing or
    // different entries. The same applies to the help and logout setters.
    this.preferencesList = prefList;
  }
  /*
   * to retrieve the list of help menus
   */
  public List<Help> getHelpList() {
    return helpList;
  }
  /*
   * to set the list of help menus
   */
  public void setHelpList(final List<Help> helpListObj) {
    helpList = helpListObj;
  }
  /*
   * to retrieve the list of logout menus
   */
  public List<Logout> getLogoutList() {
    return logoutList;
  }
  /*
   * to set the list of logout menus
   */
  public void setLogoutList(final List<Logout> logoutListObj) {
    logoutList = logoutListObj;
  }

  /**
   * Static class to hold the data for preferences
   */
  public static class Preferences {
    private String title;

    /*
     * to retrieve the title
     */
    public String getTitle() {
      return title;
    }

    /*
     * to set the title
     */
    public void setTitle(final String pTitle) {
      this.title = pTitle;
    }
  }

  /**
   * Static class to hold the data for help
   */
  public static class Help {
    private String title;

    /*
     * to retrieve the title
     */
    public String getTitle() {
      return title;
    }

    /*
     * to set the title
     */
    public void setTitle(final String iTitle) {
      this.title = iTitle;
    }
  }

  /**
   * Static class to hold the data for logout
   */
  public static class Logout {
    private String title;

    /*
     * to retrieve the title
     */
    public String getTitle() {
      return title;
    }

    /*
     * to set the title
     */
    public void setTitle(final String iTitle) {
      this.title = iTitle;
    }
  }

}
