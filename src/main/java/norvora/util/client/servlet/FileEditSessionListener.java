package norvora.util.client.servlet;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * Listener that cleans the file edit data held in the servlet context when a
 * user's anti-CSRF token is removed from the session. This is set in the web
 * deployment descriptor.
 */
public class FileEditSessionListener
  implements
    ServletContextListener,
    HttpSessionAttributeListener {

  /**
   * The servlet context holding the file edit data.
   */
  private ServletContext servletContext;

  /**
   * Does nothing.
   *
   * @param event
   *          an HttpSessionBindingEvent implicit to the method.
   */
  @Override
  public void attributeAdded(final HttpSessionBindingEvent event) {

    // do nothing
  }

  /**
   * Directs the file edit data for a removed anti-CSRF token to be cleaned.
   *
   * @param event
   *          an HttpSessionBindingEvent implicit to the method.
   */
  @Override
  public void attributeRemoved(final HttpSessionBindingEvent event) {

    // Only removal of the norvora.anti.csrf.token attribute triggers cleanup. The removed value is
    // the token whose file edit data is purged. Replacing the attribute does not trigger it.
    synchronized(event) {
      final String attrName = event.getName();
      if (attrName != null && attrName.equals("norvora.anti.csrf.token")) { //$NON-NLS-1$
        final String token = (String) event.getValue();
        // servletContext is set only in contextInitialized, so this depends on that having run on
        // this instance.
        FileEditServlet.invalidateData(servletContext, token);
      }
    }
  }

  /**
   * Empty as required by interface implementation
   *
   * @param event
   *          an HttpSessionBindingEvent implicit to the method.
   */
  @Override
  public void attributeReplaced(final HttpSessionBindingEvent event) {

    // do nothing
  }

  /**
   * Does nothing.
   *
   * @param event
   *          an ServletContextEvent implicit to the method.
   */
  @Override
  public void contextDestroyed(final ServletContextEvent event) {

    // do nothing
  }

  /**
   * At context creation, this class caches the servlet context for later
   * calls.
   *
   * @param event
   *          an ServletContextEvent implicit to the method.
   */
  @Override
  public void contextInitialized(final ServletContextEvent event) {

    // Cached here because attributeRemoved receives only session events.
    servletContext = event.getServletContext();
  }

}
