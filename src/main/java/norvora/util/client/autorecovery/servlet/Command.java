package norvora.util.client.autorecovery.servlet;

/**
 * Interface to be implemented by all specific command objects responsible for
 * executing the auto recovery servlet commands.
 */
public interface Command {

  /**
   * Returns the text written as the response body.
   */
  String execute();
}
