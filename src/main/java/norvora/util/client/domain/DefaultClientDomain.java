package norvora.util.client.domain;

import norvora.util.client.domain.compare.DomainComparator;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.client.domain.defaults.DomainDefault;
import norvora.util.client.domain.marshal.DomainMarshal;
import norvora.util.client.domain.render.DomainRenderer;
import norvora.util.common.domain.DefaultMutableDomain;
import norvora.util.common.domain.Domain;
import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.DomainPlugIn;

import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Default client domain implementation
 *
 */
public class DefaultClientDomain extends DefaultMutableDomain implements
  MutableClientDomain {

  /** Serial version UID */
  private static final long serialVersionUID = 1L;

  /**
   * Create a default client domain
   *
   * @param domainName
   *          The domain name
   * @param domainParent
   *          The parent domain
   * @throws DomainException
   *           If the domain cannot be created
   */
  protected DefaultClientDomain(final String domainName,
    final Domain domainParent) throws DomainException {

    super(domainName, domainParent);
  }

  /*
   * @see norvora.util.client.domain.ClientDomain#getConverter(java.util.Locale)
   */
  public DomainConverter getConverter(final Locale locale)
    throws DomainException {
    // The locale is not used; this simply delegates to getConverter()
    return getConverter();
  }

  /*
   * @see norvora.util.client.domain.ClientDomain#getConverter()
   */
  public DomainConverter getConverter() throws DomainException {
    // The two-argument getPlugIn throws with the given message id when the plug-in is missing, so
    // these getters never return null. The cast throws ClassCastException if the plug-in has
    // another type.
    return (DomainConverter) getPlugIn("converter",
      -121701);
  }

  /*
   * @see norvora.util.client.domain.ClientDomain#getComparator()
   */
  public DomainComparator getComparator() throws DomainException {
    return (DomainComparator) getPlugIn("comparator",
      -121702);
  }

  /*
   * @see norvora.util.client.domain.ClientDomain#getDefault()
   */
  public DomainDefault getDefault() throws DomainException {
    return (DomainDefault) getPlugIn("default",
      -121705);
  }

  /*
   * @see norvora.util.client.domain.ClientDomain2#getEditRenderer()
   */
  public DomainRenderer getEditRenderer() throws DomainException {
    // The edit, select and view renderers share one message id and differ only by plug-in name.
    return (DomainRenderer) getPlugIn("edit-renderer",
      -121703);
  }

  /*
   * @see norvora.util.client.domain.ClientDomain2#getSelectRenderer()
   */
  public DomainRenderer getSelectRenderer() throws DomainException {
    return (DomainRenderer) getPlugIn("select-renderer",
      -121703);
  }

  /*
   * @see norvora.util.client.domain.ClientDomain2#getViewRenderer()
   */
  public DomainRenderer getViewRenderer() throws DomainException {
    return (DomainRenderer) getPlugIn("view-renderer",
      -121703);
  }

  /*
   * @see norvora.util.client.domain.ClientDomain2#getMarshal()
   */
  public DomainMarshal getMarshal() throws DomainException {
    return (DomainMarshal) getPlugIn(DomainMarshal.PLUG_IN_NAME,
      -121704);
  }

  /*
   * @see norvora.util.client.domain.ClientDomain#getClientOptions()
   */
  public ClientDomainOptions getClientOptions() throws DomainException {
    // The one-argument lookup may return null, so a missing options plug-in is reported here. A
    // plug-in of the wrong type is also reported. On success the options are re-initialised with
    // getConverter() on every call, so this also throws when no converter plug-in exists.
    final DomainPlugIn options = getPlugIn("options");

    if (options == null || !(options instanceof ClientDomainOptions)) {

      throw new DomainException(
        -121711, new String[] { getName() });
    }

    ((ClientDomainOptions) options).init(getConverter());

    return (ClientDomainOptions) options;

  }

  /*
   * @see norvora.util.client.domain.ClientDomain#isCodeTable()
   */
  public boolean isCodeTable() throws DomainException {
    // TRUE only when both this domain and its parent mark a code-table root. A domain without a
    // parent is never a code table.
    return getClientOptions().isCodeTableRoot() && getParent() != null
      && ((ClientDomain) getParent()).getClientOptions().isCodeTableRoot();
  }

  /*
   * @see norvora.util.common.domain.DomainUtils#toNode()
   */
  public Node toNode() throws DomainException {

    final Document doc;

    try {
      // A new document is built on every call. The returned element belongs to it but is not
      // appended to it.
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .newDocument();

    } catch (final ParserConfigurationException e) {
      throw new DomainException(-121725,
        DocumentBuilderFactory.class.getName(), e);
    }

    final Element domainNode = doc.createElement("domain");

    domainNode.setAttribute("name", getName());

    // A root domain gets no parent-domain attribute. It also gets no root-domain attribute,
    // because it is its own root.
    if (getParent() != null) {
      domainNode.setAttribute("parent-domain",
        getParent().getName());
    }
    if (getRootDomain() != this) {
      domainNode.setAttribute("root-domain", getRootDomain().getName());
    }

    // getClientOptions throws when the options plug-in is missing, so toNode fails for such
    // domains.
    final String codeTableName = getClientOptions().getCodeTableName();

    if (codeTableName != null) {
      domainNode.setAttribute("code-table-name", codeTableName);
    }

    return domainNode;
  }

  /**
   * Get specific plug-in not returning NULL but - instead - throw an error if
   * not present.
   *
   * @param plugInName
   *          The plug-in name
   * @param messageID
   *          The message ID to return if not present
   * @return The plug-in
   * @throws DomainException
   *           If the plug-in is not present
   */
  private DomainPlugIn getPlugIn(final String plugInName, final int messageID)
    throws DomainException {

    // The superclass lookup returns null for a missing plug-in. This overload turns that into an
    // exception.
    final DomainPlugIn plugIn = getPlugIn(plugInName);

    if (plugIn == null) {
      throw new DomainException(messageID, new String[] { getName() });
    }

    return plugIn;
  }
}
