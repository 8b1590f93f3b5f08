package norvora.omega3.taglib.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import norvora.util.client.ClientException;
import norvora.util.common.JDEException;

/**
 * The message stacks of a session: the messages that the next page shows
 * to the user. Each stack is a list of localized texts, kept in the session
 * attribute <code>norvora.omega3.messages.&lt;stackID&gt;</code> (stack 1
 * for errors raised while a page is rendered, stack 2 for errors of an
 * action).
 */
public final class Omega3Messages {

  /**
   * Prefix of the session attribute of a stack.
   */
  private static final String ATTRIBUTE_PREFIX = "norvora.omega3.messages.";

  /**
   * Not instantiated: all members are static.
   */
  private Omega3Messages() {
  }

  /**
   * Empties a stack.
   *
   * @param stackID the stack.
   * @param session the user's session.
   */
  public static void clear(int stackID, HttpSession session) {
    session.removeAttribute(ATTRIBUTE_PREFIX + stackID);
  }

  /**
   * Adds the message of an exception to a stack.
   *
   * @param exception the exception.
   * @param locale the locale of the message text.
   * @param stackID the stack.
   * @param session the user's session.
   */
  public static void addMessages(JDEException exception, Locale locale,
    int stackID, HttpSession session) {
    getStack(stackID, session).add(exception.getMessage(locale));
  }

  /**
   * Adds messages that a server call returned to a stack. Null and empty
   * texts are skipped.
   *
   * @param messages the message texts, or null for none.
   * @param instanceName the name of the server proxy that returned them.
   * @param locale the locale of the user.
   * @param stackID the stack.
   * @param session the user's session.
   * @throws ClientException if the messages cannot be added.
   */
  public static void addMessages(String[] messages, String instanceName,
    Locale locale, int stackID, HttpSession session) throws ClientException {
    if (messages == null) {
      return;
    }
    final List<String> stack = getStack(stackID, session);
    for (String message : messages) {
      if (message != null && message.length() > 0) {
        stack.add(message);
      }
    }
  }

  /**
   * Returns a stack, creating it empty in the session if it has none.
   *
   * @param stackID the stack.
   * @param session the user's session.
   * @return the stack's list of texts.
   */
  @SuppressWarnings("unchecked")
  private static List<String> getStack(int stackID, HttpSession session) {
    final String name = ATTRIBUTE_PREFIX + stackID;
    synchronized (session) {
      List<String> stack = (List<String>) session.getAttribute(name);
      if (stack == null) {
        stack = new ArrayList<String>();
        session.setAttribute(name, stack);
      }
      return stack;
    }
  }
}
