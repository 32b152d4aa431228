package COM.dranetro.xml.tokenizer.schema;

import java.util.Vector;

/**
 * Encapsulates the Object which is used to store Value of the <description> tag. 
 */
public class Text extends Vector
{
/**
 * Both getters throw NullPointerException until set. AttributeType and ElementType read
 * textContent when given a description.
 */
private String tagName 			= null;
private String textContent 	= null;



	/**
	 * Gets the tagname
	 */
	
	public String get_tagName(){
		return tagName.toString();
	}
	
	/**
	 * Sets the text content
	 */
	
	public void set_textContent(String value){
		textContent = value.toString();
	}
	
	/**
	 * Gets the text content
	 */
	
	public String get_textContent(){
		return textContent.toString();
	}
	
	/**
	 * Sets the tagname
	 */
	
	public void set_tagName(String value){
		tagName = value.toString();
	}

}
