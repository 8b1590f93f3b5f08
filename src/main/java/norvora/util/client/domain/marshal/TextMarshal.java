package norvora.util.client.domain.marshal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import norvora.util.client.model.FormItem;
import norvora.util.common.path.Path;

/**
 * Marshal of values that have no parts, such as text, numbers and codes: the data is the value
 * itself, reached by the empty path only, and a property is assembled from one form item.
 */
public class TextMarshal extends AbstractDomainMarshal {

  /** Message: the path names no part of the value. */
  private static final int NO_PART = -121612;

  /** Message: several form items for one value. */
  private static final int TOO_MANY_ITEMS = -121614;

  /**
   * {@inheritDoc}
   */
  public String assemble(final Map<Path, FormItem> data) throws MarshalException {

    if (data.size() > 1) {
      throw new MarshalException(TOO_MANY_ITEMS, getClass().getName(),
        String.valueOf(data.keySet()));
    }
    return data.isEmpty() ? null : data.values().iterator().next().getValue();
  }

  /**
   * {@inheritDoc}
   */
  public String get(final Object data, final Path path) throws MarshalException {

    checkPath(path);
    return data == null ? null : data.toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<String> getList(final Object data, final Path path) throws MarshalException {

    checkPath(path);
    final List<String> list = new ArrayList<String>();
    if (data != null) {
      list.add(data.toString());
    }
    return Collections.unmodifiableList(list);
  }

  /**
   * Checks that a path names the value itself.
   *
   * @param path the path
   * @throws MarshalException if it names a part
   */
  private void checkPath(final Path path) throws MarshalException {

    if (path != null && path.size() > 0) {
      throw new MarshalException(NO_PART, getClass().getName(), String.valueOf(path));
    }
  }
}
