package COM.dranetro.xml.tokenizer.schema;

import COM.dranetro.xml.om.IXMLDOMNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Encapsulates the collection of ElementObjects.
 */
public class ElementType extends Vector implements ISchemaNames
{
	/**
	 * Getters for unset strings, such as content, model and dtType, throw NullPointerException.
	 */
	private String elemName 		= null;
	private String model 				= null;
	private String content 			= null;
	private String order 				= null;
	private String dtType 			= null;
	private Vector attrObj 			= null;
	private Hashtable attrDef 	= null;
	public	String description = null;

	/**
	* Flags telling whether the corresponding value has been set.
	*/
	public	boolean hasModel 				= false;
	public	boolean hasContent 			= false;
	public	boolean hasOrder 				= false;
	public	boolean hasDttype 			= false;
	public	boolean hasDefinedattributes = false; //Any of the attributes defined through the Attribute object
	public	boolean hasGroup 			= false;
	public	boolean hasDescription 		= false;
	     

	public void set_description(Text valueText)
	{
			description = valueText.get_textContent().toString();
		 	hasDescription=true;
	}
	public String get_description()
	{
			return description.toString();
	}
	
	/**
	 * Initializes the order object.
	 */
	public ElementType()
	{
		// The order defaults to "seq" through set_order, so hasOrder is already true after
		// construction.
		order = schemaNames[SCHEMA_SEQ];
		set_order(order);
		attrObj = new Vector();
		// Both collections exist from construction, so the add methods never meet null.
		attrDef = new Hashtable();
	}

	/**
	 * Sets the content part of the object
	 */

	public void set_content(String value)
	{
		content = value.toString();
		hasContent = true;
	}
	/**
	 * Gets the content part.
	 */

	public String get_content()
	{
		return content.toString();
	}

	/**
	 * Returns the vector attrObj
	 */

	public Vector get_attrObj()
	{
		return attrObj;
	}

	/**
	* Sets the datatype
	*/

	public void set_dtType(String value)
	{
		dtType = value.toString();
		hasDttype = true;
	}
	/**
	* Gets the datatype
	*/

	public String get_dtType()
	{
		// Unlike the name getter, this returns the stored type with any prefix kept.
		return dtType.toString();
	}

	/**
	 * Populates the vector with the given key value pair of attributes name and value pairs.
	 * @param attrAndValue
	 */

	public void addAttribute(Vector attrAndValue)
	{
		// Each entry is one attribute name and value pair, stored as a Vector.
		attrObj.addElement(attrAndValue);
		hasDefinedattributes = true;
	}

	/**
	 * Stores an attribute definition under the given key.
	 * @param key
	 * @param value
	 */

	public void addAttributeDef(String key, IXMLDOMNode value)
	{
		// Hashtable rejects a null key or value with NullPointerException.
		attrDef.put(key, value);
	}

	/**
	 * Sets the order of the elements belonging to the schema.
	 * @param value
	 */

	public void set_order(String value)
	{
		order = value.toString();
		hasOrder = true;
	}

	/**
	 * Gets the order of sequence in which the elements should be structured.
	 * @return order
	 */
	public String get_order()
	{
		return order.toString();
	}

	/**
	* Sets the elementName
	*/

	public void set_elemName(String value)
	{
		elemName = value.toString();
	}

	/**
	* Gets the elementName
	*/

	public String get_elemName()
	{
		// Drops any prefix and stores the result, e.g. "x:book" becomes "book".
		if (elemName.lastIndexOf(":") != -1)
			elemName = elemName.substring(elemName.lastIndexOf(":") + 1);
		return elemName.toString();
	}

	/**
	 * Returns the attribute definition stored under the given key.
	 * @param key
	 * @return Attribute Details
	 */
	public IXMLDOMNode getAttributeDef(String key)
	{
		return (IXMLDOMNode) attrDef.get(key);
	}

	/**
	* Sets the model string
	*/

	public void set_model(String value)
	{
		model = value.toString();
		hasModel = true;
	}
	/**
	* Gests the model string
	*/

	public String get_model()
	{
		return model.toString();
	}
}
