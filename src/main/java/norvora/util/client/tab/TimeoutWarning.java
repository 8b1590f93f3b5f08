package norvora.util.client.tab;

/**
 * This class contains the timeout warning configuration.
 *
 */
public class TimeoutWarning {

  /**
   * Modal window title key.
   */
  private String title;

  /**
   * Modal window user application message key (English).
   */
  private String userMessage;

  /**
   * Modal window expired user application message key (English).
   */
  private String expiredUserMessage;

  /**
   * Modal window continue button key.
   */
  private String continueButton;

  /**
   * Modal window quit button key.
   */
  private String quitButton;

  /**
   * Modal window dismiss button key.
   *
   * @deprecated
   * Not used in conjunction with the browser 'close' buttons.
   */
  @Deprecated
  private String dismissButton;

  /**
   * Timeout warning period in minutes.
   */
  private String timeout;

  /**
   * Modal window width.
   */
  private String width;

  /**
   * Modal window height.
   */
  private String height;

  /**
   * Creates a new instance of TimeoutWarning. The dismiss button key is
   * ignored.
   *
   * @param title
   *          Modal window title key
   * @param userMessage
   *          Modal window user message key (English)
   * @param expiredUserMessage
   *          Modal window expired user message key (English)
   * @param continueButton
   *          Modal window continue button key
   * @param quitButton
   *          Modal window quit button key
   * @param dismissButton
   *          Modal window dismiss button key
   * @param timeout
   *          Timeout warning period in minutes
   * @param width
   *          Modal window width
   * @param height
   *          Modal window height
   */
  public TimeoutWarning(final String title, final String userMessage,
    final String expiredUserMessage, final String continueButton,
    final String quitButton, final String dismissButton,
    final String timeout, final String width, final String height) {

    // The dismiss key is not passed on, so getDismissButton returns null unless setDismissButton
    // is called later.
    this(title, userMessage, expiredUserMessage, continueButton, quitButton,
      timeout, width, height);
  }

  /**
   * Creates a new instance of TimeoutWarning.
   *
   * @param title
   *          Modal window title key
   * @param userMessage
   *          Modal window user message key (English)
   * @param expiredUserMessage
   *          Modal window expired user message key (English)
   * @param continueButton
   *          Modal window continue button key
   * @param quitButton
   *          Modal window quit button key
   * @param timeout
   *          Timeout warning period in minutes
   * @param width
   *          Modal window width
   * @param height
   *          Modal window height
   */
  public TimeoutWarning(final String title, final String userMessage,
    final String expiredUserMessage, final String continueButton,
    final String quitButton, final String timeout, final String width,
    final String height) {

    // References are stored as given, with no null or format checks, so any field may be null.
    this.title = title;
    this.userMessage = userMessage;
    this.expiredUserMessage = expiredUserMessage;
    this.continueButton = continueButton;
    this.quitButton = quitButton;
    // Timeout, width and height stay strings. No parsing or range check happens in this class, so
    // a value like "abc" is kept as is.
    this.timeout = timeout;
    this.width = width;
    this.height = height;
  }

  /**
   * @return Modal window input paramater.
   */
  public String getTitle() {

    return title;
  }

  /**
   * @return Modal window input paramater.
   */
  public String getUserMessage() {

    return userMessage;
  }

  /**
   * @return Modal window input paramater.
   */
  public String getExpiredUserMessage() {

    return expiredUserMessage;
  }

  /**
   * @return Modal window input paramater.
   */
  public String getContinueButton() {

    return continueButton;
  }

  /**
   * @deprecated Not used in conjunction with the browser 'close' buttons.
   *
   * @return Modal window input paramater.
   */
  @Deprecated
  public String getDismissButton() {

    // Neither constructor assigns this field, so it is null unless setDismissButton was called.
    return dismissButton;
  }

  /**
   * @return Modal window input paramater.
   */
  public String getQuitButton() {

    return quitButton;
  }

  /**
   * @return Modal window input paramater.
   */
  public String getTimeout() {

    // Returned exactly as supplied. Per the field comment the unit is minutes, but nothing here
    // converts or checks it.
    return timeout;
  }

  /**
   * @return Modal window input paramater.
   */
  public String getWidth() {

    return width;
  }

  /**
   * @return Modal window input paramater.
   */
  public String getHeight() {

    return height;
  }

  /**
   * Setters overwrite a value without checks, so an instance can change after construction and
   * accepts null.
   */
  public void setTitle(final String title) {

    this.title = title;
  }

