package norvora.security.sanitize;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import norvora.util.client.ClientException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.util.StringUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

/**
 * Takes active content out of HTML text: every tag, attribute and URL
 * protocol that an allowlist does not allow is removed (the text inside a
 * removed tag stays, except that of scripts and the like).
 * <p>
 * The allowlist is a properties resource (in its charset, UTF-8 if none):
 * <pre>
 * # the tags allowed
 * tags=p,br,b,i,a
 * # the attributes allowed on a tag, which allows the tag too
 * attributes.a=href,title
 * # the attributes allowed on every allowed tag (the ':' escaped, as in any properties key)
 * attributes.\:all=class
 * # the protocols allowed in a URL attribute; other URLs are removed
 * protocols.a.href=http,https,mailto
 * </pre>
 * With no allowlist resource, nothing is allowed and only text remains.
 */
public class SecureSanitize {

  /**
   * Key of the allowed tags.
   */
  private static final String TAGS = "tags";

  /**
   * Key prefix of the allowed attributes of a tag.
   */
  private static final String ATTRIBUTES = "attributes.";

  /**
   * Key prefix of the allowed protocols of a tag's attribute.
   */
  private static final String PROTOCOLS = "protocols.";

  /**
   * Constructs a sanitizer.
   */
  public SecureSanitize() {
  }

  /**
   * Filters HTML text through an allowlist.
   *
   * @param allowlist the allowlist resource, or null for none.
   * @param text the HTML text.
   * @return the text with what the allowlist does not allow taken out.
   * @throws ClientException if the allowlist cannot be read.
   */
  public String filterActiveContent(ApplicationResource allowlist, String text)
    throws ClientException {
    final Safelist safelist = toSafelist(allowlist);
    return Jsoup.clean(text, "", safelist,
      new Document.OutputSettings().prettyPrint(false));
  }

  /**
   * Builds the safelist that an allowlist resource describes.
   *
   * @param allowlist the allowlist resource, or null.
   * @return the safelist.
   * @throws ClientException if the resource cannot be read.
   */
  private Safelist toSafelist(ApplicationResource allowlist)
    throws ClientException {
    if (allowlist == null) {
      return Safelist.none();
    }
    final Properties properties = new Properties();
    try (Reader reader = allowlist.getContentReader()) {
      properties.load(reader);
    } catch (IOException | DataAccessException e) {
      throw new ClientException(-135101, new String[] {allowlist.getName()}, e);
    }
    final Safelist safelist = new Safelist();
    safelist.addTags(StringUtils.split(properties.getProperty(TAGS)));
    for (String key : properties.stringPropertyNames()) {
      final String[] values = StringUtils.split(properties.getProperty(key));
      if (values.length == 0) {
        continue;
      }
      if (key.startsWith(ATTRIBUTES)) {
        safelist.addAttributes(key.substring(ATTRIBUTES.length()), values);
      } else if (key.startsWith(PROTOCOLS)) {
        final String tagAttribute = key.substring(PROTOCOLS.length());
        final int dot = tagAttribute.indexOf('.');
        if (dot > 0) {
          safelist.addProtocols(tagAttribute.substring(0, dot),
            tagAttribute.substring(dot + 1), values);
        }
      }
    }
    return safelist;
  }
}
