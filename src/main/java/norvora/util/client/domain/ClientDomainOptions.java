package norvora.util.client.domain;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norvora.util.client.domain.convert.CodeTableConverter;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.MutableDomainOptions;

/**
 * The <code>options</code> plug-in of a client domain. The one option is
 * <code>code-table-root</code> ("true" marks the root of the code-table domains and the
 * code-table domains under it). The code table name is the <code>code-table-name</code>
 * property of the converter the options were last initialised with.
 */
public class ClientDomainOptions implements MutableDomainOptions {

  /** The plug-in name. */
  public static final String PLUG_IN_NAME = "options";

  /** Option marking a code-table root. */
  static final String CODE_TABLE_ROOT = "code-table-root";

  private final Map<String, String> options = new ConcurrentHashMap<String, String>();

  private volatile String codeTableName;

  /**
   * Creates options with no option set.
   */
  ClientDomainOptions() {

    // Options are set one by one by the domains configuration.
  }

  /**
   * Takes the code table name from the domain's converter.
   *
   * @param converter the converter of the domain the options are read for
   * @throws DomainException not thrown by these options
   */
  void init(final DomainConverter converter) throws DomainException {

    this.codeTableName = converter.getProperty(CodeTableConverter.CODE_TABLE_NAME);
  }

  /**
   * Tells whether the domain is a code-table root.
   *
   * @return true when the option <code>code-table-root</code> is "true"
   */
  public boolean isCodeTableRoot() {

    return Boolean.parseBoolean(this.options.get(CODE_TABLE_ROOT));
  }

  /**
   * Returns the code table name found by the last {@link #init(DomainConverter)}.
   *
   * @return the name, or null when the converter names no code table
   */
  public String getCodeTableName() {

    return this.codeTableName;
  }

  /**
   * {@inheritDoc}
   */
  public void setOption(final String name, final String value) {

    this.options.put(name, value);
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {

    return PLUG_IN_NAME;
  }

  /**
   * Returns an option.
   *
   * @param name the option name
   * @return its value, or null if not set
   */
  public String getProperty(final String name) {

    return this.options.get(name);
  }

  /**
   * Options hold no data, so any data is accepted.
   *
   * @param data the data
   * @return true
   */
  public boolean acceptData(final Object data) {

    return true;
  }
}
