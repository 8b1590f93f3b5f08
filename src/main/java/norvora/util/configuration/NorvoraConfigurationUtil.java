package norvora.util.configuration;

import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Properties;

import norvora.util.common.util.PropertiesStore;

/**
 * Gives the client's configuration, read once from the classpath resource
 * {@value #RESOURCE}.
 */
public final class NorvoraConfigurationUtil {

  /**
   * The classpath resource that holds the configuration (UTF-8).
   */
  static final String RESOURCE =
    "norvora/util/configuration/NorvoraConfiguration.properties";

  /**
   * The configuration, or <code>null</code> if the resource is absent.
   */
  private static final NorvoraConfiguration CONFIGURATION = load();

  /**
   * No instances.
   */
  private NorvoraConfigurationUtil() {
  }

  /**
   * Returns the configuration.
   *
   * @return The configuration, or <code>null</code> if there is none.
   */
  public static NorvoraConfiguration getConfiguration() {
    return CONFIGURATION;
  }

  /**
   * Reads the configuration resource.
   *
   * @return The configuration, or <code>null</code> if the resource is
   *         absent.
   * @throws UncheckedIOException
   *           if the resource cannot be read.
   */
  private static NorvoraConfiguration load() {
    final InputStream in = NorvoraConfigurationUtil.class.getClassLoader()
      .getResourceAsStream(RESOURCE);
    if (in == null) {
      return null;
    }
    final Properties properties =
      PropertiesStore.load(in, StandardCharsets.UTF_8.name());
    return new NorvoraConfiguration() {

      @Override
      public String getString(final String key) {
        return properties.getProperty(key);
      }

      @Override
      public int getInt(final String key) {
        return Integer.parseInt(
          Objects.requireNonNull(getString(key), key).trim());
      }
    };
  }
}
