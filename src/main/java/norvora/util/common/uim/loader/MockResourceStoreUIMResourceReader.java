package norvora.util.common.uim.loader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.resource.ApplicationResource;

/**
 * Reads a UIM page from the mock resource store, used when the client runs
 * with no server connection: the store is the class path, and a resource's
 * name is its class-path resource name (for example
 * <code>testData/DynamicUIM/uim/Person_home.uim</code>).
 */
public class MockResourceStoreUIMResourceReader {

  /**
   * Constructs a reader.
   */
  public MockResourceStoreUIMResourceReader() {
  }

  /**
   * Reads the UIM page that a resource names.
   *
   * @param resource the resource, of which only the name and locale are used.
   * @param parameters reader parameters (none are used).
   * @return a resource holding the page as a DOM document, or its bytes if
   *         they are not a UIM document.
   * @throws DataAccessException if the store has no such resource or it
   *           cannot be read.
   */
  public ApplicationResource readResource(ApplicationResource resource,
    Map<String, Object> parameters) throws DataAccessException {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) {
      loader = getClass().getClassLoader();
    }
    final byte[] content;
    try (InputStream in = loader.getResourceAsStream(resource.getName())) {
      if (in == null) {
        throw new DataAccessException(-132000, getClass().getName(),
          resource.getName());
      }
      content = in.readAllBytes();
    } catch (IOException e) {
      throw new DataAccessException(-132000, e, getClass().getName(),
        resource.getName());
    }
    return new ByteArrayUIMResourceReader().readResource(
      new ApplicationResource(resource.getName(), resource.getLocale(), true,
        content, null, null), parameters);
  }
}
