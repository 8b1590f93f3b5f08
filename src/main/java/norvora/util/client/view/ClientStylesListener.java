package norvora.util.client.view;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import norvora.util.common.plugin.PlugInException;

/**
 * Loads the client styles when the web application starts, before any page renders a styled
 * component.
 */
public class ClientStylesListener implements ServletContextListener {

  /**
   * Loads the styles; a configuration error stops the application from starting.
   *
   * @param event the start event
   */
  public void contextInitialized(final ServletContextEvent event) {

    try {
      ClientStyles.loadStyles();
    } catch (final PlugInException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  /**
   * Nothing to release.
   *
   * @param event the stop event
   */
  public void contextDestroyed(final ServletContextEvent event) {

    // The styles live as long as the class loader.
  }
}
