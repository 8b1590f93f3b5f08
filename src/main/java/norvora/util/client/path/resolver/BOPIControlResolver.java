package norvora.util.client.path.resolver;

import norvora.omega3.texthelper.TextHelper;
import norvora.util.client.ClientException;
import norvora.util.client.bopi.BOPI;
import norvora.util.client.bopi.PropertyInfo;
import norvora.util.client.model.AttributeScope;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.common.JDEException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

/**
 * A <CODE>PlugIn</CODE> implementation for invoking the BOPI declare and call
 * functions.
 */
public class BOPIControlResolver extends AbstractClientResolver {

  private static final String ACTION_PROP = "action";

  private static final String DECLARE_ACTION = "declare";

  private static final String CALL_ACTION = "call";

  private static final String GET_INFO_ACTION = "get-info";

  /**
   * This method returns the required minimum path size.
   *
   * <ul>
   * <li>Two for <CODE>get-info</CODE></li>
   * <li>Four for <CODE>declare</CODE></li>
   * <li>One for <CODE>call</CODE></li>
   * </ul>
   */
  @Override
  public int getMinimumPathSize() {

    // The minimum size depends on the configured action. The fallback of 0 applies only to actions
    // that acceptConfiguration rejects.
    String action = getProperty(ACTION_PROP);

    if (CALL_ACTION.equals(action)) {

      // 1: <instance-name>
      return 1;
    } else if (DECLARE_ACTION.equals(action)) {

      // 4: <instance-name>/<application-package>/<page>/<operation>
      return 4;
    } else if (GET_INFO_ACTION.equals(action)) {

      // 2: <instance-name>/<property-name>
      return 2;
    }

    return 0;
  }

  /**
   * This method calls the correct behaviour depending on the specified
   * action.
   */
  @Override
  public void execute(Path path) throws DataAccessException {

    String action = getProperty(ACTION_PROP);

    if (CALL_ACTION.equals(action)) {
      executeCall(path);
    } else if (DECLARE_ACTION.equals(action)) {
      executeDeclare(path);
    } else {
      // get-info has no execute behaviour of its own here, so it goes to the parent
      // implementation.
      super.execute(path);
    }
  }

  /**
   * This method clears the marshal cache and declares the instance.
   */
  private void executeDeclare(Path path) throws DataAccessException {

    String instanceName = path.getStep(0).getSelector();

    // Clear any cached marshal results for the instance being declared.
    BOPIResolver.MarshalCache.clear(instanceName, this);

    try {

      // Steps 1 to 3 are read without checks, relying on the four-step minimum for declare.
      declareBOPI(instanceName, path.getStep(1).getSelector(), // application-package
        path.getStep(2).getSelector(), // page
        path.getStep(3).getSelector()); // operation
    } catch (ClientException e) {
      throw new DataAccessException(-121618,
        e, new String[] { getClass().getName(), String.valueOf(path) });
    }
  }

  /**
   * This method clears the marshal cache for the instance and calls the server
   * operation on the declared BOPI.
   */
  private void executeCall(Path path) throws DataAccessException {

    String instanceName = path.getStep(0).getSelector();

    // Clear any cached marshal results for the instance being called.
    BOPIResolver.MarshalCache.clear(instanceName, this);

    try {
      callBOPI(instanceName);
    } catch (JDEException e) {
      throw new DataAccessException(-121618,
        e, new String[] { getClass().getName(), String.valueOf(path) });
    }
  }

  /**
   * This method is not implemented for <CODE>BOPIControlResolver</CODE>.
   *
   * @throws norvora.util.common.path.DataAccessException
   *           Always thrown
   */
  @Override
  public String get(Path path) throws DataAccessException {

    throw new DataAccessException(-121613,
      new String[] { getClass().getName(), String.valueOf(path) });
  }

