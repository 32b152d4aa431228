package COM.dranetro.xml.tokenizer.schema;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Temporarily stores data type tag values.
 */
public class DataType extends Vector
{
/**
 * Every getter throws NullPointerException until the matching setter has run.
 */
private String dtType 				= null;
private Vector dtValues 				= null;
private String defaultStr 		= null;
private String required 			= null;

/**
	* Flags telling whether the corresponding value has been set.
	*/
public boolean hasDtype 			= false;
public boolean hasDtvalues 		= false;
public boolean hasDefaultstr	= false;
public boolean hasRequired 		= false;

	public void set_dtValues(String values)
	{
		dtValues = new Vector();
		// Splits on spaces and skips empty tokens, e.g. "1 2 3" gives [1, 2, 3]. Each call
		// replaces the earlier list.
		StringTokenizer strTok = new StringTokenizer(values, " ");
		while(strTok.hasMoreElements())
		dtValues.addElement(strTok.nextToken());
		hasDtvalues = true;
	}
	public Vector get_dtValues()
	{
		return dtValues;
	}
	

	/**
	* Sets the datatype
	*/

	public void set_dtType(String value)
	{
		dtType = value.toString();
		hasDtype = true;
	}
	/**
	* Gets the datatype
	* Here the given data type is checked wether it contains 
	* any colon in it. If so, then having split it at ':',the post 
	* portion is taken.
	*/

	public String get_dtType()
	{
		// The stripped value is stored back, e.g. "dt:string" becomes "string" on every later
		// call.
		if (dtType.lastIndexOf(":") != -1)
			dtType = dtType.substring(dtType.lastIndexOf(":") + 1);
		return dtType.toString();
	}

	/**
	* Sets the default string
	*/

	public void set_default(String value)
	{
		defaultStr = value.toString();
		hasDefaultstr = true;
	}
	/**
	* Gest the default string
	*/

	public String get_default()
	{
		return defaultStr.toString();
	}


	/**
	* Sets the required attribute
	*/

	public void set_required(String value)
	{
		required = value.toString();
		hasRequired = true;
	}
	
	/**
	 * Gets the required attribute
	 */
	 
	 public String get_required()
	 {
		return required.toString();
	 }
}
