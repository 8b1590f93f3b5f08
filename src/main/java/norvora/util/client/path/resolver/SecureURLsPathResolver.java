package norvora.util.client.path.resolver;

import norvora.util.client.ClientException;
import norvora.util.common.JDEException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.wink.json4j.JSONException;
import org.xml.sax.SAXException;

/**
 * Resolves "/hashing" and "/username" by loading a server-side text helper class by name and
 * calling it through reflection. Every checked failure reaches the caller as a DataAccessException
 * with code -121615 and the path as its only argument.
 */
public class SecureURLsPathResolver implements ApplicationPathResolver {


  /**
   * The name of text helper to return the hashing details
   */
  private final static String kTextHelperMethodToReturnHashingDetails =
   "norvora.util.interfaces.SecureURLsPkg.SecureURLs_retrieveHashingDetails_TH";

  /**
   * The name of text helper to return the username details
   */
  private final static String kTextHelperMethodToReturnUsernameDetails =
    "norvora.util.interfaces.SecureURLsPkg.SecureURLs_retrieveLoggedInUserUsername_TH";

  /**
   * Specifies the minimum number of steps this resolver must have in a path.
   * Additional steps may be ignored.
   *
   * @return the minimum number of steps required by this resolver
   */
  public int getMinimumPathSize() {

    // getRaw compares the whole path string, so a path with extra steps matches neither case and
    // resolves to null.
    return 1;
  }

