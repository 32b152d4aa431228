package COM.dranetro.xml.tokenizer.schema;

/**
 * Group element of a schema, holding its current order.
 */
public class Group
	extends Element
	implements ISchemaNames
{
	private String currentOrder 			= null;
	public			boolean hasCurrentorder 		= false;
       	
	/**
	 * Initialises the object
	 */
	public Group() 
	{
		// Starts as "seq", so hasCurrentorder is true from construction; minOccurs and maxOccurs
		// are inherited as "1".
		currentOrder = schemaNames[SCHEMA_SEQ];
		set_currentOrder(currentOrder);
	}
	/**
	 * Sets the current order as indicated by the value string
	 */
	public void set_currentOrder(String value)
	{
		currentOrder = value.toString();
		hasCurrentorder = true;
	}

/**
 * Retrieves the current ordering sequence
 */
	public String get_currentOrder()
	{
			return currentOrder.toString();
	} 

}
