package COM.dranetro.xml.tokenizer.schema;

/**
 * General exception for schema building error.
 * Extends RuntimeException
 */
public class SchemaException extends RuntimeException
{

	/**
	 * Constructor for SchemaException.
	 */
	public SchemaException()
	{
		super();
	}

	/**
	 * Constructor for SchemaException.
	 * @param s
	 */
	public SchemaException(String s)
	{
		super(s);
	}

}
