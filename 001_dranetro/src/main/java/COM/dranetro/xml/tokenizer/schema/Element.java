package COM.dranetro.xml.tokenizer.schema;

import java.util.Vector;

/**
 * Temporarily stores the contents of an element tag.
 */
public class Element extends Vector
{
	private String type 					= null;
	/**
	 * Both bounds default to "1", which is why their flags start true even when never set.
	 */
	private String minOccurs 				= new String("1");
	private String maxOccurs 				= new String("1");

	public	boolean hasType 			= false;
	public	boolean hasMinoccurs 		= true;
	public	boolean hasMaxoccurs 		= true;

	/**
	 * Gets the value of the attribute.
	 */
	public String get_type()
	{
		// Throws NullPointerException until set_type has run. The prefix is dropped and stored,
		// e.g. "x:item" becomes "item".
		if (type.lastIndexOf(":") != -1)
			type = type.substring(type.lastIndexOf(":") + 1);
		return type.toString();
	}

	/**
	 * Sets the passed value to the attribute.
	 */
	public void set_type(String value)
	{
		type = value.toString();
		hasType = true;
	}

	/**
	 * Gets the minOccurs value; "1" unless set.
	 * @return minimum value
	 */
	public String get_minOccurs(){
		return minOccurs.toString();
	}
        
      /**
       * Does nothing; an ordinary method despite its name.
       */
        public void Element(){
	}
	/**
	 * Sets the minimum value passed to the minoccurs string
	 * @param value
	 */
	 public void set_minOccurs(String value){
	 	minOccurs = value.toString();
	 	hasMinoccurs = true;
        }
	
	/**
	 * Gets the maxOccurs value; "1" unless set.
	 * @return maximum value
	 */
	 public String get_maxOccurs(){
	 	return maxOccurs.toString();
	 }
	
/**
 * Sets the maxOccurs value.
 */
	 public void set_maxOccurs(String value){
		maxOccurs = value.toString();
		hasMaxoccurs = true;
	 }
				
}
