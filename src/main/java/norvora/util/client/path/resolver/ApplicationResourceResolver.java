package norvora.util.client.path.resolver;

import norvora.util.common.JDEException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.path.Step;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.util.ContentType;
import norvora.util.common.util.DateUtils;

import java.util.Date;

/**
 * This class implements the resolvers for paths to {@code
 * ApplicationResource} objects. The path for this resolver may have one or two
 * parts, where the first part is the name of the resource, and the
 * optional second part is a specifier as follows: </p><dl>
 * <dt>content-type</dt><dd>The content type for the resource as returned by
 * {@link ApplicationResource#getContentType()}</dd>
 * <dt>content-disposition</dt><dd>The content disposition for the resource</dd>
 * <dt>modification-date</dt><dd>The date formatted according to RFC2822 when the resource
 * was last modified as returned by {@link ApplicationResource#getLastModified()},
 * or null if the last modified date is unknown</dd>
 * <dt>internal</dt><dd>The value of
 * {@link ApplicationResource#isInternal() internal boolean} for the
 * resource</dd></dl>
 * <p>The raw resolver also provides access to the content stream or reader of
 * the resource, either when no second path part is specified or through the
 * {@code text} and {@code binary} specifiers.</p>
 */

public class ApplicationResourceResolver extends AbstractClientResolver {

  private static final String CONTENT_TYPE = "content-type";

  private static final String CONTENT_DISPOSITION = "content-disposition";

  private static final String AS_TEXT = "text";

  private static final String AS_BINARY = "binary";

  private static final String INTERNAL = "internal";

  private static final String MODIFICATION_DATE = "modification-date";

  /**
   * Get the minimum valid path size.
   */
  @Override
  public int getMinimumPathSize() {

    return 1;
  }

  /**
   * Handle the path specified by returning the String value of such path.
   * The path format is the following:</br>
   * <ul>
   * <li>First path step is the resource name (not empty selection).</li>
   * <li>Second step selector is one of the following:</li><br/>
   * <li>content-type : The content type for the resource as returned by
   * {@link ApplicationResource#getContentType()
   * getContentType()}</li><br/>
   * <li>content-disposition : The content disposition for the
   * resource.</li><br/>
   * <li>modification-date : The date formatted according to RFC2822 when the
   * resource was last modified, or null if it is unknown.</li><br/>
   * <li>internal : The value of {@link
   * ApplicationResource#isInternal() isInternal()} for the
   * resource.</li>
   * </ul>
   *
   * @see norvora.util.common.path.AbstractPathResolverPlugIn#get(norvora.util.common.path.Path)
   */
  @Override
  public String get(Path path) throws DataAccessException {

    checkNullPath(path);

    String result = null;

    // get accepts only two steps with no predicates. Single-step paths and the text and binary
    // selectors are handled by getRaw only, and fail here.
    if ((path.size() == 2) && (path.getStep(0).size() == 0)
        && (path.getStep(1).size() == 0)) {

      ApplicationResource resource = getResource(path);
      String command = path.getStep(1).getSelector();

      if (INTERNAL.equals(command)) {
        result = String.valueOf(resource.isInternal());
      } else if (MODIFICATION_DATE.equals(command)) {
        long time = resource.getLastModified();

        // -1 means the modification time is unknown. The result then stays null and is returned as
        // null, not treated as a failure.
        if (time != -1) {
          result = DateUtils.formatDateTimeRFC2822(new Date(time));
        }
      } else if (CONTENT_TYPE.equals(command)) {
        result = resource.getContentType() == null ? null : resource.getContentType().toString();
      } else if (CONTENT_DISPOSITION.equals(command)) {
        result = resource.getContentDisposition() == null ? null
            : resource.getContentDisposition().toString();
      } else {
        fail(path);
      }
    } else {
      fail(path);
    }

    return result;
  }

