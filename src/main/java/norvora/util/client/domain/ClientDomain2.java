package norvora.util.client.domain;

import norvora.util.client.domain.marshal.DomainMarshal;
import norvora.util.client.domain.render.DomainRenderer;
import norvora.util.common.domain.DomainException;

/**
 * A client domain that also gives its edit, select and view renderers and its marshal.
 *
 */
public interface ClientDomain2 extends ClientDomain {

  /**
   * Get an edit domain renderer for this domain.
   *
   * @return The edit domain renderer
   * @throws DomainException
   *           If the domain renderer cannot be located
   */
  public DomainRenderer getEditRenderer() throws DomainException;

  /**
   * Get a select domain renderer for this domain.
   *
   * @return The select domain renderer
   * @throws DomainException
   *           If the domain renderer cannot be located
   */
  public DomainRenderer getSelectRenderer() throws DomainException;

  /**
   * Get a view domain renderer for this domain.
   *
   * @return The view domain renderer
   * @throws DomainException
   *           If the domain renderer cannot be located
   */
  public DomainRenderer getViewRenderer() throws DomainException;

  /**
   * Get a domain marshal for this domain.
   *
   * @return The domain marshal
   * @throws DomainException
   *           If the domain marshal cannot be located
   */
  public DomainMarshal getMarshal() throws DomainException;

}
