/*
 * Wraps a code table repository so that each of its lookups (a full table, a child table under a
 * parent code, the selected codes for a code, and a table filtered by a context string) throws the
 * client's exception type. Every method follows one pattern: start with null, ask the repository
 * only if one was given, and wrap any JDEException in a ClientException carrying a numeric message
 * id and the call's arguments. A null repository makes every method return null instead of
 * failing.
 */
package norvora.util.client.model.internal;

import norvora.omega3.codetable.CodeTable;
import norvora.omega3.codetable.CodeTableRepository;
import norvora.util.client.ClientException;
import norvora.util.client.model.CodeTableContext;
import norvora.util.common.JDEException;

import java.util.Locale;

/**
 * A default implementation of {@link CodeTableContext}.
 * 
 * 
 */
public class DefaultCodeTableContext implements CodeTableContext {

  /** A code table repository. */
  private final CodeTableRepository codeTableRepository;

  /**
   * Constructs a object.
   * 
   * @param codeTableRepository
   *          A code table repository.
   */
  public DefaultCodeTableContext(final CodeTableRepository codeTableRepository) {
    // Null is accepted here; it turns every lookup below into a null result.
    this.codeTableRepository = codeTableRepository;
  }

  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.CodeTableContext#getCodeTable(java.lang.String,
   * java.util.Locale)
   */
  public CodeTable getCodeTable(final String name, final Locale locale)
    throws ClientException {

    // Stays null when there is no repository, so null is returned without any lookup.
    CodeTable codeTable = null;
    if (codeTableRepository != null) {
      try {
        codeTable = codeTableRepository.getCodeTable(name, locale);
      } catch (JDEException e) {

        // String.valueOf turns a null name or locale into the text "null", so building the message
        // arguments can't fail itself.
        throw new ClientException(-121010,
            new String[] { String.valueOf(name), String.valueOf(locale) }, e);
      }
    }
    return codeTable;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.CodeTableContext#getChildCodeTable(java.lang.String,
   * java.lang.String, java.util.Locale)
   */
  public CodeTable getChildCodeTable(final String parentName,
    final String parentCode, final Locale locale) throws ClientException {

    // Same null-then-lookup pattern as getCodeTable, keyed by the parent table name and the parent
    // code.
    CodeTable codeTable = null;
    if (codeTableRepository != null) {
      try {
        codeTable = codeTableRepository.getChildCodeTable(parentName,
            parentCode, locale);
      } catch (JDEException e) {

        // All three inputs go into the message arguments, so the error shows which parent code
        // failed.
        throw new ClientException(-121004, new String[] {
                String.valueOf(parentName), String.valueOf(parentCode),
                String.valueOf(locale) }, e);
      }
    }
    return codeTable;
  }

  /**
   * {@inheritDoc}
   * 
   * @see
   * norvora.util.client.model.CodeTableContext#getSelectedCodes(java.lang.String,
   * java.lang.String, java.util.Locale)
   */
  public String[] getSelectedCodes(final String name,
    final String code, final Locale locale) throws ClientException {

    // Null, not an empty array, is returned when there is no repository.
    String[] codes = null;
    if (codeTableRepository != null) {
      try {
        codes = codeTableRepository.getSelectedCodes(name, code,
            locale);
      } catch (JDEException e) {

        throw new ClientException(-121005,
            new String[] { String.valueOf(name), String.valueOf(code),
                String.valueOf(locale) }, e);
      }
    }
    return codes;
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see norvora.util.client.model.CodeTableContext#getFilteredCodeTable(java.lang.String,
   * java.util.Locale, java.lang.String)
   */
  public CodeTable getFilteredCodeTable(final String name, final Locale locale, 
      final String ctx)
    throws ClientException {

    CodeTable codeTable = null;
    if (codeTableRepository != null) {
      try {
        
        // Uses the three-argument repository lookup, with ctx as the filter context.
        codeTable = codeTableRepository.getCodeTable(name, locale, ctx);
        
      } catch (JDEException e) {

        // Reuses id -121010 and the same two arguments as getCodeTable, so this message does not
        // show ctx.
        throw new ClientException(-121010,
            new String[] { String.valueOf(name), String.valueOf(locale) }, e);
      }
    }
    return codeTable;
  }

}
