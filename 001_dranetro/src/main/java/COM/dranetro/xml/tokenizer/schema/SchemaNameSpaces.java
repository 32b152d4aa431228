package COM.dranetro.xml.tokenizer.schema;

/**
 * Holds the name and URI of a schema namespace.
 */
public class SchemaNameSpaces
{
	/**
	 * Setters reject null with NullPointerException; getters throw it until set.
	 */
	private String nsName = null;
	private String nsUri = null;
	
	public void set_nsName(String schemaNSName)
	{
		nsName = schemaNSName.toString();
	}
	
	public String get_nsName()
	{
	  return nsName.toString();
	}
	
	public void set_nsUri(String schemaNSUri)
	{
		nsUri = schemaNSUri.toString();
	}
	
	public String get_nsUri()
	{
		return nsUri.toString();
	}
}
