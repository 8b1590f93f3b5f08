package norvora.util.client.control;

import norvora.omega3.onlinehelp.OnlineHelpMetadataHelper;
import norvora.util.client.ClientException;
import norvora.util.client.application.ApplicationResourceCache;
import norvora.util.client.application.PropertiesResourceCache;
import norvora.util.client.message.OnlineHelpInterimMetadata;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.uim.loader.ByteArrayUIMResourceReader;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Run-time class that relates to the onlinehelp delivery for UIM pages.
 */
public class OnlineHelpRuntime {
  
  protected OnlineHelpRuntime() {
  }

  /**
   * System Accessor method to access the singleton instance of the
   * OnlineHelpRuntime.
   * 
   * @return The instance of the OnlineHelpRuntime.
   */
  public static OnlineHelpRuntime getInstance() {
    // The instance is created on first call; once setInstance has stored an object, later calls
    // return that object instead.
    if (stInstance == null) {
      stInstance = new OnlineHelpRuntime();
    }
    return stInstance;
  }

  /**
   * Setter method to allow override of the singleton instance.
   * @param instance the object to set as the singleton instance.
   */
  public static void setInstance(OnlineHelpRuntime instance) {
    stInstance = instance;
  }

  /**
   * Internal method, not for use by application developers.
   * 
   * This method retrieves text metadata for the given logical page.
   * @param resourceName The resourceName for the DUIM file of interest.
   * @param locale the requested locale.
   * @param pagePropsOut The pagePropsOut will be populated with decorated text for the
   * page literals and captions.
   * @param helpPropsOut The helpPropsOut will be populated with decorated text for the
   * widgets and section titles which are explained in the helptext.
   * 
   * @return true if metadata was found and held in the properties objects.
   * 
   * @throws TransformerException
   * @throws TransformerFactoryConfigurationError
   * @throws ClientException
   * @throws DataAccessException
   */
  public boolean getDuimHelpText(String resourceName, Locale locale,
      Properties pagePropsOut, Properties helpPropsOut)
      throws DataAccessException, ClientException,
      TransformerFactoryConfigurationError, TransformerException {

    Document uimDoc = getUIMDoc(resourceName, locale);
    // uimDoc will be null if there is no resource with this name -
    // this indicates this may be a JSPX page (and not a DUIM page).

    if (null == uimDoc) {
      // Returning false leaves both output Properties untouched.
      return false;
    }

    Properties pageProps = getProperties(resourceName, locale);

    // Use a SAXFilter to expose events while SAX-serializing
    // the DOM tree to our disconnected parsers.
    OnlineHelpMetadataHelper metadataHelper = new OnlineHelpMetadataHelper();

    ContentHandler propsFilter = getOnlineHelpFilter(metadataHelper);

    // A transformer built without a stylesheet copies the DOM unchanged, so the filter receives
    // one SAX event per node of the page document.
    Transformer toSAX = TransformerFactory.newInstance().newTransformer();

    Result outputTarget = new SAXResult(propsFilter);
    Source xmlSource = new DOMSource(uimDoc);

    // This must run before getHelpInterimMetadata below, because the helper gathers its metadata
    // only from the events replayed here.
    toSAX.transform(xmlSource, outputTarget);

    Properties helpProps = new Properties();

    OnlineHelpInterimMetadata interimMetadata = metadataHelper
        .getHelpInterimMetadata();

    // Replace the "topical" keys in the page properties with help-targeted keys,
    // in the help properties.
    OnlineHelpMetadataHelper.applyHelpMetadata(interimMetadata, pageProps,
        helpProps);

    // The outputs are filled only after every step has succeeded, so an exception leaves them
    // unchanged; putAll keeps existing entries and overwrites any with the same key.
    pagePropsOut.putAll(pageProps);
    helpPropsOut.putAll(helpProps);
    return true;
  }

  protected Properties getProperties(String resourceName, Locale locale)
      throws ClientException {
    // Read in the corresponding properties file for the page.
    PropertiesResourceCache propCache = PropertiesResourceCache.getInstance();
    // The file name is the resource name plus ".properties", for example "Page" becomes
    // "Page.properties".
    Map<String, String> pagePropsDUIM = propCache.getProperties(
        resourceName + ".properties", locale);

    Properties pageProps = new Properties();
    pageProps.putAll(pagePropsDUIM);
    return pageProps;
  }

  protected Document getUIMDoc(String resourceName, Locale locale)
      throws DataAccessException {
    Document result = null;

    ApplicationResource docResource = null;
    ApplicationResource requiredRes = new ApplicationResource(resourceName,
        locale, true, null, null, null);
    ApplicationResource nonDocResource;
    try {
      // A ClientException from the cache is treated the same as a missing resource, so the method
      // returns null.
      nonDocResource = ApplicationResourceCache.getInstance().getResource(
          requiredRes.getName(), locale);
    } catch (ClientException ce) {
      nonDocResource = null;
    }
    if (nonDocResource != null) {
      docResource = new ByteArrayUIMResourceReader().readResource(
          nonDocResource, null);
      Object anyDoc = docResource.getContent();
      // A resource whose content is not a DOM Document also gives null, which the caller treats as
      // not being a DUIM page.
      if (anyDoc instanceof Document) {
        result = (Document) anyDoc;
      }
    }
    return result;
  }

  private static OnlineHelpRuntime stInstance;

  private ContentHandler getOnlineHelpFilter(
      OnlineHelpMetadataHelper helper) {
    return new UIMFilter(helper);
  }

  /**
   * This class is used only as a ContentHandler that passes element start and end events to the
   * helper; other SAX events fall through to the XMLFilterImpl defaults.
   */
  static class UIMFilter extends XMLFilterImpl {
    private final OnlineHelpMetadataHelper metadataHelper;
    
    public UIMFilter(OnlineHelpMetadataHelper helper){
      metadataHelper = helper;
    }

    
    @Override
    public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws SAXException {
   
      metadataHelper.startElement(uri, localName, qName, attributes);
    }

  

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException {
      super.endElement(uri, localName, qName);
      metadataHelper.endElement(uri, localName, qName);
    }

    
  }
}
