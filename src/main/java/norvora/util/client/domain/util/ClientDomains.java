package norvora.util.client.domain.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.convert.CodeTableConverter;
import norvora.util.common.domain.Domain;
import norvora.util.common.domain.DomainException;
import norvora.util.common.domain.DomainFactory;
import norvora.util.common.domain.DomainOptionsFactory;
import norvora.util.common.domain.DomainPlugIn;
import norvora.util.common.domain.Domains;
import norvora.util.common.domain.MutableDomain;
import norvora.util.common.domain.MutableDomainOptions;
import norvora.util.common.plugin.DefaultPlugInLoader;
import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.util.PropertiesStore;

/**
 * The domains of the client, made on first use from the domains configuration
 * <code>norvora/util/client/domain/domains-config.properties</code>. Its keys:
 * <ul>
 * <li><code>domain-factory</code>, <code>options-factory</code>: the DomainFactory and
 * DomainOptionsFactory classes;</li>
 * <li><code>&lt;domain&gt;/parent</code>: the parent domain (none for a root domain);</li>
 * <li><code>&lt;domain&gt;/options/&lt;option&gt;</code>: an option of the domain's own options
 * plug-in;</li>
 * <li><code>&lt;domain&gt;/plugin/&lt;plug-in name&gt;</code>: the class of a plug-in, and
 * <code>&lt;domain&gt;/plugin/&lt;plug-in name&gt;/&lt;property&gt;</code> its properties;</li>
 * <li><code>code-table-domain</code>: the root of the code-table domains, and
 * <code>&lt;that domain&gt;/table-plugins</code>: the plug-ins (comma-separated) that each
 * code-table domain gets its own instance of, with the property <code>code-table-name</code>
 * naming its table.</li>
 * </ul>
 * A domain not configured holds no plug-in of its own and inherits its parent's. The code-table
 * domain of table X is named <code>CT_X</code>.
 */
public class ClientDomains implements Domains {

  /** Name prefix of the code-table domains. */
  public static final String CODE_TABLE_PREFIX = "CT_";

  private static final String CONFIGURATION =
    "norvora/util/client/domain/domains-config.properties";

  private static final String DOMAIN_FACTORY = "domain-factory";

  private static final String OPTIONS_FACTORY = "options-factory";

  private static final String CODE_TABLE_DOMAIN = "code-table-domain";

  private static final String PARENT = "/parent";

  private static final String OPTIONS = "/options/";

  private static final String PLUG_IN = "/plugin/";

  private static final String TABLE_PLUG_INS = "/table-plugins";

  /** Message: no domain of that name. */
  private static final int UNKNOWN_DOMAIN = -121700;

  /** Message: the domains configuration is wrong. */
  private static final int CONFIGURATION_ERROR = -121707;

  private static ClientDomains instance;

  private final Properties configuration;

  /** The names of the domains the configuration describes. */
  private final Set<String> configuredNames = new HashSet<String>();

  private final Map<String, ClientDomain> domains = new HashMap<String, ClientDomain>();

  private final Map<String, ClientDomain> dynamicDomains = new HashMap<String, ClientDomain>();

  private DomainFactory domainFactory;

  private DomainOptionsFactory optionsFactory;

  /**
   * Reads the domains configuration.
   */
  protected ClientDomains() {

    final InputStream in = ClientDomains.class.getClassLoader().getResourceAsStream(
      CONFIGURATION);
    if (in == null) {
      throw new IllegalStateException(CONFIGURATION + " not found");
    }
    this.configuration = PropertiesStore.load(in, "ISO-8859-1");
    for (final String key : this.configuration.stringPropertyNames()) {
      final int slash = key.indexOf('/');
      if (slash > 0) {
        this.configuredNames.add(key.substring(0, slash));
      }
    }
  }

  /**
   * Returns the domains of the client.
   *
   * @return the domains
   */
  public static Domains getInstance() {

    return getInstanceInternal();
  }

