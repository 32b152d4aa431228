package COM.dranetro.xml.tokenizer.schema;

/**
* Contains all the error messages displayed for the schema generating process.
*/
public interface ISchemaErrors {

	/**
	 * Each message ends with a space, so any text appended to it stays separated.
	 */
	String ERROR_SCHEMAROOT_EXPECTED = "Error: Schema Root Expected ";
	String ERROR_SCHEMA_UNDECLARED_ELEMENTTYPE = "Error: Undeclared Element Type ";

}
