package norvora.util.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.view.internal.DefaultRendererContext;
import norvora.util.common.path.DefaultPath;

import org.junit.Test;

/**
 * Copies of components, as the renderers make them.
 */
public class ComponentBuilderFactoryTest {

  /**
   * The data-test-ID copy keeps the field's kind and binding; the original's parameters become
   * its defaults.
   */
  @Test
  public void dataTestIDCopyKeepsOriginalParametersAsDefaults() {

    final FieldBuilder builder = ComponentBuilderFactory.createFieldBuilder();
    builder.setSourcePath("/a/b");
    builder.setParameter("LABEL", "Name");
    builder.setParameter("LABEL_PROP", "name");
    final Field field = builder.getComponent();

    final Field copy = (Field) RendererUtils.addDataTestIDPrefixAndLabelParam(field, "formitem");

    assertEquals(new DefaultPath("/a/b"), copy.getBinding().getSourcePath());
    assertEquals("formitem", copy.getParameters().get("DATA_TEST_ID_PREFIX"));
    assertEquals("name", copy.getParameters().get("DATA_TEST_ID_LABEL_PROP"));
    assertNull(copy.getParameters().get("LABEL"));
    assertEquals("Name", copy.getParameters().getWithDefault("LABEL"));
    assertNull(field.getParameters().get("DATA_TEST_ID_PREFIX"));

    final Component plain = ComponentBuilderFactory.createComponentBuilder().getComponent();
    assertEquals("no_label", RendererUtils.addDataTestIDPrefixAndLabelParam(plain, "x")
      .getParameters().get("DATA_TEST_ID_LABEL_PROP"));
  }

  /**
   * An indexed copy of a container indexes the source and target paths of its fields and leaves
   * the original alone.
   */
  @Test
  public void copyAndApplyIndexIndexesChildFields() {

    final FieldBuilder fieldBuilder = ComponentBuilderFactory.createFieldBuilder();
    fieldBuilder.setSourcePath("/list/name");
    fieldBuilder.setTargetPath("/list/target");
    fieldBuilder.setOptionsPath("/options");
    final ContainerBuilder containerBuilder = ComponentBuilderFactory.createContainerBuilder();
    containerBuilder.setName("row");
    containerBuilder.add(fieldBuilder.getComponent());
    final Container container = containerBuilder.getComponent();

    final Container copy = new DefaultRendererContext(null, null, null, null, null, null)
      .copyAndApplyIndex(container, Integer.valueOf(3));

    assertEquals("row", copy.getName());
    final Iterator<Component> children = copy.iterator();
    final Field field = (Field) children.next();
    assertTrue(!children.hasNext());
    assertEquals(new DefaultPath("/list/name").applyIndex(0, 3, true),
      field.getBinding().getSourcePath());
    assertEquals(new DefaultPath("/list/target").applyIndex(0, 3, true),
      field.getBinding().getTargetPath());
    assertEquals(new DefaultPath("/options"), field.getBinding().getOptionsPath());
    assertEquals(new DefaultPath("/list/name"),
      ((Field) container.iterator().next()).getBinding().getSourcePath());
  }
}
