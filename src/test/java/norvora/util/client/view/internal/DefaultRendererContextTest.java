package norvora.util.client.view.internal;

import static org.junit.Assert.assertEquals;

import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;

import org.junit.Test;

/**
 * The data-test ids that a page's renderer context gives its components in test mode.
 */
public class DefaultRendererContextTest {

  /** A view component labelled by a property, with the data-test parameters a renderer adds. */
  private static Component labelled(String labelProperty) {
    ComponentBuilder<Component> builder = ComponentBuilderFactory.createComponentBuilder();
    builder.setParameter(RendererUtils.LABEL_PROP, labelProperty);
    return RendererUtils.addDataTestIDPrefixAndLabelParam(builder.getComponent(),
      RendererUtils.VIEW_COMPONENT_DEFAULT_PREFIX);
  }

  @Test
  public void aRepeatedLabelIsNumberedAndANewLabelStartsAgain() {
    DefaultRendererContext context =
      new DefaultRendererContext(null, null, null, null, null, null);
    assertEquals("uicomponent_Name", context.getDataTestID(labelled("Name")));
    assertEquals("uicomponent-1_Name", context.getDataTestID(labelled("Name")));
    assertEquals("uicomponent_Age", context.getDataTestID(labelled("Age")));
    assertEquals("uicomponent_Name", context.getDataTestID(labelled("Name")));
  }
}