  /**
   * Resolves the specified path to a value and returns the value as raw data.
   *
   * @param path Dot-delimited path of the value to resolve. This is the path
   * of this resolver's value only. For example, if this resolver's section's
   * full path is "vnd.example.myapp.system.user.firstname", then the path
   * provided should be only named-section elements. In this case, it should
   * be just "firstname".
   *
   * @return for "/hashing", the properties associated with the user's
   * credentials to use for hashing the secure URL parameters; for
   * "/username", the logged in user's username; otherwise null.
   *
   * @throws DataAccessException if retrieving the data fails
   */
  public final Object getRaw(Path path) throws DataAccessException {

    Object object = null;
    try {
      // This is an exact, case-sensitive match on the full path string. Any other path returns
      // null rather than failing.
      if (path.toString().equals("/hashing")) {

	object = getSecureURLsHashingInfo(path);
      } else if (path.toString().equals("/username")) {
	object = getSecureURLsUsernameInfo(path);
      }
      return object;

      // Catch if an internal exception occurs
    } catch (final ClientException e) {
      // Every catch below wraps the cause the same way (code -121615, path as argument), so
      // callers get one error whatever went wrong.
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });

    } catch (final JDEException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });

    } catch (final JSONException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final ParserConfigurationException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final SAXException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final IOException e) {
        throw new DataAccessException
   (-121615, e,
     new String[] {
  	      path.toString()
         });
     } catch (final ParseException e) {
         throw new DataAccessException
    (-121615, e,
      new String[] {
   	      path.toString()
          });
      } catch (final XPathExpressionException e) {
          throw new DataAccessException
     (-121615, e,
       new String[] {
    	      path.toString()
           });
      }

  }


    /**
     * Gets the user's credential information. This will retrieve the algorithm,
     * salt and iteration count that should be used to hash the secure URL
     * parameters.
     *
     * @param path The path that this resolver is resolving.
     *
     * @return Map containing the user's credential information.
     *
     * @throws JDEException if the transaction fails
     * @throws JSONException if json serialisation fails
     * @throws ParserConfigurationException if error configuring parser
     * @throws SAXException if xml exception
     * @throws IOException if io exception
     * @throws ParseException if json parsing fails
     * @throws XPathExpressionException if error determining xpath location
     */
  private Map<String, String>
    getSecureURLsHashingInfo(final Path path)
      throws JDEException,
      JSONException,
      ParserConfigurationException,
      SAXException,
      IOException,
      ParseException,
      XPathExpressionException {

    // No input parameters are needed for the call
    Map<String, String> inputParametersMap = new HashMap<String, String>();

    // Set up the return parameters from the call
    final Map<String, String> hashingDetailsResponseMap =
      new HashMap<String, String>();
    // The keys choose which helper properties are read back after the call. The empty values are
    // placeholders that invokeFacadeMethod overwrites in this same map.
    hashingDetailsResponseMap.put("result$messageDigestAlgorithm", "");
    hashingDetailsResponseMap.put("result$messageDigestSalt", "");
    hashingDetailsResponseMap.put("result$messageDigestIterationCount", "");

    // Call out to the facade method and get the hashing details
    Map<String, String> returnedHashingDetailsMap = invokeFacadeMethod
      (kTextHelperMethodToReturnHashingDetails,
        inputParametersMap,
        hashingDetailsResponseMap, path);

    // Format the data to be returned
    final Map<String, String> output = new HashMap<String, String>();
    // Every key set above has the form wrapper$field with a single '$', so index 1 always exists.
    // For example, "result$messageDigestSalt" becomes "messageDigestSalt".
    for (final Map.Entry<String, String> entry : returnedHashingDetailsMap
      .entrySet()) {

      // Split the field name on '$' to obtain the field name on its own.
      // The field name will be of the form resultWrapperName$fieldName.
      String[] stringArray = entry.getKey().split("\\$");

      // Get rid of the wrapper name and use the actual field name instead
      String propertyName = stringArray[1];
      // The result holds messageDigestAlgorithm, messageDigestSalt and
      // messageDigestIterationCount, all as strings.
      output.put(propertyName, entry.getValue());
    }

    return output;

  }

  /**
   * Gets the user's username information.
   *
   * @param path The path that this resolver is resolving.
   *
   * @return String containing the user's username.
   *
   * @throws JDEException if the transaction fails
   * @throws JSONException if json serialisation fails
   * @throws ParserConfigurationException if error configuring parser
   * @throws SAXException if xml exception
   * @throws IOException if io exception
   * @throws ParseException if json parsing fails
   * @throws XPathExpressionException if error determining xpath location
   */
  private String getSecureURLsUsernameInfo(final Path path)
    throws JDEException,
    JSONException,
    ParserConfigurationException,
    SAXException,
    IOException,
    ParseException,
    XPathExpressionException {

    // No input parameters are needed for the call
    Map<String, String> inputParametersMap = new HashMap<String, String>();

    // Set up the return parameters from the call
    final Map<String, String> usernameDetailsResponseMap =
      new HashMap<String, String>();
    // This is the only property read back, so the returned map has exactly one entry.
    usernameDetailsResponseMap.put("result$username", "");

    // Call out to the facade method and get the username details
    Map<String, String> returnedUsernameDetailsMap = invokeFacadeMethod
      (kTextHelperMethodToReturnUsernameDetails,
        inputParametersMap,
        usernameDetailsResponseMap, path);

    // Format the data to be returned
    String output = "";
    // With a single entry, the result is that entry's value. An empty username leaves the result
    // as "".
    for (final Map.Entry<String, String> entry : returnedUsernameDetailsMap
      .entrySet()) {

      // We only want the actual value rather than the key of the pair
      if (!entry.getValue().isEmpty()) {
        output = entry.getValue();
      }
    }

    return output;

  }

  /**
   * <p>
   * Calls out to the relevant facade method on the server tier and returns the
   * relevant parameters.
   * </p>
   *
   * @param facadeMethodName
   *          the fully qualified name of the text helper class to invoke.
   * @param parameters
   *          the input parameters as a Map.
   * @param returnParametersMap
   *          the parameters to be returned as a Map.
   * @param path
   *          The path that this resolver is resolving.
   *
   * @return the return parameters map, filled with the returned values.
   *
   * @throws DataAccessException if the transaction fails
   */
  public static Map<String, String>
    invokeFacadeMethod(final String facadeMethodName,
      final Map<String, String> parameters,
      final Map<String, String> returnParametersMap, final Path path)
      throws DataAccessException {

    // The named class must have a public no-argument constructor and public methods
    // getPropertyIndex(String) returning Integer, setFormattedProperty(int, String), callServer()
    // and getUntranslatedProperty(int). A new instance is created on every call, so no state
    // carries over between calls.
    Object facadeMethodNameObject;
    try {

      facadeMethodNameObject = Class.forName(facadeMethodName).newInstance();
      final Class facadeMethodNameClass = facadeMethodNameObject.getClass();

      // set the input parameters for the call
      final Method setFieldMethod = facadeMethodNameClass
        .getMethod("setFormattedProperty", new Class[] { int.class,
          String.class });

      final Method getFieldIndex = facadeMethodNameClass.getMethod(
        "getPropertyIndex", new Class[] { String.class });

      // Inputs must be set before callServer runs. An empty map sets nothing.
      for (final Map.Entry<String, String> entry : parameters.entrySet()) {
        final Integer index = (Integer) getFieldIndex.invoke(
          facadeMethodNameObject, entry.getKey());
        setFieldMethod.invoke(facadeMethodNameObject, index, entry.getValue());
      }

      // invoke the call
      final Method callServerMethod = facadeMethodNameClass.getMethod(
        "callServer", new Class[] {});
      // This must run after the inputs are set and before any property is read back.
      callServerMethod.invoke(facadeMethodNameObject);

      // Get the return parameters for the call
      final Method getField = facadeMethodNameClass.getMethod(
        "getUntranslatedProperty", new Class[] { int.class });

      // Each value is written back into the caller's map, so the returned map is
      // returnParametersMap itself. Its keys are unchanged and its placeholders are replaced by
      // the server values.
      for (final Map.Entry<String, String> returnEntry : returnParametersMap
        .entrySet()) {
        final Integer indexValue = (Integer) getFieldIndex.invoke(
          facadeMethodNameObject, returnEntry.getKey());

        final Object resultObj = getField.invoke(facadeMethodNameObject,
          indexValue);
        returnEntry.setValue(resultObj.toString());
      }

      return returnParametersMap;

    } catch (final ClassNotFoundException e) {
      // Reflection failures, including exceptions thrown inside the helper
      // (InvocationTargetException), are wrapped with the same -121615 code and path argument as
      // in getRaw.
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final InstantiationException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final IllegalAccessException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final SecurityException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final NoSuchMethodException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final IllegalArgumentException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    } catch (final InvocationTargetException e) {
      throw new DataAccessException
 (-121615, e,
   new String[] {
	      path.toString()
            });
    }

  }

}
