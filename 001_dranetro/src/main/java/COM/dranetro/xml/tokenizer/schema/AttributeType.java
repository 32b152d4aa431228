package COM.dranetro.xml.tokenizer.schema;

import COM.dranetro.xml.om.IXMLDOMNode;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Encapsulates the collection of AttributeObject.
 */
public class AttributeType extends Vector {
	/**
	 * All string getters throw NullPointerException until the matching setter has run.
	 */
	private String attrName = null;
	private String model = null;
    private String required = null;
	private String dtType = null;
	private String defaultStr = null;
	public  Vector dtValues = null;
	private Vector attrObj = null;
	private Hashtable attrDef = null;      
    public String description = null;
    /**
		* Flags telling whether the corresponding value has been set.
		*/
    public boolean hasModel = false;
    public boolean hasRequired = false;
    public boolean hasDttype = false;
    public boolean hasDefault = false;
    public boolean hasDtvalues = false;
    public boolean hasDefattributes = false;
    public boolean hasDescription = false;
        
	public void set_dtValues(String values)
		{
			dtValues = new Vector();
			// Splits on single spaces and skips empty tokens, e.g. "a b  c" gives [a, b, c]. Each
			// call replaces the earlier list.
			StringTokenizer strTok = new StringTokenizer(values, " ");
			while(strTok.hasMoreElements())
				dtValues.addElement(strTok.nextToken());
	        
			hasDtvalues = true;
		}
	
		public Vector get_dtValues()
		{
			return dtValues;
		}
    
		public void set_description(Text Description)
		{
			// The Text must have its content set, or this throws NullPointerException.
			description = Description.get_textContent().toString();
			hasDescription =true;
		}
		
		public String get_description()
		{
			return description.toString();
		}
		
		/**Constructor*/
		public AttributeType()
		{
			// Both collections are created here, so the add methods never meet null.
			attrObj = new Vector();
			attrDef = new Hashtable();
		}
	
		/**
		* Sets the attributename
		*/
	
		public void set_attrName(String value) {
			attrName = value.toString();
		}
	
		/**
		* Gets the attributename
		*/
	
		public String get_attrName() {
			// Drops any prefix and stores the result, e.g. "x:color" becomes "color".
			if (attrName.lastIndexOf(":") != -1)
				attrName = attrName.substring(attrName.lastIndexOf(":") + 1);
			return attrName.toString();
		}
	
		/**
		* Gets the vector
		*/
	
		public Vector get_attrObj() {
			return attrObj;
		}
	
		/**
		* Sets the datatype
		*/
	
		public void set_dtType(String value) {
			dtType = value.toString();
			hasDttype = true;
		}
		/**
		* Gets the datatype
		*/
	
		public String get_dtType() {
			if (dtType.lastIndexOf(":") != -1)
				dtType = dtType.substring(dtType.lastIndexOf(":") + 1);
			return dtType.toString();
		}
		/**
		* Populates the vector with the given key value pair of attributesName and value
		* pairs.
		*/
	
		public void addAttribute(Vector attrAndValue) {
			attrObj.addElement(attrAndValue);
			hasDefattributes = true;
		}
	
		/**
		 * Stores an attribute definition under the given key.
		 * @param key
		 * @param value
		 */
	
		public void addAttributeDef(String key, IXMLDOMNode value) {
			// Hashtable rejects a null key or value with NullPointerException.
			attrDef.put(key, value);
		}
	
		/**
		* Sets the default string
		*/
	
		public void set_default(String value) {
			defaultStr = value.toString();
			hasDefault = true;
		}
		/**
		* Gets the default string
		*/
	
		public String get_default() {
			return defaultStr.toString();
		}
	
		/**
		* Set the requried string
		*/
	
		public void set_required(String value) {
			required = value.toString();
			hasRequired = true;
		}
		/**
		* Gets the requried string
		*/
	
		public String get_required() {
			return required.toString();
		}
	
		/**
		 * Returns the attribute definition stored under the given key.
		 * @param key
		 */
		public IXMLDOMNode getAttributeDef(String key) {
			return (IXMLDOMNode) attrDef.get(key);
		}
	
		/**
		* Sets the model string
		*/
	
		public void set_model(String value) {
			model = value.toString();
			hasModel = true;
		}
		/**
		* Gets the model string
		*/
	
		public String get_model() {
			return model.toString();
		}
		
}