  /**
   * Returns the domains of the client, with their maintenance members.
   *
   * @return the domains
   */
  public static synchronized ClientDomains getInstanceInternal() {

    if (instance == null) {
      instance = new ClientDomains();
    }
    return instance;
  }

  /**
   * Returns the named client domain.
   *
   * @param name the domain name
   * @return the domain
   * @throws DomainException if there is no such domain or it cannot be made
   */
  public static ClientDomain getClientDomain(final String name) throws DomainException {

    return (ClientDomain) getInstanceInternal().getDomain(name);
  }

  /**
   * Returns the domain of a code table, named <code>CT_</code> followed by the table name; it is
   * made on first use, as a child of the configured code-table root domain.
   *
   * @param codeTableName the code table name
   * @return the domain
   * @throws DomainException if the name is empty or the domain cannot be made
   */
  public synchronized ClientDomain createCodeTableDomain(final String codeTableName)
    throws DomainException {

    if (codeTableName == null || codeTableName.length() == 0) {
      throw new DomainException(UNKNOWN_DOMAIN, CODE_TABLE_PREFIX + codeTableName);
    }
    ClientDomain domain = this.dynamicDomains.get(codeTableName);
    if (domain == null) {
      final String rootName = this.configuration.getProperty(CODE_TABLE_DOMAIN);
      final Domain root = getDomain(rootName);
      final MutableDomain created =
        getDomainFactory().createDomain(CODE_TABLE_PREFIX + codeTableName, root);
      addOptions(created, rootName);
      final String tablePlugIns = this.configuration.getProperty(rootName + TABLE_PLUG_INS, "");
      for (final String plugInName : tablePlugIns.split(",")) {
        if (plugInName.trim().length() > 0) {
          final Properties properties = getPlugInProperties(rootName, plugInName.trim());
          properties.setProperty(CodeTableConverter.CODE_TABLE_NAME, codeTableName);
          addPlugIn(created, rootName, plugInName.trim(), properties);
        }
      }
      domain = (ClientDomain) created;
      this.dynamicDomains.put(codeTableName, domain);
    }
    return domain;
  }

  /**
   * Forgets the code-table domains made so far; later uses make them again.
   */
  public synchronized void invalidateDynamicDomains() {

    this.dynamicDomains.clear();
  }

