package COM.dranetro.xml.om;

/**
 * All the error codes for Document Objection Model interface implementation are defined in this class.
 */

public interface IXMLDOMErrors
{
     /**
      * The lowest and highest codes, together with XMLDOMError_MAX, bound every code defined here.
      * Codes 1 to 10 use the same values as the matching org.w3c.dom.DOMException codes. A new
      * code must be added after XTL_EXCEPTION, with XMLDOMError_MAX moved to it and a case added
      * in XMLDOMException.codeToMessage_en.
      */
     static final short XMLDOMError_MIN = 0;

    /**
    * Generic XML error.
    */
     static final short XML_ERROR = 0;

    /**
    * Index or size is negative, or greater than the allowed value
    */
     static final short INDEX_SIZE_ERR = 1;

    /**
     * The specified range of text does not fit into one string object.
     */
     static final short DOMSTRING_SIZE_ERR = 2;

    /**
     * The node is inserted somewhere it doesn't belong.
     */
     static final short HIERARCHY_REQUEST_ERR = 3;

    /**
     * A node is used in a different document than the one that created it.
     */
     static final short WRONG_DOCUMENT_ERR = 4;

    /**
     * The name contains a character that is not permitted.
     */
     static final short INVALID_CHARACTER_ERR = 5;

    /**
     * Data has been specified for a node which does not support data.
     */
     static final short NO_DATA_ALLOWED_ERR = 6;

    /**
     * An attempt is made to modify a Node where modifications are not allowed.
     */
     static final short NO_MODIFICATION_ALLOWED_ERR = 7;

    /**
     * An attempt is made to reference a Node in a context where it does not exist.
     */
     static final short NOT_FOUND_ERR = 8;

    /**
     *  The implementation does not support the type of object requested.
     */
     static final short NOT_SUPPORTED_ERR = 9;

    /**
     * An attempt is made to add an attribute that is already in use elsewhere.
     */
     static final short INUSE_ATTRIBUTE_ERR = 10;

    /**
     * XMLDOMException
     */
     static final short XML_DOM_ERROR = 11;
    /**
     * A required parameter is null.
     */
     static final short NULL_PARAMETER = 12;
    // Bad XML.
     static final short BAD_XML = 13;

     /**
      * Text.createText throws this when the parent is not an element, entity, entity reference,
      * attribute or document fragment.
      */
     static final short WRONG_PARENT = 14;

    // The owner node of an attribute is null.
     static final short NULL_ATTRIBUTE_OWNER = 15;

     static final short WRONG_ATTRIBUTE_OWNER = 16;

     /**
      * Its English message starts with a space, so it reads as a suffix to the offending string
      * passed as the reason.
      */
     static final short INVALID_NODE_TYPE_STRING = 17;

     static final short INVALID_DATA_TYPE = 18;

     static final short NULL_NAMESPACE = 19;

     static final short MISSING_PREFIX = 20;

     static final short  NO_DEFAULT_NS_FOR_ATTRIBUTE = 21;

    // Invalid NL (Node Locator).
     static final short INVALID_NL = 22;

    // Method not implemented.
     static final short NOT_IMPLEMENTED = 23;

     static final short BAD_PARSER_CLASS = 24;

     /**
      * Its message also starts with a space and follows the parser class name given as the reason.
      */
     static final short BAD_PARSER_CLASS_V = 25;
    // Invalid query context.
     static final short INVALID_QUERY_CONTEXT = 26;

    // Duplicated ID value.
     static final short DUPLICATED_ID = 27;

    // XTLException
     static final short XTL_EXCEPTION = 28;

     /**
      * An alias of the last code, so it must be moved whenever a code is added.
      */
     static final short XMLDOMError_MAX = XTL_EXCEPTION;

}
