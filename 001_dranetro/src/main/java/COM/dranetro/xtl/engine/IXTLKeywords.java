package COM.dranetro.xtl.engine;

/**
 * Constants to handle XTL keyword element names
 * and attribute names.
 *
 */

public interface IXTLKeywords
{
	static final String _XSL="xsl";			// Default and MS suggested XSL prefix
	static final String _XMLNS_XSL="xmlns:xsl";
	static final String _NSXSL="http://www.w3.org/TR/WD-xsl"; // Default and MS initial default
	
	/**
	 * Indices into xtlKeywords. Each value must match the position of its name in that array.
	 */
	public static final int STYLESHEET=0, TEMPLATE=1, DEFINE_TEMPLATE_SET=2, APPLY_TEMPLATES=3,
						FOR_EACH=4, VALUE_OF=5, IF=6, CHOOSE=7, WHEN=8, OTHERWISE=9,
						COPY=10, NODENAME=11, SCRIPT=12, EVAL=13, ELEMENT=14, ATTRIBUTE=15,
						TEXT=16, CDATA=17, ENTITYREF=18, PI=19, COMMENT=20, DOCTYPE=21;// Main Actions
	
	public static final int SELECT=22, MATCH=23, TEST=24, LANGUAGE=25,
						JAVASCRIPT=26, JSCRIPT=27, VBSCRIPT=28, XML=29,
						NO_ENTITIES=30,ORDER_BY=31,
						ATTRIBUTES=32,NAME=33, // Common attributes in xtlKeywords
						_SYSTEM=34,_PUBLIC=35; // For DOCTYPE element;
	
	/**
	 * Must equal xtlKeywords.length (36, indices 0 to 35); a new keyword needs an index, an array
	 * entry and this count.
	 */
	public static final int NUMBEROFXTLKEYWORDS=36;
	
	/**
	 * Attribute lookups prepend the XSL prefix to these names. Language names are compared
	 * case-sensitively.
	 */
	public static final String xtlKeywords[]=
	{
		"stylesheet", "template", "define-template-set",
		"apply-templates", "for-each", "value-of",	"if", "choose",
		"when", "otherwise","copy", "node-name", "script", "eval", 
		"element", "attribute", "text", "cdata", "entity-ref", "pi", "comment", "doctype",
		"select", "match",	"test", "language", 
		"JavaScript","JScript","VBScript","XML", "no-entities", "order-by",
		"attributes","name", // Common attributes
		"SYSTEM","PUBLIC" // DTD attributes for DOCTYPE element		
	};
}
