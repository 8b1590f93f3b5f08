package norvora.util.client.control;

import norvora.omega3.ApplicationController;
import norvora.omega3.util.CDEJResources;
import norvora.util.client.ClientException;
import norvora.util.client.Trace;
import norvora.util.client.application.ApplicationResourceCache;
import norvora.util.client.model.DomainsContext;
import norvora.util.client.model.StylesContext;
import norvora.util.client.model.parser.DefaultComponentModelParser;
import norvora.util.common.duim.generator.UIM2CMGenerator;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.PathUtils;
import norvora.util.common.pim.parser.PIM;
import norvora.util.common.resource.ApplicationResource;
import norvora.util.common.uim.loader.ByteArrayUIMResourceReader;
import norvora.util.common.uim.loader.MockResourceStoreUIMResourceReader;
import norvora.util.common.uim.validator.DocumentUIMValidator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * UIM Util functions are stored in this class.
 */
public final class DynamicUIMUtils {

  /** testData folder path. */
  public static final String UIM_BASE = "testData/DynamicUIM/uim/";

  /** UIM extension. */
  public static final String UIM_EXT = ".uim";

  /**
   * BMI resource.
   */
  private static final String BMI_RESOURCE = "bopi-model-interfaces.xml";

  /**
   * UIM2CM Generator.
   * As UIM2CM is heavy object (it caches BMI resources when init called),
   * it is used in static context.
   */
  private static volatile UIM2CMGenerator cmGenerator = null;

  /**
   * UIM document validator.
   * As UIMValidator is heavy object,
   * it is used in static context.
   */
  private static volatile DocumentUIMValidator validator = null;

  /**
   * Number of inlined list items to display in the dynamic UIM view page
   */
  private static int numInlinedListItemsToDisplay = 0;

  /**
   * To prevent instantiation of this utility class.
   */
  private DynamicUIMUtils() {
  }

  /**
   * Set the number of inlined list items to display in the dynamic UIM view.
   *
   * @param updatedNumInlinedListItemsToDisplay The new number to display
   */
  public static void setInlinedListItemsToDisplay(
    final int updatedNumInlinedListItemsToDisplay) {
    // This value is shared by all callers. It is copied into PathUtils each time getPageModel
    // runs, so a change takes effect on the next page model build.
    numInlinedListItemsToDisplay = updatedNumInlinedListItemsToDisplay;
  }

  /**
   * Returns the number of inlined list items to display in the dynamic UIM view.
   * @return number of inlined list items to display
   */
  public static int getInlinedListItemsToDisplay() {
    return numInlinedListItemsToDisplay;
  }

  /**
   * Number of inlined page items to display in the dynamic UIM view page
   */
  private static int numInlinedPageItemsToDisplay = 0;

  /**
   * Set the number of inlined page items to display in the dynamic UIM view.
   *
   * @param updatedNumInlinedPageItemsToDisplay The new number to display
   */
  public static void setInlinedPageItemsToDisplay(
    final int updatedNumInlinedPageItemsToDisplay) {
    numInlinedPageItemsToDisplay = updatedNumInlinedPageItemsToDisplay;
  }

  /**
   * Returns the number of inlined page items to display in the dynamic UIM view.
   * @return number of inlined page items to display
   */
  public static int getInlinedPageItemsToDisplay() {
    return numInlinedPageItemsToDisplay;
  }

  /**
   * Gets the page model for the given UIM file.
   *
   * @param resourceName the name of the UIM resource to load
   * @param locale the locale
   * @param domainsContext the domains contexts
   * @param stylesContext the theme context.
   * @return component model
   * @throws ClientException
   *              If the page model cannot be loaded
   * @throws DataAccessException if the resource can't be accessed
   */
  public static PIM getPageModel(final String resourceName,
    final Locale locale, final DomainsContext domainsContext,
    final StylesContext stylesContext)
    throws ClientException, DataAccessException {

    // Using mock client?
    final boolean isMockConnection = "mock"
      .equals(CDEJResources.getConfigProperty(
        "norvora.omega3.ApplicationConfiguration", "serverConnectionType"));

    // Setup the number of inlined list items to display
    PathUtils.setInlinedListItemsToDisplay(getInlinedListItemsToDisplay());
    // Setup the number of inlined page items to display
    PathUtils.setInlinedPageItemsToDisplay(getInlinedPageItemsToDisplay());

    // The mock check compares against "mock" first, so a missing serverConnectionType property
    // means a real connection. Any failure below, including validation errors, is rethrown as
    // ClientException -132000 with the original as cause.
    try {
      ApplicationResource docResource;

      // Get resource from MockResourceStore if mock connection is on
      if (isMockConnection) {
        // Example: resource "Person_home" is read from "testData/DynamicUIM/uim/Person_home.uim"
        // in the mock store.
        final String mockResourceName = UIM_BASE + resourceName + UIM_EXT;
        final ApplicationResource requiredRes =
          new ApplicationResource(mockResourceName,
          locale, true, null, null, null);
        docResource = new MockResourceStoreUIMResourceReader()
          .readResource(requiredRes, null);

      } else {
        final ApplicationResource requiredRes = new ApplicationResource(
          resourceName, locale, true, null, null, null);


        // Read resource from ApplicationResourceCache.
        final ApplicationResource nonDocResource =
          ApplicationResourceCache.getInstance().getResource(
            requiredRes.getName(), locale);
        // The cached resource holds the raw UIM content. This reader turns it into the DOM
        // Document that the validator and generator expect.
        docResource = new ByteArrayUIMResourceReader().readResource(
            nonDocResource, null);
      }

      // Validate
      if (validator == null) {
        // Created on first use and then reused for every page.
        validator = new DocumentUIMValidator();
      }
      // Validation runs before generation, so an invalid UIM document never reaches the generator.
      validator.validate((Document)docResource.getContent());

      // UIM2CM
      final Map<String, Object> params = new HashMap<String, Object>();
      params.put("component.model.parser",
        new DefaultComponentModelParser(domainsContext, stylesContext));
      params.put("is.mock.connection", isMockConnection);
      // Does nothing once the generator exists.
      initCMGenerator();

      return (PIM)cmGenerator.readResource(docResource, params).getContent();

    } catch (final Exception e){
      throw new ClientException(-132000,
        DynamicUIMUtils.class.getName(), e);
    }
  }

  /**
   * Initialize the UIM2CMGenerator with BMI resource.
   * @throws DataAccessException if the BMI resource can't be accessed
   * @throws ClientException if the generator cannot be initialized
   */
  public static void initCMGenerator()
    throws DataAccessException, ClientException {
    // The generator is assigned only after init succeeds, so a failed init leaves the field null
    // and the next call tries again.
    if (cmGenerator == null) {
      // Get BMI
      final UIM2CMGenerator generator = new UIM2CMGenerator();
      // Example: projectPackage "my.project" gives "my/project/bopi-model-interfaces.xml".
      final String projectPackage = ApplicationController.getConfigParameter(
        "projectPackage").replace('.', '/');
      final String bmiResourcePath = new StringBuilder()
        .append(projectPackage).append("/").append(BMI_RESOURCE).toString();
      Trace.debug("norvora.util.client.control.DynamicUIMUtils.init",
        new String[] {bmiResourcePath});
      generator.init(bmiResourcePath);
      cmGenerator = generator;
    }
  }

  /**
   * Reset the UIM2CMGenerator.
   */
  public static void resetCMGenerator() {
    // The next initCMGenerator call builds a new generator and reloads the BMI resource.
    cmGenerator = null;
  }
}
