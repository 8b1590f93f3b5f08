package norvora.util.client.tab;

import norvora.util.resources.XMLParserCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Abstract class for SAX config handlers.
 *
 */
public abstract class Handler extends DefaultHandler {

  /**
   * Creates a xml reader for a filename.
   *
   * @param fName File name.
   *
   */
  public void parse(final String fName) {

    XMLReader xmlReader = null;

    try (FileInputStream in = new FileInputStream(new File(fName)))

    {
      // The handler registers itself for both content and error callbacks, so subclasses can
      // override the error methods to react to parse problems.
      xmlReader = XMLParserCache.getSecureXMLReader();

      xmlReader.setContentHandler(this);
      xmlReader.setErrorHandler(this);

      xmlReader.parse(new InputSource(in));

    } catch (Exception e) {

      // Failures are printed and not rethrown; callers learn of them only through what
      // getPOJOObject returns afterwards.
      e.printStackTrace();
    }
  }

  /**
   * Creates a xml reader for an inputstream.
   *
   * @param inStream ByteArrayInputStream.
   */
  public void parse(final ByteArrayInputStream inStream) {

    XMLReader xmlReader = null;

    try {

      xmlReader = XMLParserCache.getSecureXMLReader();

      xmlReader.setContentHandler(this);
      xmlReader.setErrorHandler(this);

      xmlReader.parse(new InputSource(inStream));

    } catch (Exception e) {

      // As with the file variant, errors are printed and swallowed, so a failed parse still
      // returns normally.
      e.printStackTrace();
    }
  }

  /**
   * Returns the handler matching the root element of a document.
   *
   * @param root Document.
   *
   * @return Handler class.
   */
  public static Handler getInstance(final Document root) {

    // Matching uses the local name, so a namespace prefix on the root element does not change
    // which handler is chosen.
    String rootElemName = root.getDocumentElement().getLocalName();

    Handler parseHandler = null;

    if ("navigation".equals(rootElemName)) {

      parseHandler = new NavigationConfigHandler();
    } else if ("section".equals(rootElemName)) {

      parseHandler = new SectionConfigHandler();
    } else if ("menu-bar".equals(rootElemName)) {

      parseHandler = new MenuConfigHandler();
    } else if ("tab-config".equals(rootElemName)) {

      parseHandler = new TabConfigHandler();
    } else if ("section-shortcut-panel".equals(rootElemName)) {

      parseHandler = new SectionShortcutPanelHandler();
    } else if ("application".equals(rootElemName)) {
      parseHandler = new AppConfigHandler();
    } else {

      // An unknown root element raises an Error, not an Exception, so catch (Exception) blocks in
      // callers let it pass.
      throw new NoClassDefFoundError();
    }

    return parseHandler;
  }

  /**
   * Retrieves the XML Document built from the handler.
   *
   * @return The document.
   */
  public abstract XMLDocumentObject getPOJOObject();

}