  /**
   * Handle the path specified by returning the requested raw object to be
   * associated to the path. The path format is the following:</br>
   * <ul>
   * <li>First path step is the resource name (not empty selection).</li>
   * <li>Second path step is optional. If no such second step is specified
   * the content type of the resource is used: if it is text, a content reader
   * for the resource is returned, otherwise a content input stream.</li>
   * <li>A second step of <code>text</code> returns a content reader; an
   * optional predicate on that step is passed to the reader lookup. A second
   * step of <code>binary</code> returns a content input stream.</li>
   * <li>Instead of selecting the resource content it is also possible to
   * retrieve some meta-data about the resource. Valid selectors and the
   * corresponding output types on this second step are as follows:<p>
   * <strong>content-type</strong>: The content type for the resource as
   * returned by
   * {@link ApplicationResource#getContentType() getContentType()} or
   * <code>null</code> if no content type could be identified.</p><p>
   * <strong>content-disposition</strong>: The content disposition for the
   * resource.</p><p>
   * <strong>modification-date</strong>: The date in ms when the resource was last
   * modified as returned by
   * {@link ApplicationResource#getLastModified() getLastModified()}.</p><p>
   * <strong>internal</strong>: The value of
   * {@link ApplicationResource#isInternal() isInternal()} for the
   * resource.</p><p>
   *
   * @see norvora.util.common.path.AbstractPathResolverPlugIn#getRaw(norvora.util.common.path.Path)
   */
  @Override
  public Object getRaw(Path path) throws DataAccessException {

    checkNullPath(path);

    // The resource is looked up before the second step is checked, so an unknown resource is
    // reported even when the selector is also invalid.
    ApplicationResource resource = getResource(path);
    ContentType contentType = resource.getContentType();
    Object result = null;
    // Marks the only results allowed to be null; any other null result fails below.
    boolean typeOrDisposition = false;
    try {
      if (path.size() == 1) {
        // we return the resource as content stream or reader
        if (contentType != null && AS_TEXT.equals(contentType.getPrimaryType())) {
          result = resource.getContentReader();
        } else {
          result = resource.getContentStream();
        }
      } else if (path.size() == 2) {
        Step step2 = path.getStep(1);
        String action = step2.getSelector();
        int step2Size = step2.size();
        // Content type and disposition may legitimately be null, so they are
        // flagged to skip the null result check below.
        if (MODIFICATION_DATE.equals(action) && step2Size == 0) {
          // Unlike get, this returns the raw milliseconds, including -1 when the time is unknown.
          result = Long.valueOf(resource.getLastModified());
        } else if (INTERNAL.equals(action) && step2Size == 0) {
          result = resource.isInternal() ? Boolean.TRUE : Boolean.FALSE;
        } else if (CONTENT_TYPE.equals(action) && step2Size == 0) {
          typeOrDisposition = true;
          result = contentType;
        } else if (CONTENT_DISPOSITION.equals(action) && step2Size == 0) {
          typeOrDisposition = true;
          result = resource.getContentDisposition();
        } else if (AS_TEXT.equals(action)) {
          if (step2Size == 0) {
            result = resource.getContentReader();
          } else if (step2Size == 1) {
            // The optional predicate is passed to the reader as text. Two or more predicates leave
            // result null, so the path fails.
            result = resource
              .getContentReader(String.valueOf(step2.getPredicate(0)));
          }
        } else if (AS_BINARY.equals(action) && step2Size == 0) {
          result = resource.getContentStream();
        }
      }
    } catch (DataAccessException e) {
      // Rethrows under this resolver's name and path, with the original exception kept as the
      // cause.
      fail(path, e);
    }
    // Unknown selectors, selectors with predicates, and paths of three or more steps all leave
    // result null and end here.
    if (!typeOrDisposition && result == null) {
      fail(path);
    }
    return result;
  }

  /**
   * Application resource counts are always counted equal 1.
   *
   * @see norvora.util.common.path.AbstractPathResolverPlugIn#count(norvora.util.common.path.Path)
   */
  @Override
  public int count(Path path) throws DataAccessException {

    checkNullPath(path);

    // Always 1, even when the named resource does not exist, because no lookup is made.
    return 1;
  }

  /**
   * Get the resource contained by this path.
   *
   * @param path
   *          contains the name of the resource in the first step to get
   * @return the specified resource
   * @throws DataAccessException
   *           if an error occurs while retrieving the resource.
   */
  private ApplicationResource getResource(Path path)
    throws DataAccessException {

    ApplicationResource resource;

    // The resource name step must carry no predicates.
    if (path.size() < 1 || path.getStep(0).size() != 0) {
      fail(path);
    }

    try {
      resource = getApplicationResource(path.getStep(0).getSelector(),
        getLocale());
    } catch (JDEException e) {
      throw new DataAccessException(-121616, e,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    // getApplicationResource also returns null when no ApplicationResourceContext is attached,
    // which is reported here the same way as a missing resource.
    if (resource == null) {
      throw new DataAccessException(-121616,
        new String[] { getClass().getName(), String.valueOf(path) });
    }

    return resource;
  }
}
