package norvora.util.client.control.postprocess;

/**
 * An Enum relating to the factories for post process actions.
 * <br>
 * <br>
 * When adding a new item here, a new post process action class must be
 * provided.
 *
 */
public enum PostProcessActionFactory {

  /**
   * Static value to be used in modal workflow. This will intercept a forward,
   * doing all the verifications and if required this will be intercepted to
   * point to a modal dialog.
   */
  MODAL_DIALOG_SUBMIT (new ModalDialogSubmitPostAction());

  /**
   * Post Process Action to be used
   */
  private PostProcessAction postProcessAction;

  /**
   * Constructor
   *
   * @param postProcessAction
   *          The post process action to be factorised
   */
  private PostProcessActionFactory(
    final PostProcessAction postProcessAction) {
    // Each constant holds one action instance that is shared by every request, so actions must not
    // keep per-request state.
    this.postProcessAction = postProcessAction;
  }

  /**
   * @return The getter to obtain a PostProcessAction
   */
  public PostProcessAction getPostProcessAction() {
    return this.postProcessAction;
  }

}
