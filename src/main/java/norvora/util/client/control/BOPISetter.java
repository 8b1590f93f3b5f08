package norvora.util.client.control;

import norvora.util.client.model.BOPISetterContext;
import norvora.util.client.model.DataAccessorContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

/**
 * This class will call the setters of the BOPIs.
 * 
 */
public final class BOPISetter {

  // ___________________________________________________________________________
  /**
   * Disable default constructor.
   */
  private BOPISetter() {

  }

  // ___________________________________________________________________________
  /**
   * Call all the setter operations of the BOPIs.
   * 
   * @param context
   * @param dataAccessorContext
   * @throws DataAccessException
   */
  public static void setProperties(BOPISetterContext context,
      DataAccessorContext dataAccessorContext) throws DataAccessException {
    for (Path targetPath : context.getTargetPaths()) {
      dataAccessorContext.getDataAccessor().set(targetPath,
          context.getValue(targetPath));
    }

  }

}