  /**
   * Returns the named domain: a configured one, or the code-table domain a <code>CT_</code>
   * name stands for.
   *
   * @param name the domain name
   * @return the domain
   * @throws DomainException if there is no such domain or it cannot be made
   */
  public synchronized Domain getDomain(final String name) throws DomainException {

    if (name == null) {
      throw new DomainException(UNKNOWN_DOMAIN, "null");
    }
    ClientDomain domain = this.domains.get(name);
    if (domain != null) {
      return domain;
    }
    if (this.configuredNames.contains(name)) {
      final String parentName = this.configuration.getProperty(name + PARENT);
      final Domain parent = parentName == null ? null : getDomain(parentName);
      final MutableDomain created = getDomainFactory().createDomain(name, parent);
      addOptions(created, name);
      final String prefix = name + PLUG_IN;
      for (final String key : this.configuration.stringPropertyNames()) {
        if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
          final String plugInName = key.substring(prefix.length());
          addPlugIn(created, name, plugInName, getPlugInProperties(name, plugInName));
        }
      }
      domain = (ClientDomain) created;
      this.domains.put(name, domain);
      return domain;
    }
    if (name.startsWith(CODE_TABLE_PREFIX) && name.length() > CODE_TABLE_PREFIX.length()) {
      return createCodeTableDomain(name.substring(CODE_TABLE_PREFIX.length()));
    }
    throw new DomainException(UNKNOWN_DOMAIN, name);
  }

  /**
   * Gives a domain its own options plug-in if the configuration sets options for it.
   *
   * @param domain the domain
   * @param configName the domain name in the configuration
   * @throws DomainException if an option is wrong
   */
  private void addOptions(final MutableDomain domain, final String configName)
    throws DomainException {

    final String prefix = configName + OPTIONS;
    MutableDomainOptions options = null;
    for (final String key : this.configuration.stringPropertyNames()) {
      if (key.startsWith(prefix)) {
        if (options == null) {
          options = getOptionsFactory().createDomainOptions();
        }
        options.setOption(key.substring(prefix.length()), this.configuration.getProperty(key));
      }
    }
    if (options != null) {
      domain.addPlugIn(options);
    }
  }

  /**
   * Returns the configured properties of a plug-in.
   *
   * @param configName the domain name in the configuration
   * @param plugInName the plug-in name
   * @return the properties (a new object)
   */
  private Properties getPlugInProperties(final String configName, final String plugInName) {

    final String prefix = configName + PLUG_IN + plugInName + "/";
    final Properties properties = new Properties();
    for (final String key : this.configuration.stringPropertyNames()) {
      if (key.startsWith(prefix)) {
        properties.setProperty(key.substring(prefix.length()), this.configuration.getProperty(key));
      }
    }
    return properties;
  }

  /**
   * Makes a configured plug-in and adds it to a domain.
   *
   * @param domain the domain
   * @param configName the domain name in the configuration
   * @param plugInName the plug-in name
   * @param properties the plug-in properties
   * @throws DomainException if the plug-in cannot be made
   */
  private void addPlugIn(final MutableDomain domain, final String configName,
    final String plugInName, final Properties properties) throws DomainException {

    final String className = this.configuration.getProperty(configName + PLUG_IN + plugInName);
    domain.addPlugIn(newPlugIn(domain.getName(), className.trim(), plugInName, properties));
  }

  /**
   * Loads a domain plug-in through the plug-in loader.
   *
   * @param domainName the name of the domain the plug-in is for
   * @param className the plug-in class
   * @param plugInName the plug-in name
   * @param properties the plug-in properties
   * @return the plug-in
   * @throws DomainException if it cannot be loaded
   */
  private static DomainPlugIn newPlugIn(final String domainName, final String className,
    final String plugInName, final Properties properties) throws DomainException {

    try {
      return (DomainPlugIn) new DefaultPlugInLoader(domainName,
        ClientDomains.class.getClassLoader()).loadPlugIn(className, plugInName, null,
          new PlugInConfiguration(className, properties), null);
    } catch (final PlugInException e) {
      throw new DomainException(CONFIGURATION_ERROR, domainName + PLUG_IN + plugInName, e);
    }
  }

  /**
   * Returns the domain factory named by the configuration.
   *
   * @return the factory
   * @throws DomainException if it cannot be made
   */
  private DomainFactory getDomainFactory() throws DomainException {

    if (this.domainFactory == null) {
      this.domainFactory = newInstance(DOMAIN_FACTORY, DomainFactory.class);
    }
    return this.domainFactory;
  }

  /**
   * Returns the options factory named by the configuration.
   *
   * @return the factory
   * @throws DomainException if it cannot be made
   */
  private DomainOptionsFactory getOptionsFactory() throws DomainException {

    if (this.optionsFactory == null) {
      this.optionsFactory = newInstance(OPTIONS_FACTORY, DomainOptionsFactory.class);
    }
    return this.optionsFactory;
  }

  /**
   * Makes an instance of the class a configuration key names.
   *
   * @param <T> the expected type
   * @param key the key
   * @param type the expected type
   * @return the instance
   * @throws DomainException if the key is missing or the class cannot be made
   */
  private <T> T newInstance(final String key, final Class<T> type) throws DomainException {

    final String className = this.configuration.getProperty(key);
    try {
      return type.cast(Class.forName(String.valueOf(className).trim(), true,
        ClientDomains.class.getClassLoader()).getDeclaredConstructor().newInstance());
    } catch (final Exception e) {
      throw new DomainException(CONFIGURATION_ERROR, key, e);
    }
  }
}
