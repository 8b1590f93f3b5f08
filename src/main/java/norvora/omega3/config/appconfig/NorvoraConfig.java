package norvora.omega3.config.appconfig;

import java.io.InputStream;
import java.util.Properties;

import norvora.util.common.util.PropertiesStore;

/**
 * The application's settings that the client reads: the address formats and the server of static
 * content. They ship as the classpath resource
 * <code>norvora/omega3/config/appconfig/NorvoraConfig.properties</code>.
 */
public class NorvoraConfig {

  /** The settings resource. */
  private static final String SETTINGS = "norvora/omega3/config/appconfig/NorvoraConfig.properties";

  /** The one configuration, read on first use. */
  private static NorvoraConfig instance;

  /** The address configuration. */
  private final AddressConfig addressConfig;

  /** The server of static content. */
  private final StaticContentServer staticContentServer;

  /**
   * Reads the settings.
   *
   * @param settings the settings.
   */
  private NorvoraConfig(Properties settings) {
    addressConfig = new AddressConfig(settings);
    staticContentServer = new StaticContentServer(settings.getProperty("staticcontent.server.url",
      ".."));
  }

  /**
   * Gets the configuration.
   *
   * @return the configuration.
   */
  public static synchronized NorvoraConfig getInstance() {
    if (instance == null) {
      instance = new NorvoraConfig(load(SETTINGS));
    }
    return instance;
  }

  /**
   * Gets the address configuration.
   *
   * @return the address configuration.
   */
  public AddressConfig getAddressConfig() {
    return addressConfig;
  }

  /**
   * Gets the server of static content.
   *
   * @return the server of static content.
   */
  public StaticContentServer getStaticContentServer() {
    return staticContentServer;
  }

  /**
   * Reads a UTF-8 settings resource of the classpath.
   *
   * @param resource the resource name.
   * @return the settings; empty when the resource is absent.
   * @throws java.io.UncheckedIOException if the resource cannot be read.
   */
  static Properties load(String resource) {
    InputStream in = NorvoraConfig.class.getClassLoader().getResourceAsStream(resource);
    return in == null ? new Properties() : PropertiesStore.load(in, "UTF-8");
  }
}
