// Stand-in for the application's server operation PersonHome.read.
package norvora.app.interfaces.PersonHomePkg;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Properties;

import norvora.omega3.Omega3ServerException;
import norvora.omega3.texthelper.TextHelper;
import norvora.util.common.JDEException;
import norvora.util.common.util.StringUtils;
import norvora.util.interfaces.ServerStore;

/**
 * Stands in for the application's server operation PersonHome.read, which reads a person's
 * details and relations. It reads the stand-in store's <code>app/persons.properties</code>
 * (<code>&lt;id&gt;.name</code>, <code>.gender</code> (a code of table Gender),
 * <code>.dateOfBirth</code> (yyyy-MM-dd), <code>.relations</code> (comma-separated IDs)).
 * In: 0 = the person's ID. Out: 1-3 the person's name, gender and date of birth; list 1 (4-6) the
 * name, gender and date of birth of each relation. An unknown ID is an application error.
 */
public class PersonHome_read_TH extends TextHelper {

  /** Creates the proxy with the operation's properties. */
  public PersonHome_read_TH() {
    super("key$personID:SVR_INT64", "dtls$name:SVR_STRING", "dtls$gender:CT_Gender",
      "dtls$dateOfBirth:SVR_DATE", "relations$name:SVR_STRING[]", "relations$gender:CT_Gender[]",
      "relations$dateOfBirth:SVR_DATE[]");
  }

  @Override
  public void callServer() throws JDEException {
    Object id = getRawProperty(0);
    Properties persons = ServerStore.readProperties("app/persons.properties");
    if (id == null || persons == null || persons.getProperty(id + ".name") == null) {
      throw new Omega3ServerException(true, -200001, String.valueOf(id));
    }
    setRawProperty(1, persons.getProperty(id + ".name"));
    setRawProperty(2, persons.getProperty(id + ".gender"));
    setRawProperty(3, toDate(persons.getProperty(id + ".dateOfBirth")));

    String[] relationIDs = StringUtils.split(persons.getProperty(id + ".relations"));
    String[] names = new String[relationIDs.length];
    String[] genders = new String[relationIDs.length];
    Date[] datesOfBirth = new Date[relationIDs.length];
    for (int i = 0; i < relationIDs.length; i++) {
      names[i] = persons.getProperty(relationIDs[i] + ".name");
      genders[i] = persons.getProperty(relationIDs[i] + ".gender");
      datesOfBirth[i] = toDate(persons.getProperty(relationIDs[i] + ".dateOfBirth"));
    }
    setRawProperty(4, names);
    setRawProperty(5, genders);
    setRawProperty(6, datesOfBirth);
  }

  /** Turns a stored yyyy-MM-dd date into the start of that day here. */
  private static Date toDate(String text) {
    return text == null ? null
      : Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
  }
}