  /**
   * This method returns the property information of the BOPI property for the
   * <CODE>get-info</CODE> action.
   *
   * @param path
   *          the specified <CODE>Path</CODE>
   */
  @Override
  public Object getRaw(Path path) throws DataAccessException {

    String action = getProperty(ACTION_PROP);
    // Raw values exist only for get-info; every other action throws with the same code that get
    // uses.
    if (GET_INFO_ACTION.equals(action)) {
      try {
        return getBOPIPropertyInfo(path.getStep(0).getSelector(),
          path.getStep(1).getSelector());
      } catch (ClientException e) {
        throw new DataAccessException(-121616, e,
          new String[] { getClass().getName(), String.valueOf(path) });
      }
    }

    throw new DataAccessException(-121613,
      new String[] { getClass().getName(), String.valueOf(path) });
  }

  /**
   * This method makes sure the correct <CODE>action</CODE> property is used.
   *
   * @throws ClientPlugInException
   *           if not
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {

    String action = getProperty(ACTION_PROP);

    if (!CALL_ACTION.equals(action) && !DECLARE_ACTION.equals(action)
        && !GET_INFO_ACTION.equals(action)) {
      // A missing action property is null, matches none of the three, and is rejected as well.
      throw new ClientPlugInException(-121526,
        getClass().getName(), "action");
    }

    return super.acceptConfiguration();
  }

  /**
   * Creates the BOPI for the server operation and stores it in request scope,
   * unless an attribute of that name is already present.
   */
  private void declareBOPI(String instanceName, String applicationPackage,
    String page, String operation) throws ClientException {

    // Any attribute already stored under the name, of any type, is left as it is. A second declare
    // in the same request therefore creates nothing, although the marshal cache has already been
    // cleared.
    Object bopiRequestScope = getScopedAttribute(instanceName,
      AttributeScope.REQUEST_SCOPE);

    if (bopiRequestScope == null) {
      // For example, package "app", page "Home" and operation "read" give
      // "app.interfaces.HomePkg.Home_read_TH".
      String bopiClassName = applicationPackage + ".interfaces." + page + "Pkg."
          + page + "_" + operation + "_TH";

      try {

        // The class needs a no-argument constructor and must be a TextHelper. A missing class or a
        // failed cast is wrapped below with the class name.
        BOPI bopi = (TextHelper) Class.forName(bopiClassName).newInstance();
        bopi.setInstanceName(instanceName);
        bopi.setUserPreferences(getUserPreferences());
        setScopedAttribute(instanceName, bopi, AttributeScope.REQUEST_SCOPE);
      } catch (Exception e) {
        throw new ClientException(-110005,
          new String[] { getClass().getName(), bopiClassName }, e);
      }
    }
  }

  /**
   * This method calls an initialized BOPI.
   */
  private void callBOPI(String instanceName) throws JDEException {

    Object bopiRequestScope = getScopedAttribute(instanceName,
      AttributeScope.REQUEST_SCOPE);

    // instanceof is false for null, so an undeclared instance and a non-BOPI attribute both raise
    // the same exception.
    if (!(bopiRequestScope instanceof BOPI)) {
      throw new ClientException(-110001,
        new String[] { getClass().getName(), instanceName });
    }

    ((BOPI) bopiRequestScope).callServer();
  }

  /**
   * Gets the property information of the named property of a declared BOPI.
   */
  private PropertyInfo getBOPIPropertyInfo(String instanceName,
    String property) throws ClientException {

    Object bopiRequestScope = getScopedAttribute(instanceName,
      AttributeScope.REQUEST_SCOPE);

    if (!(bopiRequestScope instanceof BOPI)) {
      throw new ClientException(-110001,
        new String[] { getClass().getName(), instanceName });
    }
    // The property name is first mapped to its index on the declared BOPI, then that index is used
    // to fetch the info.
    return ((BOPI) bopiRequestScope).getPropertyInfo(((BOPI) bopiRequestScope).getPropertyIndex(property));
  }
}
