/*
 * Holds the type, default and required strings read from an attribute tag. Each setter stores its
 * value and raises the matching has-flag, so callers check that flag before calling a getter,
 * which throws on a value never set.
 */
package COM.dranetro.xml.tokenizer.schema;

import java.util.Vector;

/**
 * Temporarily stores the value in the attribute tag.
 */
public class Attribute extends Vector {
	private String type = null;
	private String defaultStr = null;
	private String required = null;
    
	/**
		* Flags telling whether the corresponding value has been set.
		*/
	public boolean hasType = false;
    public boolean hasDefault = false;
    public boolean hasRequired = false;
    
    public String get_default(){
        return defaultStr.toString();
    }
    public void set_default(String value){
        defaultStr = value.toString();
        hasDefault = true;
    }
    /**
     * Drops any prefix up to the last colon and keeps the shortened form in the field, so "dt:int"
     * becomes "int" on this and every later call.
     */
    public String get_type() {
		if (type.lastIndexOf(":") != -1)
			type = type.substring(type.lastIndexOf(":") + 1);
		return type;
   	}
	
	public void set_type(String value) {
		type = value.toString();
		hasType = true;
    }
    public String get_required(){
        return required.toString();
    }
    public void set_required(String value){
        required = value.toString();
        hasRequired = true;
    }
}
