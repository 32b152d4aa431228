/*
 * Names every schema keyword by its index in schemaNames. Each int constant counts one up from the
 * one before, so SCHEMA_NAME 0 maps to "name" and SCHEMA_SEQ 15 maps to "seq". The array must
 * therefore list its strings in exactly the order of the constants.
 */
package COM.dranetro.xml.tokenizer.schema;

/**
 * Contains the schema names as constants.
 * Each constant has a corresponding string to identify it.
 */
public interface ISchemaNames
{
	/**
	 * The parser strips this prefix from an element's namespace URI and uses the rest as the
	 * schema id, so "x-schema:book.xml" gives "book.xml".
	 */
	String _X_SCHEMA					= "x-schema:";
	
	/*
	 *	Each constant has its corresponding string to identify it.
	 */
	int		SCHEMA_NAME					= 0;
	int 	SCHEMA_TYPE					= SCHEMA_NAME + 1; 
	int 	SCHEMA_MAXOCCURS			= SCHEMA_TYPE + 1;
	int 	SCHEMA_MINOCCURS			= SCHEMA_MAXOCCURS + 1;
	int 	SCHEMA_INFINITE				= SCHEMA_MINOCCURS + 1;
	int 	SCHEMA_MODEL				= SCHEMA_INFINITE + 1;
	int 	SCHEMA_OPEN					= SCHEMA_MODEL + 1;
	int 	SCHEMA_CLOSED				= SCHEMA_OPEN + 1;
	int 	SCHEMA_CONTENT				= SCHEMA_CLOSED + 1;
	int 	SCHEMA_MIXED				= SCHEMA_CONTENT + 1;
	int 	SCHEMA_EMPTY				= SCHEMA_MIXED + 1;
	int 	SCHEMA_ELTONLY				= SCHEMA_EMPTY + 1;
	int 	SCHEMA_TEXTONLY				= SCHEMA_ELTONLY + 1;
	int 	SCHEMA_ORDER				= SCHEMA_TEXTONLY + 1;
	int 	SCHEMA_GROUPORDER			= SCHEMA_ORDER + 1;
	/**
	 * Both the ElementType and Group constructors start with this "seq" order until a setter
	 * replaces it.
	 */
	int 	SCHEMA_SEQ					= SCHEMA_GROUPORDER + 1;
	/**
	 * Index 16 selects "one".
	 */
	int 	SCHEMA_ONE					= SCHEMA_SEQ + 1;
	int 	SCHEMA_MANY					= SCHEMA_ONE + 1;
	int 	SCHEMA_REQUIRED				= SCHEMA_MANY + 1;
	int 	SCHEMA_YES					= SCHEMA_REQUIRED + 1;
	int 	SCHEMA_NO					= SCHEMA_YES + 1;
	int 	SCHEMA_STRING				= SCHEMA_NO + 1;
	int 	SCHEMA_ID					= SCHEMA_STRING + 1;
	int 	SCHEMA_IDREF				= SCHEMA_ID + 1;
	int 	SCHEMA_IDREFS				= SCHEMA_IDREF + 1;
	int 	SCHEMA_ENTITY				= SCHEMA_IDREFS + 1;
	int 	SCHEMA_ENTITIES				= SCHEMA_ENTITY + 1;
	int 	SCHEMA_NMTOKEN				= SCHEMA_ENTITIES + 1;
	int 	SCHEMA_NMTOKENS				= SCHEMA_NMTOKEN + 1;
	int 	SCHEMA_ENUMERATION			= SCHEMA_NMTOKENS + 1;
	int 	SCHEMA_DEFAULT				= SCHEMA_ENUMERATION + 1;
	int		SCHEMA_REQUIREDVALUE		= SCHEMA_DEFAULT + 1;
	int		SCHEMA_SCHEMAROOT			= SCHEMA_REQUIREDVALUE+ 1;
	int		SCHEMA_ELEMENTTYPE			= SCHEMA_SCHEMAROOT + 1;
	int		SCHEMA_ELEMENT				= SCHEMA_ELEMENTTYPE + 1;
	int		SCHEMA_GROUP				= SCHEMA_ELEMENT + 1;
	int		SCHEMA_ATTRIBUTETYPE		= SCHEMA_GROUP + 1;// 36
	int		SCHEMA_ATTRIBUTE			= SCHEMA_ATTRIBUTETYPE+ 1; // 37
	int		SCHEMA_DATATYPE				= SCHEMA_ATTRIBUTE + 1;//38
	int		SCHEMA_DESCRIPTION			= SCHEMA_DATATYPE + 1;//39
	/**
	 * Maps to "type" just like SCHEMA_TYPE, so the two indexes share one string and cannot be told
	 * apart by text alone.
	 */
	int		SCHEMA_DTTYPE				= SCHEMA_DESCRIPTION + 1;//40  
	int		SCHEMA_DTVALUES				= SCHEMA_DTTYPE + 1; //41
	int     SCHEMA_SCHEMA_NAMESPACE     = SCHEMA_DTVALUES + 1;
	int		SCHEMA_SCHEMAALIAS_NAMESPACE= SCHEMA_SCHEMA_NAMESPACE + 1;		
	int		NUMBEROFSCHEMANAMES			= SCHEMA_SCHEMAALIAS_NAMESPACE + 1;//Total no.of schema names 44
	
	
	/**
	 * Entries are read by index, not by key. Inserting a name shifts every later constant, so add
	 * the string and its constant together and keep NUMBEROFSCHEMANAMES equal to the array length,
	 * now 44.
	 */
	String schemaNames [] = {
		"name", 		"type",			"maxOccurs", 		"minOccurs",
		"*",			"model",		"open",				"closed",
		"content", 		"mixed",		"empty",			"eltOnly",
		"textOnly",		"order",		"groupOrder",		"seq",
		"one",			"many",			"required",			"yes",
		"no",			"string",		"id",				"idref",
		"idrefs",		"entity",		"entities",			"nmtoken",
		"nmtokens",		"enumeration",	"default",			"requiredValue",
		"Schema",		"ElementType",	"element",			"group",
		"AttributeType","attribute",	"datatype",			"description",
		"type",			"values",       "urn:schemas-microsoft-com:xml-data",
		"uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882"
	};
}