  public void setUserMessage(final String userMessage) {

    this.userMessage = userMessage;
  }

  public void setExpiredUserMessage(final String expiredUserMessage) {

    this.expiredUserMessage = expiredUserMessage;
  }

  public void setContinueButton(final String continueButton) {

    this.continueButton = continueButton;
  }

  /**
   * Sets the dismiss button key.
   *
   * @deprecated
   * Not used in conjunction with the browser 'close' buttons.
   *
   * @param dismissButton
   *          Dismiss button key
   */
  @Deprecated
  public void setDismissButton(final String dismissButton) {

    // The only code that assigns dismissButton.
    this.dismissButton = dismissButton;
  }

  public void setQuitButton(final String quitButton) {

    this.quitButton = quitButton;
  }

  public void setTimeout(final String timeout) {

    this.timeout = timeout;
  }

  public void setWidth(final String width) {

    this.width = width;
  }

  public void setHeight(final String height) {

    this.height = height;
  }

  /**
   * This interface contains the keys into the property file for the modal
   * dialog.
   */
  public interface PropertyKeys {

    /**
     * Modal window width property key.
     */
    static final String WIDTH_PROP_KEY = "timeout.warning.modal.width";

    /**
     * Modal window height property key.
     */
    static final String HEIGHT_PROP_KEY = "timeout.warning.modal.height";

    /**
     * Modal window title property key.
     */
    static final String TITLE_PROP_KEY = "timeout.warning.modal.title";

    /**
     * Modal window expired title property key.
     *
     * @deprecated Use the browser title.
     */
    @Deprecated
    static final String EXP_TITLE_PROP_KEY = "timeout.warning.modal.expired.title";

    /**
     * Modal window expired user message property key (English).
     */
    static final String EXP_USR_MSG_PROP_KEY = "timeout.warning.modal.expired.user.message";

    /**
     * Modal window user message property key (English).
     */
    static final String USR_MSG_PROP_KEY = "timeout.warning.modal.user.message";

    /**
     * Modal window continue button property key.
     */
    static final String CONTINUE_PROP_KEY = "timeout.warning.modal.continue.buton";

    /**
     * Modal window dismiss button property key.
     *
     * @deprecated
     * Not used in conjunction with the browser 'close' buttons.
     */
    @Deprecated
    static final String DISMISS_PROP_KEY = "timeout.warning.modal.dismiss.buton";

    /**
     * Modal window quit button property key.
     */
    static final String QUIT_PROP_KEY = "timeout.warning.modal.quit.buton";

    /**
     * Modal window appserver buffering period property key.
     */
    static final String APPSERVER_BUFFER_PROP_KEY = "timeout.warning.modal.appServer.buffering.period";
  }

  /**
   * This interface contains the keys used in the JSON Object
   */
  public interface JsonKeys {

    /**
     * Modal window width key.
     */
    static final String WIDTH_KEY = "width";

    /**
     * Modal window height key.
     */
    static final String HEIGHT_KEY = "height";

    /**
     * Timeout warning period in minutes key.
     */
    static final String TIMEOUT_KEY = "timeout";

    /**
     * Modal window title key.
     */
    static final String TITLE_KEY = "titleTxt";

    /**
     * Modal window expired title key.
     *
     * @deprecated Use the browser title.
     */
    @Deprecated
    static final String EXP_TITLE_KEY = "expiredTitleTxt";

    /**
     * Modal window user message key (English).
     */
    static final String USER_MSG_KEY = "userMessageTxt";

    /**
     * Modal window expired user message key (English).
     */
    static final String EXP_USER_MSG_KEY = "expiredUserMessageTxt";

    /**
     * Modal window continue button key.
     */
    static final String CONTINUE_BTN_KEY = "continueBtnTxt";

    /**
     * Modal window quit button key.
     */
    static final String QUIT_BTN_KEY = "quitBtnTxt";

    /**
     * Modal window dismiss button key.
     *
     * @deprecated
     * Not used in conjunction with the browser 'close' buttons.
     */
    @Deprecated
    static final String DISMISS_BTN_KEY = "dismissBtnTxt";

    /**
     * Logout Page key.
     */
    static final String LOGOUT_PAGE_KEY = "logoutPage";

    /**
     * Buffering period key.
     */
    static final String BUFFERING_PERIOD_KEY = "bufferingPeriod";

  }

}
