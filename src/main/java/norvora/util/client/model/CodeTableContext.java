package norvora.util.client.model;

import norvora.omega3.codetable.CodeTable;
import norvora.util.client.ClientException;

import java.util.Locale;

/**
 * A company interface specific to contexts that shall provide the ability to retrieve client code table data.
 */
public interface CodeTableContext extends Context {
  
  /**
   * Returns the named code table for the locale with no parent filter or child selection.
   * getFilteredCodeTable and getChildCodeTable return the narrowed forms.
   */
  public CodeTable getCodeTable(String codeTableName, Locale locale)
  throws ClientException;
  
  /**
   * Retrieves and returns the named code table optionally filtered by a named ParentCodeTableData interface having the
   * same name.
   * @param codeTableName The Name by which the code table is known. This maybe a custom table, even when the implied Domain Name is for an Internal Table.
   * @param locale the context's locale 
   * @param filter The name of the graph-parent code table data interface for which may be applied to filter the<br/>
   * returned code and not those that do not match. The supplied table must also directly implement this parent.
   * @throws ClientException
   */
  public CodeTable getFilteredCodeTable(String codeTableName, Locale locale, String filter)
  throws ClientException;
  
  /**
   * Retrieves and returns entries of the named child table whose parent code matches the parameter <code>parentCode.</code>
   * The child table must directly implement the child code table data interface.
   * @param parentCode The parent code by which to retrieve all entries in the named child code table.
   * @param codeTableName The name of the child code table data interface whose matching entries are to be returned.
   * @param locale The locale for which the code table is for.
   * @return The available selectable child code table entries (with descriptions).
   * @throws ClientException
   */
  public CodeTable getChildCodeTable(String codeTableName, String parentCode, Locale locale)
  throws ClientException;
  
  /** 
   * Retrieves and returns those codes for a given field [select] operation. The code may be done client-side.
   * In the instance of temporal tables,the name of this interface will be the parent
   * table name, and the key will be the client BOPI table identifier and with the correct temporal timeline, dynamically
   * supplied, if applicable, by its corresponding field key. 
   * @param key A key which uniquely identifies a code table against whose enumerated class the search may be made.
   * @param locale The locale against which the result is to be determined.
   * @return empty array if convention controlled.
   */
  public String [] getSelectedCodes(String codeTableNameOrDomainName, String key, Locale locale)
  throws ClientException;
}
